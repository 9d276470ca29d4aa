/*
 * Shows each string of a service provider name list as one text row, inflating a new
 * electricity_list view for every position.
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

public class ElectricityListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    TextView txt_service_provider;
    ArrayList<String> service_provider;

    public ElectricityListAdapter(Context context, ArrayList<String> service_provider) {
        this.context = context;
        this.service_provider = service_provider;


    }

    @Override
    public int getCount() {
        return service_provider.size();
    }

    @Override
    public Object getItem(int i) {
        return service_provider.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The recycled view is not reused; each call inflates and returns a new row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.electricity_list, viewGroup, false);
        txt_service_provider = itemView.findViewById(R.id.textlist1);

        txt_service_provider.setText(service_provider.get(i));



        return itemView;
    }
}
