/*
 * First guide page: initData inflates guide_page_layout, keeping its default image, into the
 * inherited FrameLayout and wires the skip text to leave the guide for MainActivity. Nothing
 * appears until initData runs, and each call appends another copy of the layout.
 */
package com.w806937180.jgy.base.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.MainActivity;
import com.w806937180.jgy.base.BasePager;

public class GuidePage1 extends BasePager {

    private View mRootView;
    private TextView mSkip;

    public GuidePage1(Activity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        mRootView = View.inflate(activity, R.layout.guide_page_layout, null);
        mSkip = (TextView) mRootView.findViewById(R.id.tv_skip);
        mSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the hosting activity drops it from the back stack, so back does not
                // return to the guide; the transition override comes after startActivity so it
                // applies to this switch.
                activity.finish();
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("startUrl", "file:///android_asset/widget/html/message/message.html");
                intent.putExtra("position", 0);
                intent.putExtra("ckeck", 0);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
            }
        });
        rootView.addView(mRootView);
    }

}
