/*
 * Turns a list of Complain records into list item views. Each row shows the mobile number, status,
 * name, record id, complaint date, message and response message. The status text is colored by its
 * value, and every getView call inflates a new row.
 */
package lanrarix.com.mazicmoney.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import lanrarix.com.mazicmoney.R;
import lanrarix.com.mazicmoney.extra.Complain;

public class ComplainListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    public TextView rec_status ;
    public TextView name ;
    public TextView rec_id ;
    public TextView com_date ;
    public TextView message ;
    public TextView response_mesg;
    public TextView mob;
    ArrayList<Complain> al;

    public ComplainListAdapter(Context context, ArrayList<Complain> al) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because the row is always new, no color from an earlier status can carry over.
        View itemView = inflater.inflate(R.layout.activity_view_complain_list, viewGroup, false);

        rec_status = itemView.findViewById(R.id.textStat);
        name = itemView.findViewById(R.id.textName);
        rec_id = itemView.findViewById(R.id.textRecid);
        com_date = itemView.findViewById(R.id.textCompdate);
        message = itemView.findViewById(R.id.textMes);
        response_mesg = itemView.findViewById(R.id.textResmsg);
        mob=itemView.findViewById(R.id.textMob);

        mob.setText(al.get(i).getMobile());

        rec_status.setText(al.get(i).getStattus());

        // The match ignores case. "Pending" turns yellow; "failed", "fail" or "failure" turn red;
        // any other status keeps the layout's text color.
        if (al.get(i).getStattus().equalsIgnoreCase("pending")){
            rec_status.setTextColor(Color.YELLOW);

        }else if(al.get(i).getStattus().equalsIgnoreCase("failed")||(
                al.get(i).getStattus().equalsIgnoreCase("fail")
                )|| al.get(i).getStattus().equalsIgnoreCase("failure")){
            rec_status.setTextColor(Color.RED);
        }

        name.setText(al.get(i).getName());
        rec_id.setText(al.get(i).getRec_id());
        com_date.setText(al.get(i).getComp_date());
        message.setText(al.get(i).getMessage());
        response_mesg.setText(al.get(i).getResp_msg());



        return itemView;
    }
}
