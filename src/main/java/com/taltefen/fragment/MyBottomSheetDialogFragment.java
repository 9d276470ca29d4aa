package com.taltefen.fragment;

import android.support.design.widget.BottomSheetDialogFragment;
import android.widget.EditText;

public class MyBottomSheetDialogFragment extends BottomSheetDialogFragment {
    public static MyBottomSheetDialogFragment newInstance(EditText editText) {
        return null;
    }
}
