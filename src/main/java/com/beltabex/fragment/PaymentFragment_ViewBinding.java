/*
 * Binds PaymentFragment's views into its fields from the given root view and nulls them on unbind.
 * The two spinners are optional lookups, so either may be null when its ID is absent from the
 * layout. The other lookups throw instead.
 */
package com.beltabex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltabex.R;
import com.wang.avi.AVLoadingIndicatorView;

import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner;

public class PaymentFragment_ViewBinding implements Unbinder {
  private PaymentFragment target;

  @UiThread
  public PaymentFragment_ViewBinding(PaymentFragment target, View source) {
    this.target = target;

    target.spinner = Utils.findOptionalViewAsType(source, R.id.spinner_benificiary, "field 'spinner'", Spinner.class);
    target.searchableSpinner = Utils.findOptionalViewAsType(source, R.id.searchable_spinner, "field 'searchableSpinner'", SearchableSpinner.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.textview, "field 'text'", TextView.class);
    target.impstransballoader = Utils.findRequiredViewAsType(source, R.id.datecontent_start, "field 'impstransballoader'", AVLoadingIndicatorView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button3, "field 'button'", Button.class);
    // The list order is fixed: index 0 is the impsamount field, 1 the acc_num field and 2 the
    // remarks field. Code that indexes editTexts depends on this order.
    target.editTexts = Utils.listOf(
        Utils.<EditText>findRequiredViewAsType(source, R.id.impsamount, "field 'editTexts'", EditText.class), 
        Utils.<EditText>findRequiredViewAsType(source, R.id.acc_num, "field 'editTexts'", EditText.class), 
        Utils.<EditText>findRequiredViewAsType(source, R.id.remarks, "field 'editTexts'", EditText.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentFragment target = this.target;
    // A second unbind throws, so the fragment must call it only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.searchableSpinner = null;
    target.text = null;
    target.impstransballoader = null;
    target.button = null;
    target.editTexts = null;
  }
}
