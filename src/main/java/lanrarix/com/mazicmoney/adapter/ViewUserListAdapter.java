/*
 * Shows User records as ListView rows with username, name, mobile number and balance. Each row has
 * a button that opens BalanaceTransferActivity for that row's user. Count and items are read
 * straight from the list given to the constructor. A fresh row is inflated on every getView call.
 */
package lanrarix.com.mazicmoney.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import lanrarix.com.mazicmoney.R;
import lanrarix.com.mazicmoney.activity.BalanaceTransferActivity;
import lanrarix.com.mazicmoney.extra.User;

public class ViewUserListAdapter extends BaseAdapter {

    Context context;
    ArrayList<User> al;
    /**
     * These public views are overwritten on each getView call and end up holding the views of the
     * last row built.
     */
    public TextView username,name,mobile_no,balance;
    LayoutInflater inflater;

    public ViewUserListAdapter(Context context, ArrayList<User> al) {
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
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v= inflater.inflate(R.layout.activity_view_user_list, viewGroup, false);

        username=v.findViewById(R.id.textname);
        name=v.findViewById(R.id.textName);
        mobile_no=v.findViewById(R.id.textMobile);
        balance=v.findViewById(R.id.textBalanc);

        username.setText(al.get(i).getUsername());
        name.setText(al.get(i).getName());
        mobile_no.setText(al.get(i).getMobilenumber());
        // getBalance is passed to setText as it is, so whatever it returns is shown unformatted.
        balance.setText(al.get(i).getBalance());

        Button btn= v.findViewById(R.id.addBalnce);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row index is sent as a String extra under "position", not as an int.
                String pos = String.valueOf(i);
                Log.d("pos",pos);
                // The intent is built on the application context and flagged
                // FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from
                // outside an Activity context.
                Intent myIntent = new Intent(context.getApplicationContext(), BalanaceTransferActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The username is looked up from the list at click time, so the extra reflects the
                // list's contents when the button is pressed.
                myIntent.putExtra("username", al.get(i).getUsername());
                myIntent.putExtra("position", pos);
                context.startActivity(myIntent);
            }
        });
        return v;
    }
}
