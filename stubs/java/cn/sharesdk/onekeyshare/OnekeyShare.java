// Stand-in for ShareSDK OnekeyShare (not served): records each share shown and names its platform in a toast; nothing is posted.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {
    private static final List<OnekeyShare> shown = new ArrayList<>();
    private String platform;
    private String imageUrl;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void show(Context context) {
        shown.add(this);
        Toast.makeText(context, "分享到 " + platform, Toast.LENGTH_SHORT).show();
    }

    /** Every share shown so far, oldest first. */
    public static List<OnekeyShare> getShown() {
        return shown;
    }
}
