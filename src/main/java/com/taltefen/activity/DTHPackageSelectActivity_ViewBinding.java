/*
 * Binds DTHPackageSelectActivity's package RecyclerView and toolbar from its window, and nulls
 * them on unbind. A missing ID or wrong view class throws during construction, and a second unbind
 * also throws.
 */
package com.taltefen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltefen.R;

public class DTHPackageSelectActivity_ViewBinding implements Unbinder {
  private DTHPackageSelectActivity target;

  @UiThread
  public DTHPackageSelectActivity_ViewBinding(DTHPackageSelectActivity target) {
    // Uses the activity's decor view, covering the whole window, as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DTHPackageSelectActivity_ViewBinding(DTHPackageSelectActivity target, View source) {
    this.target = target;

    target.listpackage = Utils.findRequiredViewAsType(source, R.id.listpackage, "field 'listpackage'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DTHPackageSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields marks the binding as cleared.
    this.target = null;

    target.listpackage = null;
    target.toolbar = null;
  }
}
