/*
 * Second guide page: like the first, except that initData swaps in the guide_page2 image before
 * wiring the skip text. A skip click finishes the hosting activity and opens MainActivity with a
 * fixed start page, position 0 and ckeck 0.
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

public class GuidePage2 extends BasePager {

    private View mRootView;
    private TextView mSkip;

    public GuidePage2(Activity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        mRootView = View.inflate(activity, R.layout.guide_page_layout, null);

        ImageView iv_guide = (ImageView) mRootView.findViewById(R.id.iv_guide_page);
        // Set as the background, so it sits behind any src drawable the layout gives this
        // ImageView.
        iv_guide.setBackgroundResource(R.mipmap.guide_page2);
        mSkip = (TextView) mRootView.findViewById(R.id.tv_skip);
        mSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("startUrl", "file:///android_asset/widget/html/message/message.html");
                intent.putExtra("position", 0);
                intent.putExtra("ckeck", 0);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
            }
        });
        // Appended, not replaced: calling initData twice leaves two stacked copies in the
        // FrameLayout.
        rootView.addView(mRootView);
    }


}
