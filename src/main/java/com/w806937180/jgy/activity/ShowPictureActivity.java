/*
 * Shows up to three images in a swipeable, zoomable pager with an "n/total" counter. initImageRes
 * builds the URL list from intent extras. The anonymous adapter inflates one PhotoView page per
 * URL and loads it through GlideUtils, and the page listener keeps the counter in step with the
 * pager. The starting page comes from the "position" extra.
 */
package com.w806937180.jgy.activity;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.bm.library.PhotoView;
import com.jaeger.library.StatusBarUtil;
import com.w806937180.jgy.R;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowPictureActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.viewpager)
    ViewPager             mViewPager;
    @BindView(R.id.tv_index)
    TextView              mIndex;
    @BindView(R.id.iv_back)
    ImageView             mBack;
    private List<String>  urls;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, Color.parseColor("#000000"), 40);
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_show_picture);
    }

    @Override protected void initView() {
        initImageRes();
        // Each page is a freshly inflated layout that is added to the container and returned as
        // its own key. That is why isViewFromObject compares by identity and destroyItem removes
        // that same view.
        mViewPager.setAdapter(new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                RelativeLayout rl = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.zoom_image_layout, container, false);

                PhotoView photoView = (PhotoView) rl.findViewById(R.id.iv_picture);

                // Loads the URL at this position into the PhotoView, passing the app_default
                // mipmap along.
                GlideUtils.displayImage(getApplicationContext(), urls.get(position), photoView, R.mipmap.app_default);

                // enable() turns on the PhotoView's zoom gestures.
                photoView.enable();
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                container.addView(rl);

                return rl;
            }

            @Override public void destroyItem(ViewGroup container, int position, Object object) {

                container.removeView((View) object);

            }

            @Override public int getCount() {
                return urls.size();
            }

            @Override public boolean isViewFromObject(View arg0, Object arg1) {

                return arg0 == arg1;

            }
        });

        mViewPager.addOnPageChangeListener(this);
        // A missing "position" extra opens the first image. The counter is one-based, so position
        // 1 of 3 images shows "2/3".
        int position = getIntent().getIntExtra("position", 0);
        mViewPager.setCurrentItem(position);
        mIndex.setText((position + 1) + "/" + urls.size());

    }

    private void initImageRes() {
        urls = new ArrayList<>();
        String image1Url = getIntent().getStringExtra("image1Url");
        String image2Url = getIntent().getStringExtra("image2Url");
        String image3Url = getIntent().getStringExtra("image3Url");
        urls.add(image1Url);
        Log.e(TAG, "image1Url = " + image1Url + ", " + image2Url + ", " + image3Url);
        // Image 1 is always added, and images 2 and 3 are dropped when they equal RES_URL. A
        // missing extra is null, which is not equal to RES_URL, so it stays in the list.
        if (!ConstantUtils.RES_URL.equals(image2Url)) {
            urls.add(image2Url);
        }
        if (!ConstantUtils.RES_URL.equals(image3Url)) {
            urls.add(image3Url);
        }
    }

    @Override
    protected void initData() {

    }

    @Override public void onPageScrolled(int position, float v, int i1) {

    }

    /**
     * Keeps the counter in step with swipes, using the same one-based format as the initial text.
     */
    @Override public void onPageSelected(int position) {
        mIndex.setText((position + 1) + "/" + urls.size());
    }

    @Override public void onPageScrollStateChanged(int i) {

    }

    @OnClick(R.id.iv_back)
    @Optional
    public void onClicked(View view) {
        finish();
    }
}
