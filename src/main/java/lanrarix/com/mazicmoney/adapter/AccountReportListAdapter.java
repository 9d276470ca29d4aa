/*
 * Turns a list of AccountReport rows into list item views. Each row shows the opening balance, one
 * of the credit or debit amounts, the closing balance and the narration. getView inflates a new
 * row on every call without reusing the recycled view, fills the shared view fields, and returns
 * the row.
 */
package lanrarix.com.mazicmoney.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import lanrarix.com.mazicmoney.R;
import lanrarix.com.mazicmoney.extra.AccountReport;

public class AccountReportListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    public TextView opening_bal;
    public TextView credit;
    public TextView debit;
    public TextView closing_balance;
    public TextView narration;
    View itemView;
    TextView ptid;
    /**
     * This empty list is replaced by the one passed to the constructor.
     */
    ArrayList<AccountReport> al = new ArrayList<>();

    public AccountReportListAdapter(Context context, ArrayList<AccountReport> al) {
        this.context = context;
        this.al = al;
    }

    @Override
    public int getCount() {
        return al.size();
    }

    @Override
    public Object getItem(int i) {
        return al.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        try {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             itemView = inflater.inflate(R.layout.activity_accountreport_list, viewGroup, false);
             opening_bal = itemView.findViewById(R.id.textOp_Bal);

             credit = itemView.findViewById(R.id.txtcredit);

            debit = itemView.findViewById(R.id.txtdebit);

             closing_balance = itemView.findViewById(R.id.txtClosbal);
            narration = itemView.findViewById(R.id.txtnarr);


            opening_bal.setText("Opening Balance : ₹" + al.get(i).getOp_bal());

            // The amounts are compared as numbers below, not as text.
            Double creditamt = Double.valueOf(al.get(i).getCredit_bal());
            Double debitamt = Double.valueOf(al.get(i).getDebit_amt());
            Log.d("credit", String.valueOf(creditamt));
            Log.d("debit", String.valueOf(debitamt));
            // This is an exact comparison with zero. Credit 0.0 and debit 150.0 shows "DEBIT
            // AMOUNT : ₹150.0" and hides the credit view. If both amounts are nonzero, neither
            // branch runs and both views keep their layout text.
            if (creditamt == 0.00) {
                debit.setText("DEBIT AMOUNT : ₹" + debitamt);
                credit.setVisibility(View.GONE);
            } else if (debitamt == 0.00) {
                credit.setText("CREDIT AMOUNT : ₹" + creditamt);
                debit.setVisibility(View.GONE);
            }
            closing_balance.setText("CLOSING BALANCE : ₹" + al.get(i).getCls_amt());
            // The regex drops a single leading whitespace character from the narration before it
            // is shown.
            narration.setText("NARRATION : " + al.get(i).getNarr().replaceFirst("^\\s", ""));



        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }
        return itemView;
    }
}
