/*
 * Shows a bottom popup that lets the user take a photo or pick one from the gallery, then starts
 * the matching activity for a result on the host activity, using the request codes given to the
 * constructor. openPopupWindow builds the window, wires the three labels and dims the host window.
 * Clicks pass a one-second throttle before onClick routes them, and each choice ends by
 * dismissing, which runs onDismiss to restore full opacity. The camera path checks camera and
 * storage permissions first and leaves the output file's URI in a public field, mProviderUri on
 * Android 7.0 and later, mUri otherwise.
 */
package com.w806937180.jgy.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.w806937180.jgy.R;
import com.w806937180.jgy.utils.ToastUtil;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

public class CameraAlbumPopupwindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    private AppCompatActivity mContext;
    private PopupWindow popupWindow;
    TextView mTakePhone;
    TextView mAlbum;
    TextView mCancel;
    public String mTempPhotoPath;//保存系统拍照的图片路径
    public int CAMERA_REQUEST_CODE;//拍照的返回码
    public int GALLERY_REQUEST_CODE;//相册选择的返回码


    private long lastClick = 0;
    public static final int CAMERA_CODE_PERMISSON_REQUEST_CODE = 11;
    /**
     * Camera and read-storage permissions are checked and requested together as one group for the
     * camera path.
     */
    private final String[] CAMERA_READ = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    public Uri mProviderUri;
    public Uri mUri;

    public CameraAlbumPopupwindow(AppCompatActivity context, int cameraRequestCode, int albumRequestCode) {
        this.mContext = context;
        // Photos go straight into the root of external storage; camera() appends a
        // millisecond-timestamp file name to this path.
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator;
        CAMERA_REQUEST_CODE = cameraRequestCode;
        GALLERY_REQUEST_CODE = albumRequestCode;
    }

    public void openPopupWindow(View userLineView) {
        // Builds a new window only when none exists or the old one is hidden, so a second call
        // while it is showing does nothing.
        if (popupWindow == null || !popupWindow.isShowing()) {
            View popupView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.camera_or_album_popupwindow, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Focusable plus outside-touchable let a back press or a tap outside close the window,
            // and that close also runs onDismiss.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(userLineView, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(this);
            setOnPopupViewClick(popupView);
            // Dims the host window to half opacity; onDismiss resets it to 1, so each way of
            // closing goes through the PopupWindow dismissal.
            setBackgroundAlpha(0.5f);
        }
    }

    /* 设置弹窗消失 背景透明度恢复 */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    private void setOnPopupViewClick(View popupView) {
        mTakePhone = (TextView) popupView.findViewById(R.id.tv_take_phone);
        mAlbum = (TextView) popupView.findViewById(R.id.tv_form_album);
        mCancel = (TextView) popupView.findViewById(R.id.tv_cancel);
        mTakePhone.setOnClickListener(this);
        mAlbum.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    /* 设置添加屏幕的背景透明度 */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        // Clicks within one second of the last accepted click are dropped, which keeps a double
        // tap from starting two activities.
        if (fastClick()) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    dismissPopupWindow();
                    break;
                case R.id.tv_take_phone:
                    // The popup is closed right after the camera or gallery request is sent, even
                    // when takePhone only asked for permissions.
                    takePhone();
                    dismissPopupWindow();
                    break;
                case R.id.tv_form_album:
                    fromAlbum();
                    dismissPopupWindow();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 从相册选择
     */
    private void fromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mContext.startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * 调用相机
     */
    public void takePhone() {
        // Both permissions are required; if either is missing, the request is made with code 11
        // and this call does not open the camera.
        if (hasCameraPermisson()) {
            camera();
        } else {
            EasyPermissions.requestPermissions(mContext, "需要相机权限拍照!", CAMERA_CODE_PERMISSON_REQUEST_CODE, CAMERA_READ);
        }
    }
    public boolean hasCameraPermisson() {
        return EasyPermissions.hasPermissions(mContext, CAMERA_READ);
    }

    public void camera() {
        //用于保存调用相机拍照后所生成的文件
        File file = new File(mTempPhotoPath, System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
            mProviderUri = FileProvider.getUriForFile(mContext, "com.w806937180.jgy.fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mProviderUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {                                //否则使用Uri.fromFile(file)方法获取Uri
            mUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        }
        // If no app handles the capture intent, a toast is shown instead of the app crashing.
        try {
            mContext.startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            ToastUtil.tosi(mContext, "摄像头未准备好！");
        }
    }

    /* 消除弹窗 */
    public void dismissPopupWindow() {
        // Nulls the reference after dismissing so the next openPopupWindow inflates a fresh
        // window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Returns true and records the time only for an accepted click; for example, after an accepted
     * click at 5000 ms, a click at 6000 ms is rejected (gap 1000 is not over 1000) and one at 6001
     * ms is accepted. The first click always passes because lastClick starts at 0.
     */
    public boolean fastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClick <= 1000) {
            return false;
        }
        lastClick = time;
        return true;
    }
}
