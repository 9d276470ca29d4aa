/*
 * Shows a list of TransactionStatus records as ListView rows. Count and items come straight from
 * the list given to the constructor. getView builds each row from scratch, fills in the time,
 * operator, amount and date, and colours the status text by its value.
 */
package lanrarix.com.mazicmoney.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import lanrarix.com.mazicmoney.R;
import lanrarix.com.mazicmoney.extra.TransactionStatus;

public class TransactionStatusListAdapter extends BaseAdapter {

    Context context;
    ArrayList<TransactionStatus> al;
    /**
     * These public views are reassigned on every getView call, so they only ever point at the most
     * recently built row.
     */
    public TextView recharge_amount,operator,status,time,date;
    LayoutInflater inflater;


    public TransactionStatusListAdapter(Context context, ArrayList<TransactionStatus> al) {
        this.context=context;
        this.al=al;
    }

    @Override
    public int getCount() {
        return al.size();
    }

    @Override
    public Object getItem(int position) {
        return al.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on each call and the recycled view argument is ignored.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v= inflater.inflate(R.layout.activity_transaction_status_list, viewGroup, false);

        time=v.findViewById(R.id.textTime);
        operator=v.findViewById(R.id.txtOperator);
        recharge_amount=v.findViewById(R.id.txtRechargeAmt);
        status=v.findViewById(R.id.status);
        date=v.findViewById(R.id.txtDate);


        time.setText(al.get(i).getTime());
        operator.setText(al.get(i).getOperator_name());
        recharge_amount.setText("Rs."+al.get(i).getAmount());

        String stat=al.get(i).getStatus();

        status.setText(stat);
        // Whitespace is stripped before the case-sensitive compare, so "SUCCESS " or "SUC CESS"
        // turn green and "FAILED" turns red. Any other value, "success" included, turns yellow.
        if(stat.replaceAll("\\s","").equals("SUCCESS")){
            status.setTextColor(ContextCompat.getColor(context, R.color.darkGreen));
        }else if(stat.replaceAll("\\s","").equals("FAILED")) {
            status.setTextColor(Color.RED);
        }else{
            status.setTextColor(Color.YELLOW);
        }
        date.setText(al.get(i).getDate());

        return v;
    }
}
