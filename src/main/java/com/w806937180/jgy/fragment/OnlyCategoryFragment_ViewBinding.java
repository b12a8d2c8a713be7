/*
 * Connects OnlyCategoryFragment's RecyclerView field to the view with id rv_content under the
 * given root, and clears that field on unbind. Each binding may be unbound once; a second call
 * throws IllegalStateException.
 */
package com.w806937180.jgy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.w806937180.jgy.R;

public class OnlyCategoryFragment_ViewBinding implements Unbinder {
  private OnlyCategoryFragment target;

  @UiThread
  public OnlyCategoryFragment_ViewBinding(OnlyCategoryFragment target, View source) {
    this.target = target;

    // Throws if no view with that id exists or if it is not a RecyclerView.
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlyCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
  }
}
