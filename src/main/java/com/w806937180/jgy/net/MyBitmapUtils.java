/*
 * Loads an image into an ImageView by trying memory, then local storage, then the network. The
 * placeholder is set first, so the view shows it until a cached bitmap is applied. A memory hit is
 * shown only when the view's tag equals the URL, and a local hit is shown and copied into memory.
 * The network loader is built with the local and memory caches, so it shares them with this class.
 */
package com.w806937180.jgy.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.w806937180.jgy.R;

public class MyBitmapUtils {

    private MemoryCacheUtils mMemoryCacheUtils;
    private NetCacheUtils mNetCacheUtils;
    private LocalCacheUtils mLocalCacheUtils;

    public MyBitmapUtils() {
        mMemoryCacheUtils = new MemoryCacheUtils();
        mLocalCacheUtils = new LocalCacheUtils();
        mNetCacheUtils = new NetCacheUtils(mLocalCacheUtils, mMemoryCacheUtils);
    }

    public void display(ImageView ivPic, String url) {
        ivPic.setImageResource(R.mipmap.banner_default);//给图片修改一个默认图片
        //内存缓存
        Bitmap bitmap = mMemoryCacheUtils.getBitmapFormMemory(url);
        if (bitmap != null) {
            String imgTag = (String) ivPic.getTag();
            // A null tag or a tag holding a different URL leaves the placeholder showing.
            if (url.equals(imgTag)) {
                ivPic.setImageBitmap(bitmap);
            }
            return;
        } else {
            //本地缓存
            bitmap = mLocalCacheUtils.getBitmapFromLocal(url);
            if (bitmap != null) {
                String tag = (String) ivPic.getTag();
                ivPic.setImageBitmap(bitmap);
                ivPic.setImageBitmap(bitmap);
                mMemoryCacheUtils.setBitmapToMemory(url, bitmap);
                return;
            } else {
                //网络缓存
                mNetCacheUtils.getBitmapFromNet(ivPic, url);
            }
        }
    }
}
