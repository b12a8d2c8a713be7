// Stand-in for weavey LoadingLayout (not served): shows its content, or a loading, empty, error or no-network view.
package com.weavey.loading.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingLayout extends FrameLayout {

    public static final int Success = 0;
    public static final int Empty = 1;
    public static final int Error = 2;
    public static final int No_Network = 3;
    public static final int Loading = 4;

    public interface OnReloadListener {
        void onReload(View v);
    }

    private static final Config sConfig = new Config();

    private LinearLayout mTipView;
    private OnReloadListener mReloadListener;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Config getConfig() {
        return sConfig;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        mReloadListener = listener;
    }

    /** Success shows the content; the other states cover it with their tip. */
    public void setStatus(int status) {
        if (mTipView != null) {
            removeView(mTipView);
            mTipView = null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(status == Success ? VISIBLE : GONE);
        }
        if (status == Success) {
            return;
        }
        Context context = getContext();
        mTipView = new LinearLayout(context);
        mTipView.setOrientation(LinearLayout.VERTICAL);
        mTipView.setGravity(Gravity.CENTER);
        if (status == Loading) {
            mTipView.addView(new ProgressBar(context));
        } else {
            TextView tip = new TextView(context);
            tip.setText(status == Empty ? sConfig.emptyText : status == Error ? sConfig.errorText : sConfig.noNetworkText);
            tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, sConfig.tipTextSize);
            if (sConfig.tipTextColor != 0) {
                tip.setTextColor(getResources().getColor(sConfig.tipTextColor));
            }
            mTipView.addView(tip);
            if (status != Empty) {
                Button reload = new Button(context);
                reload.setText(sConfig.reloadButtonText);
                reload.setTextSize(TypedValue.COMPLEX_UNIT_SP, sConfig.reloadButtonTextSize);
                if (sConfig.reloadButtonTextColor != 0) {
                    reload.setTextColor(getResources().getColor(sConfig.reloadButtonTextColor));
                }
                float density = getResources().getDisplayMetrics().density;
                mTipView.addView(reload, new LinearLayout.LayoutParams((int) (sConfig.reloadButtonWidth * density),
                        (int) (sConfig.reloadButtonHeight * density)));
                reload.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mReloadListener != null) {
                            mReloadListener.onReload(v);
                        }
                    }
                });
            }
        }
        addView(mTipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Texts and looks shared by every LoadingLayout. Colours are resource ids, sizes sp, button size dp. */
    public static class Config {
        String errorText = "";
        String emptyText = "";
        String noNetworkText = "";
        String reloadButtonText = "";
        int tipTextColor;
        int tipTextSize = 14;
        int reloadButtonTextSize = 14;
        int reloadButtonTextColor;
        int reloadButtonWidth = 150;
        int reloadButtonHeight = 40;

        public Config setErrorText(String text) {
            errorText = text;
            return this;
        }

        public Config setEmptyText(String text) {
            emptyText = text;
            return this;
        }

        public Config setNoNetworkText(String text) {
            noNetworkText = text;
            return this;
        }

        public Config setAllTipTextColor(int colorRes) {
            tipTextColor = colorRes;
            return this;
        }

        public Config setAllTipTextSize(int sp) {
            tipTextSize = sp;
            return this;
        }

        public Config setReloadButtonText(String text) {
            reloadButtonText = text;
            return this;
        }

        public Config setReloadButtonTextSize(int sp) {
            reloadButtonTextSize = sp;
            return this;
        }

        public Config setReloadButtonTextColor(int colorRes) {
            reloadButtonTextColor = colorRes;
            return this;
        }

        public Config setReloadButtonWidthAndHeight(int widthDp, int heightDp) {
            reloadButtonWidth = widthDp;
            reloadButtonHeight = heightDp;
            return this;
        }
    }
}
