/*
 * Sets TalteFenActivity's bound fields to views from its layout, and sets them back to null on
 * unbind. The one-argument constructor searches the window's decor view. The two-argument one
 * fills the toolbar, button, loader and the two-spinner list, putting the operator spinner at
 * index 0 and the box-type spinner at index 1.
 */
package com.taltefen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltefen.R;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.wang.avi.AVLoadingIndicatorView;

public class TalteFenActivity_ViewBinding implements Unbinder {
  private TalteFenActivity target;

  @UiThread
  public TalteFenActivity_ViewBinding(TalteFenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TalteFenActivity_ViewBinding(TalteFenActivity target, View source) {
    this.target = target;

    // Throws if an id is missing from the layout or points to a view of another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.btnproceed = Utils.findRequiredViewAsType(source, R.id.btnproceed, "field 'btnproceed'", Button.class);
    target.loaderdthrequest = Utils.findRequiredViewAsType(source, R.id.loaderdthrequest, "field 'loaderdthrequest'", AVLoadingIndicatorView.class);
    target.lists = Utils.listOf(
        Utils.<MaterialSpinner>findRequiredViewAsType(source, R.id.dthspinnerop, "field 'lists'", MaterialSpinner.class), 
        Utils.<MaterialSpinner>findRequiredViewAsType(source, R.id.dthspinneropbox, "field 'lists'", MaterialSpinner.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    TalteFenActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnproceed = null;
    target.loaderdthrequest = null;
    target.lists = null;
  }
}
