package lanrarix.com.mazicmoney.extra;

import android.app.DatePickerDialog;
import android.support.v4.app.DialogFragment;

public class SelectDateFragment extends DialogFragment {
    public void setCallBack(DatePickerDialog.OnDateSetListener ondate) {
    }
}
