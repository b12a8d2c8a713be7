// Stand-in for RongCloud IMKit (not served): the image plugin; sending pictures needs the RongCloud service.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import io.rong.imkit.RongExtension;

public class ImagePlugin implements IPluginModule {

    /** A plain solid square, coloured per plugin. */
    static Drawable square(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        drawable.setSize(size, size);
        return drawable;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return square(context, Color.rgb(0x4c, 0xaf, 0x50));
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // This stub only shows a toast, while the RongCloud plugin opens a picture picker and
        // sends the chosen images.
        Toast.makeText(currentFragment.getActivity(), "图片发送不可用", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
