/*
 * Binds AutherticationActivity to its layout using Butter Knife. The constructor looks up each
 * annotated view by id under the source view, assigns it to the activity's field, and sets
 * debouncing click listeners on fl_cert1, fl_cert2, tv_uploading and, if present, iv_back, each of
 * which calls onClicked. unbind sets those fields back to null and removes the listeners; it can
 * run only once.
 */
package com.w806937180.jgy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w806937180.jgy.R;

public class AutherticationActivity_ViewBinding implements Unbinder {
  private AutherticationActivity target;

  /**
   * References to the views with listeners are kept here so that unbind can detach the listeners
   * after the activity's fields have been set to null.
   */
  private View flCert1View;

  private View flCert2View;

  private View tvUploadingView;

  private View ivBackView;

  @UiThread
  public AutherticationActivity_ViewBinding(AutherticationActivity target) {
    // The window's decor view is used as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutherticationActivity_ViewBinding(final AutherticationActivity target, View source) {
    this.target = target;

    View view;
    // A required view that is missing from the layout stops binding with an exception that names
    // the field.
    target.ivAuth1 = Utils.findRequiredViewAsType(source, R.id.iv_auth1, "field 'ivAuth1'", ImageView.class);
    target.ivAuth2 = Utils.findRequiredViewAsType(source, R.id.iv_auth2, "field 'ivAuth2'", ImageView.class);
    target.ivAuth3 = Utils.findRequiredViewAsType(source, R.id.iv_auth3, "field 'ivAuth3'", ImageView.class);
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etIdentityCard = Utils.findRequiredViewAsType(source, R.id.et_identity_card, "field 'etIdentityCard'", EditText.class);
    target.ivCert1 = Utils.findRequiredViewAsType(source, R.id.iv_cert1, "field 'ivCert1'", ImageView.class);
    target.ivCert2 = Utils.findRequiredViewAsType(source, R.id.iv_cert2, "field 'ivCert2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_cert1, "field 'flCert1'");
    target.flCert1 = Utils.castView(view, R.id.fl_cert1, "field 'flCert1'", FrameLayout.class);
    flCert1View = view;
    // The debouncing listener drops rapid repeat clicks before passing the click to onClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_cert2, "field 'flCert2'");
    target.flCert2 = Utils.castView(view, R.id.fl_cert2, "field 'flCert2'", FrameLayout.class);
    flCert2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_uploading, "field 'tvUploading'");
    target.tvUploading = Utils.castView(view, R.id.tv_uploading, "field 'tvUploading'", TextView.class);
    tvUploadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // iv_back is looked up with plain findViewById because onClicked is marked @Optional; if the
    // view is absent, ivBackView stays null and no listener is set.
    view = source.findViewById(R.id.iv_back);
    if (view != null) {
      ivBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    AutherticationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null before anything else is cleared, so a second call to unbind fails at
    // the check above.
    this.target = null;

    target.ivAuth1 = null;
    target.ivAuth2 = null;
    target.ivAuth3 = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.etName = null;
    target.etIdentityCard = null;
    target.ivCert1 = null;
    target.ivCert2 = null;
    target.flCert1 = null;
    target.flCert2 = null;
    target.tvUploading = null;

    flCert1View.setOnClickListener(null);
    flCert1View = null;
    flCert2View.setOnClickListener(null);
    flCert2View = null;
    tvUploadingView.setOnClickListener(null);
    tvUploadingView = null;
    // The null check mirrors the optional lookup of iv_back in the constructor.
    if (ivBackView != null) {
      ivBackView.setOnClickListener(null);
      ivBackView = null;
    }
  }
}
