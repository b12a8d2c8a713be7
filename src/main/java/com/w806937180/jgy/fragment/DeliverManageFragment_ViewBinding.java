/*
 * Connects DeliverManageFragment's annotated fields to views found by id in the given root view,
 * and clears them again on unbind.
 */
package com.w806937180.jgy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.w806937180.jgy.R;
import com.w806937180.jgy.ui.NoScrolViewPager;

public class DeliverManageFragment_ViewBinding implements Unbinder {
  private DeliverManageFragment target;

  @UiThread
  public DeliverManageFragment_ViewBinding(DeliverManageFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the stated
    // type; the quoted field name goes into that message.
    target.tvTemporaryWork = Utils.findRequiredViewAsType(source, R.id.tv_temporary_worke, "field 'tvTemporaryWork'", TextView.class);
    target.tvContractWorke = Utils.findRequiredViewAsType(source, R.id.tv_contract_worke, "field 'tvContractWorke'", TextView.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", NoScrolViewPager.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvHintWord = Utils.findRequiredViewAsType(source, R.id.tv_hint_word, "field 'tvHintWord'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliverManageFragment target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound view so the fragment stops holding references into the old view tree.
    target.tvTemporaryWork = null;
    target.tvContractWorke = null;
    target.vpContent = null;
    target.flContent = null;
    target.rlTitle = null;
    target.tvHintWord = null;
  }
}
