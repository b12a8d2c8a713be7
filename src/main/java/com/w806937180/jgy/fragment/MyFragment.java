/*
 * Shows the personal centre through a PersonalCenterPager and lets the user replace the avatar. A
 * tap on the avatar opens a camera/album popup whose pickers report to MainActivity, which then
 * calls formCamera, fromGallery, crop or cropError here. The picture goes through UCrop and is
 * compressed with Luban. The file is then uploaded, and the returned resource id is saved as the
 * portrait before the avatar view shows it. The pager reloads on every resume but the first and on
 * each LoginEvent, which needs initView to register with EventBus and onDestroy to unregister.
 */
package com.w806937180.jgy.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.MainActivity;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.base.impl.PersonalCenterPager;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.bean.UploadingBean;
import com.w806937180.jgy.event.LoginEvent;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.GlideUtils;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;
import com.w806937180.jgy.utils.UCropUtil;
import com.w806937180.jgy.utils.UriToPathUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 我的: hosts PersonalCenterPager (profile, menu rows, customer service) and changes the avatar.
 * The photo popup starts its pickers on MainActivity, which hands the results back here.
 */
public class MyFragment extends BaseFragment {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    /**
     * Camera plus both storage permissions; the popup opens only while all three are granted, and
     * the request for them reuses MainActivity.CAMERA_REQUEST_CODE.
     */
    private final String[] CAMERA_STORAGE = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private PersonalCenterPager mPager;
    CameraAlbumPopupwindow popupwindow;
    /**
     * Resource id of the last uploaded avatar: written in the flatMap step before the profile
     * update and read again in onNext to build the image URL.
     */
    private String mResid;
    /**
     * initView of the pager already loads the profile, so the first onResume skips the reload.
     */
    private boolean isFirstResume = true;

    @Override
    public void initPresenter() {

    }

    @Override
    public View initRootView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The pager builds its own view tree, so the fragment returns that root instead of
        // inflating a layout here.
        mPager = new PersonalCenterPager(getActivity());
        mPager.initView();
        return mPager.rootView;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // The popup gets the activity and MainActivity's request codes, so camera and album
        // results come back through MainActivity rather than this fragment.
        popupwindow = new CameraAlbumPopupwindow((AppCompatActivity) getActivity(), MainActivity.CAMERA_REQUEST_CODE, MainActivity.GALLERY_REQUEST_CODE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from login, the H5 pages or the authentication screen: show the current profile.
        if (!isFirstResume) {
            mPager.initData();
        }
        // Cleared after the check so that only the very first resume, the one right after
        // initRootView, skips initData.
        isFirstResume = false;
    }

    /**
     * Runs on the main thread whichever thread posted the event; the event's login flag is not
     * read, so logins and logouts both reload the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        mPager.initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView; without it EventBus would keep this destroyed
        // fragment as a LoginEvent subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Optional
    @OnClick(R.id.iv_head)
    public void onClicked(View v) {
        if (fastClick() && !mPager.isLogin()) {
            if (EasyPermissions.hasPermissions(mContext, CAMERA_STORAGE)) {
                popupwindow.openPopupWindow(v);
            } else {
                //请求权限，授权后再次点击头像
                EasyPermissions.requestPermissions(getActivity(), "需要相机和读写手机存储权限，拍照或获取相册照片", MainActivity.CAMERA_REQUEST_CODE, CAMERA_STORAGE);
            }
        }
    }

    public void formCamera() {
        Log.e(TAG, "formCamera");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //如果在Android7.0以上,使用FileProvider获取Uri
            UCropUtil.cropRawPhoto(getActivity(), popupwindow.mProviderUri, popupwindow.mTempPhotoPath, 60);
        } else {
            UCropUtil.cropRawPhoto(getActivity(), popupwindow.mUri, popupwindow.mTempPhotoPath, 60);
        }
    }

    public void fromGallery(Intent data) {
        Log.e(TAG, "fromGallery");
        // The album picker's result Uri is the crop source, and the output goes to the same temp
        // path as a camera crop.
        UCropUtil.cropRawPhoto(getActivity(), data.getData(), popupwindow.mTempPhotoPath, 60);
    }

    public void crop(Intent data) {
        Log.e(TAG, "crop");
        // UCrop.getOutput gives the cropped image's Uri, turned into a file path because Luban
        // loads from a path; the compressed copy goes to the app's external storage directory.
        String path = UriToPathUtil.getImageAbsolutePath(mContext, UCrop.getOutput(data));
        // Files under 100 KB are kept as they are; onError leaves the avatar unchanged.
        Luban.with(mContext)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(ConstantUtils.getExternalStorageFilePath(mContext))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Only a successful compression leads to an upload.
                        uploadHead(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    public void cropError(Intent data) {
        Log.e(TAG, "cropError");
        ToastUtil.tosi(mContext, UCrop.getError(data).getMessage());
    }

    /**
     * 上传头像图片，再把返回的资源id设为头像
     */
    private void uploadHead(File file) {
        // The token is read from the "app_date" preferences and sent with both the upload and the
        // profile update.
        final String token = new SPUtil(mContext, "app_date").getString("token", "");
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        // The image is sent as multipart form field "file" under its own file name, typed
        // image/png.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RetrofitUtils.getInstance().upload(token, body)
                .flatMap(new Func1<UploadingBean, Observable<BaseBean<String>>>() {
                    @Override
                    public Observable<BaseBean<String>> call(UploadingBean uploadingBean) {
                        // A non-zero code becomes an error, so the profile update is skipped and
                        // onError toasts the server's errmsg.
                        if (uploadingBean.getCode() != 0) {
                            return Observable.error(new Exception(uploadingBean.getErrmsg()));
                        }
                        mResid = uploadingBean.getData();
                        return RetrofitUtils.getInstance().updateUserInfo(token, mResid);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBean<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.tosi(mContext, e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        // Only when the profile update also succeeds is the new image shown, from
                        // RES_URL plus the resource id, with app_default as placeholder.
                        if (baseBean.getCode() == 0) {
                            GlideUtils.displayImage(mContext, ConstantUtils.RES_URL + mResid, ivHead, R.mipmap.app_default);
                        } else {
                            ToastUtil.tosi(mContext, baseBean.getErrmsg());
                        }
                    }
                });
    }
}
