package com.taltefen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltefen.R;

public class DThReportFragment_ViewBinding implements Unbinder {
  private DThReportFragment target;

  @UiThread
  public DThReportFragment_ViewBinding(DThReportFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.editTexts = Utils.listOf(
        Utils.<EditText>findRequiredViewAsType(source, R.id.dob1, "field 'editTexts'", EditText.class), 
        Utils.<EditText>findRequiredViewAsType(source, R.id.dob2, "field 'editTexts'", EditText.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    DThReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.editTexts = null;
  }
}
