/*
 * Turns a list of Transaction records into rows. Each row shows the ptid, customer mobile number,
 * operator, amount, status, operator transaction id, date, closing balance and commission. Each
 * row's button opens ComplainActivity with that transaction's ids. Status text is colored by an
 * exact, case-sensitive match, and every getView call inflates a new row.
 */
package lanrarix.com.mazicmoney.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import lanrarix.com.mazicmoney.R;
import lanrarix.com.mazicmoney.activity.ComplainActivity;
import lanrarix.com.mazicmoney.extra.Transaction;

public class TransactionHistoryListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    public TextView mobile_no, operator, recharge_amount, status, closing_balance, date, operator_tansaction_id, earn_commission;
    TextView ptid;
    ArrayList<Transaction> al;

    public TransactionHistoryListAdapter(Context context, ArrayList<Transaction> al) {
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

    /**
     * The position is final so the click listener below can read the same record when it fires
     * later.
     */
    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.activity_transaction_list, viewGroup, false);
        mobile_no = itemView.findViewById(R.id.txtUserName);
        operator = itemView.findViewById(R.id.txtOperator);
        recharge_amount = itemView.findViewById(R.id.txtRechargeAmt);
        status = itemView.findViewById(R.id.status);
        ptid = itemView.findViewById(R.id.txtptid);

        operator_tansaction_id = itemView.findViewById(R.id.txtOp_trans_id);
        date = itemView.findViewById(R.id.txtDate);
        closing_balance = itemView.findViewById(R.id.txtClosingBal);
        earn_commission = itemView.findViewById(R.id.txtEarnCommission);
        ptid.setText("Ptid : " + al.get(i).getPtid());
        mobile_no.setText(al.get(i).getCust_mobile_no());
        operator.setText(al.get(i).getOperator_name());
        recharge_amount.setText("Rs." + al.get(i).getAmount());
        // Lets the user select, and so copy, the mobile number.
        mobile_no.setTextIsSelectable(true);

        Log.d("stat", String.valueOf((al.get(i).getBal_status().equals("SUCCESS"))));

        Button btn=  itemView.findViewById(R.id.button8);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from an activity.
                Intent intent = new Intent(context.getApplicationContext(), ComplainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The extra keys are trid (ptid), api_id, op_id (operator transaction id) and
                // mobile (customer mobile number).
                intent.putExtra("trid", al.get(i).getPtid());
                intent.putExtra("api_id", al.get(i).getApi_id());
                intent.putExtra("op_id", al.get(i).getOperator_tansaction_id());
                intent.putExtra("mobile", al.get(i).getCust_mobile_no());
                context.getApplicationContext().startActivity(intent);
            }
        });
        status.setText(al.get(i).getBal_status());
        // Matching is exact and case-sensitive, unlike ComplainListAdapter. "SUCCESS" shows blue;
        // "FAILED", "FAIL" or "FAILURE" show red; anything else, including "Success", shows cyan.
        if (al.get(i).getBal_status().equals("SUCCESS")){
            status.setTextColor(Color.BLUE);
        }else if (al.get(i).getBal_status().equals("FAILED") ||
                al.get(i).getBal_status().equals("FAIL") ||
                al.get(i).getBal_status().equals("FAILURE")){
            status.setTextColor(Color.RED);
        }else {
            status.setTextColor(Color.CYAN);
        }
        operator_tansaction_id.setText("Op_Tid: " + al.get(i).getOperator_tansaction_id());
        date.setText(al.get(i).getDate());
        // The closing balance and commission are shown with plain labels, without the "Rs." prefix
        // used for the amount.
        closing_balance.setText("Closing Balance: " + al.get(i).getClosing_balance());
        earn_commission.setText("Earn Commission: " + al.get(i).getRet_commission());

        return itemView;
    }

}
