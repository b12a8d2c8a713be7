/*
 * Connects RepairBarcodeDialog to its views. It finds the nine text views and tv_know inside a
 * source view, stores the text views in target.mTextViews in the declared order, and forwards
 * tv_know clicks to target.onClick. unbind clears the list and the listener and fails if called
 * again.
 */
package com.w806937180.jgy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w806937180.jgy.R;

public class RepairBarcodeDialog_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind; a null value means the binding has already been released.
   */
  private RepairBarcodeDialog target;

  /**
   * Retained only so that unbind can detach the click listener.
   */
  private View view2131755728;

  @UiThread
  public RepairBarcodeDialog_ViewBinding(RepairBarcodeDialog target) {
    // Searches the dialog window's decor view, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairBarcodeDialog_ViewBinding(final RepairBarcodeDialog target, View source) {
    this.target = target;

    View view;
    // Throws if tv_know is not found, rather than leaving the click unhandled.
    view = Utils.findRequiredView(source, R.id.tv_know, "method 'onClick'");
    view2131755728 = view;
    // Further clicks are dropped until the main thread has processed the current one, so rapid
    // taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Must follow the same order as the @BindViews list in RepairBarcodeDialog, since initView
    // addresses the views by index.
    target.mTextViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_material_name, "field 'mTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_material_spec, "field 'mTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_material_type, "field 'mTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'mTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_work_name, "field 'mTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_repair_barcode, "field 'mTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_material_no, "field 'mTextViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairBarcodeDialog target = this.target;
    // Guards against double unbind by throwing IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViews = null;

    view2131755728.setOnClickListener(null);
    view2131755728 = null;
  }
}
