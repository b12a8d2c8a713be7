// Stand-in for weavey LoadingLayout (not served): hosts its content; it shows no tips, so the app's tip settings are only taken.
package com.weavey.loading.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LoadingLayout extends FrameLayout {

    private static final Config sConfig = new Config();

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Config getConfig() {
        return sConfig;
    }

    /** Texts and looks shared by every LoadingLayout; the stand-in shows no tips, so it keeps none of them. */
    public static class Config {
        public Config setErrorText(String text) {
            return this;
        }

        public Config setEmptyText(String text) {
            return this;
        }

        public Config setNoNetworkText(String text) {
            return this;
        }

        public Config setAllTipTextColor(int colorRes) {
            return this;
        }

        public Config setAllTipTextSize(int sp) {
            return this;
        }

        public Config setReloadButtonText(String text) {
            return this;
        }

        public Config setReloadButtonTextSize(int sp) {
            return this;
        }

        public Config setReloadButtonTextColor(int colorRes) {
            return this;
        }

        public Config setReloadButtonWidthAndHeight(int widthDp, int heightDp) {
            return this;
        }
    }
}
