/*
 * Turns a list of BalanceTransfer records into list item views. Each row shows the previous
 * balance, the receiving user, the date, the transferred amount, and both sides' balances after
 * the transfer. Every getView call inflates a new row and fills it from the record at that
 * position.
 */
package lanrarix.com.mazicmoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import lanrarix.com.mazicmoney.R;
import lanrarix.com.mazicmoney.extra.BalanceTransfer;

public class BalanceReportListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    public TextView name;
    public TextView username;
    public TextView date;
    public TextView transfer_amt;
    public TextView closing_balance;
    public TextView user_curnt_bal;
    ArrayList<BalanceTransfer> al;

    public BalanceReportListAdapter(Context context, ArrayList<BalanceTransfer> al) {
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
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The recycled view argument is ignored, so a new row is inflated each time.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.activity_balance_transfer_report_list, viewGroup, false);
        name = itemView.findViewById(R.id.textname);
        username = itemView.findViewById(R.id.txtUserName);
        date = itemView.findViewById(R.id.txtDate);
        transfer_amt = itemView.findViewById(R.id.textTransAmt);
        closing_balance = itemView.findViewById(R.id.textClosBal);
        user_curnt_bal=itemView.findViewById(R.id.textCurentBal);
        // The field named name shows the "Pre Balance" value taken from getToprebalance.
        name.setText("Pre Balance : " + al.get(i).getToprebalance());
        username.setText("Transferred to : " + al.get(i).getTousername());
        date.setText("Date : " + al.get(i).getDate());
        transfer_amt.setText("Transferred amount : ₹" + al.get(i).getTransferamt());
        // The closing balance comes from the sender's post-transfer balance, and the next line
        // shows the receiver's post-transfer balance.
        closing_balance.setText("Closing Balance : ₹" + al.get(i).getFromidpostbalance());
        user_curnt_bal.setText("User Current Balance ₹: "+al.get(i).getToidpostbalance());

        return itemView;
    }
}
