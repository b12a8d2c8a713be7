/*
 * Last guide page: initData shows the guide_page3 image, makes the experience text visible, and
 * routes both it and the skip text to startMainActivty. Either click finishes the hosting activity
 * and opens MainActivity with a fixed start page.
 */
package com.w806937180.jgy.base.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.MainActivity;
import com.w806937180.jgy.base.BasePager;

public class GuidePage3 extends BasePager {

    private View mRootView;
    private TextView mSkip;
    private TextView mExperience;

    public GuidePage3(Activity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        mRootView = View.inflate(activity, R.layout.guide_page_layout, null);

        ImageView iv_guide = (ImageView) mRootView.findViewById(R.id.iv_guide_page);
        iv_guide.setBackgroundResource(R.mipmap.guide_page3);
        mSkip = (TextView) mRootView.findViewById(R.id.tv_skip);
        mSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMainActivty();
            }
        });
        mExperience = (TextView) mRootView.findViewById(R.id.tv_experience);
        // Only this page sets the experience text visible, although the other guide pages inflate
        // the same layout.
        mExperience.setVisibility(View.VISIBLE);
        mExperience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMainActivty();
            }
        });
        rootView.addView(mRootView);
    }

    /**
     * Shared by both click handlers, so the two exits pass identical extras: the start page url,
     * position 0 and ckeck 0. The transition override must come after startActivity to animate
     * this switch.
     */
    private void startMainActivty(){
        activity.finish();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("startUrl", "file:///android_asset/widget/html/message/message.html");
        intent.putExtra("position", 0);
        intent.putExtra("ckeck", 0);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
    }


}
