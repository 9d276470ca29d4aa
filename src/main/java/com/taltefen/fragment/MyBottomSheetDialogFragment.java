package com.taltefen.fragment;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.taltefen.R;

public class MyBottomSheetDialogFragment extends BottomSheetDialogFragment
{
    private EditText editText;

    public static MyBottomSheetDialogFragment newInstance(EditText editText)
    {
        MyBottomSheetDialogFragment fragment = new MyBottomSheetDialogFragment();
        fragment.editText = editText;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.bottom_sheet_date, container, false);
        final DatePicker datePicker = view.findViewById(R.id.datepicker);
        view.findViewById(R.id.btnsetdate).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // d-M-yyyy, as DThReportFragment fills the fields
                editText.setText(datePicker.getDayOfMonth() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getYear());
                dismiss();
            }
        });
        return view;
    }
}
