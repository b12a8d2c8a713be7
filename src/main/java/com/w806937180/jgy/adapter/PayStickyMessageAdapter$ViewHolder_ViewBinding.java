/*
 * Binds the five row views of PayStickyMessageAdapter.ViewHolder by resource id when constructed
 * and clears them on unbind. The constructor must run first. Unbind works only once, because it
 * nulls the target and a second call throws.
 */
package com.w806937180.jgy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.header.material.CircleImageView;
import com.w806937180.jgy.R;

public class PayStickyMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PayStickyMessageAdapter.ViewHolder target;

  @UiThread
  public PayStickyMessageAdapter$ViewHolder_ViewBinding(PayStickyMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field if the id is absent from source
    // or the view has a different class, so binding either fills all five fields or stops.
    target.mStickyHeader = Utils.findRequiredViewAsType(source, R.id.tv_sticky_header_view, "field 'mStickyHeader'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDate'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.civ_icon, "field 'mIcon'", CircleImageView.class);
    target.mPayDes = Utils.findRequiredViewAsType(source, R.id.tv_pay_des, "field 'mPayDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayStickyMessageAdapter.ViewHolder target = this.target;
    // The stored target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStickyHeader = null;
    target.mDate = null;
    target.mTime = null;
    target.mIcon = null;
    target.mPayDes = null;
  }
}
