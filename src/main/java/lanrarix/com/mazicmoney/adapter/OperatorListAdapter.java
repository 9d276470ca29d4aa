/*
 * Turns a list of Operator records into rows that show a provider name and an icon. The
 * constructor's string picks which icon table applies, and row i takes the icon at index i of that
 * table. This makes the icon depend on list position, not on the provider name, and every getView
 * call inflates a new row.
 */
package lanrarix.com.mazicmoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lanrarix.com.mazicmoney.R;
import lanrarix.com.mazicmoney.extra.Operator;

public class OperatorListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    TextView txt_service_provider;

    ImageView imgflag;
    ArrayList<Operator> operator;
    /**
     * Selects the icon table: "1" is prepaid, "2" is dth, "3" is data and "4" is postpaid. Any
     * other value hides the icon.
     */
    String count;
    /**
     * The icons are matched by position, so the operator list must come in this order. This table
     * has 23 entries; the dth, data and postpaid tables have 6, 9 and 14.
     */
    int[] imageprepaid = new int[]{R.mipmap.aircel, R.mipmap.airtel,
            R.mipmap.bsnl, R.mipmap.bsnl,
            R.mipmap.idea, R.mipmap.loop,
            R.mipmap.mtnl, R.mipmap.mtnl,
            R.mipmap.mts, R.mipmap.relaince,
            R.mipmap.relaince, R.mipmap.tata_docomo,
            R.mipmap.tata_docomo, R.mipmap.tataindicom,
            R.mipmap.uninor_telnor, R.mipmap.uninor_telnor,
            R.mipmap.videocon, R.mipmap.videocon,
            R.mipmap.virgin, R.mipmap.virgin,
            R.mipmap.virgin, R.mipmap.vodafone,
            R.mipmap.relaince_jio};

    int[] imagedth = new int[]{R.mipmap.airtel, R.mipmap.dishtv,
            R.mipmap.tatasky, R.mipmap.videocond2h,
            R.mipmap.bigtv, R.mipmap.sundirect};
    int[] imagedata = new int[]{R.mipmap.mtnl, R.mipmap.mts,
            R.mipmap.relaince, R.mipmap.relaince,
            R.mipmap.tataphoton, R.mipmap.vodafone,
            R.mipmap.aircel, R.mipmap.bsnl,
            R.mipmap.idea};
    int[] imagepostpaid = new int[]{R.mipmap.aircel, R.mipmap.airtel,
            R.mipmap.airtel, R.mipmap.airtel,
            R.mipmap.bsnl, R.mipmap.bsnl,
            R.mipmap.idea, R.mipmap.idea,
            R.mipmap.loop, R.mipmap.mts,
            R.mipmap.relaince, R.mipmap.tata_docomo,
            R.mipmap.tataindicom, R.mipmap.vodafone};


    public OperatorListAdapter(Context context, ArrayList<Operator> Operator, String k) {
        this.context = context;
        this.operator = Operator;
        this.count = k;

    }

    @Override
    public int getCount() {
        return operator.size();
    }

    @Override
    public Object getItem(int i) {
        return operator.get(i);

    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.activity_list_view, viewGroup, false);
        txt_service_provider = itemView.findViewById(R.id.textlist);
        imgflag = itemView.findViewById(R.id.imagview);
        txt_service_provider.setText(operator.get(i).getService_provider());
        try {
            // A null count makes the switch throw, which the general catch handles. The row then
            // keeps the layout's image.
            switch (count) {
                case "1":
                    imgflag.setImageResource(imageprepaid[i]);
                    break;
                case "4":
                    imgflag.setImageResource(imagepostpaid[i]);
                    break;
                case "2":
                    imgflag.setImageResource(imagedth[i]);
                    break;
                case "3":
                    imgflag.setImageResource(imagedata[i]);
                    break;
                // An unknown table key removes the icon from the layout instead of leaving a wrong
                // image.
                default: imgflag.setVisibility(View.GONE);break;

            }
        } catch (ArrayIndexOutOfBoundsException aiobe) {
            aiobe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return itemView;
    }
}
