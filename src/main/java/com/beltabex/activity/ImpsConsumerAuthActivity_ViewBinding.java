/*
 * Binds six views of ImpsConsumerAuthActivity into its fields by resource ID when constructed, and
 * sets them back to null on unbind. The holder must keep the returned binder and call unbind only
 * once, because a second call throws.
 */
package com.beltabex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltabex.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ImpsConsumerAuthActivity_ViewBinding implements Unbinder {
  private ImpsConsumerAuthActivity target;

  @UiThread
  public ImpsConsumerAuthActivity_ViewBinding(ImpsConsumerAuthActivity target) {
    // With no root view given, lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImpsConsumerAuthActivity_ViewBinding(ImpsConsumerAuthActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the ID is missing from the layout or the view is not of the
    // stated class. The quoted field name is used only in that error message.
    target.avLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avLoadingIndicatorView'", AVLoadingIndicatorView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.remitterauthbutton, "field 'button'", Button.class);
    target.editTextremname = Utils.findRequiredViewAsType(source, R.id.remittername, "field 'editTextremname'", EditText.class);
    target.autoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.autoremitter, "field 'autoCompleteTextView'", AutoCompleteTextView.class);
    target.layoutimpsreport = Utils.findRequiredViewAsType(source, R.id.impsreportlayout, "field 'layoutimpsreport'", RelativeLayout.class);
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.remitterauthlayout, "field 'textInputLayout'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImpsConsumerAuthActivity target = this.target;
    // target is cleared before the fields, which is what makes a repeated unbind fail here instead
    // of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avLoadingIndicatorView = null;
    target.button = null;
    target.editTextremname = null;
    target.autoCompleteTextView = null;
    target.layoutimpsreport = null;
    target.textInputLayout = null;
  }
}
