// Stand-in for RongCloud IMKit (not served): the location plugin; sharing a location needs the RongCloud service.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import io.rong.imkit.RongExtension;

public class CombineLocationPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ImagePlugin.square(context, Color.rgb(0xff, 0x98, 0x00));
    }

    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // This stub only shows a toast, while the RongCloud plugin opens a location picker.
        Toast.makeText(currentFragment.getActivity(), "位置发送不可用", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
