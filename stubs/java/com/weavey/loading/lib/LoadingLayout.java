// Stand-in for weavey LoadingLayout (not served): hosts its content; the app sets the shared look of its tips.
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
