/*
 * Runs the identity verification screen, where the user submits a name, an ID number and photos of
 * both sides of an ID card. On start it reads the token and userPk from shared preferences,
 * fetches the user's info, and shows the verification state, locking the form when a review is
 * pending or done. Tapping a photo slot checks permissions and opens a camera/album popup;
 * onActivityResult then sends album picks to fromGallery and camera shots through UCrop to crop,
 * and both store a path in the slot chosen by mPosition. Submitting validates the form, compresses
 * both photos, uploads each one, and only after the second upload succeeds posts the JSON form
 * with the returned image values. A single loading dialog, mDialog, is shared by all of these
 * requests.
 */
package com.w806937180.jgy.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.w806937180.jgy.R;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.bean.UserInfoBean;
import com.w806937180.jgy.fragment.CameraAlbumPopupwindow;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.GlideUtils;
import com.w806937180.jgy.utils.RegexUtils;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;
import com.w806937180.jgy.utils.UCropUtil;
import com.w806937180.jgy.utils.UriToPathUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements the EasyPermissions callbacks so that permission results forwarded from
 * onRequestPermissionsResult arrive at onPermissionsGranted or onPermissionsDenied.
 */
public class AutherticationActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
    /**
     * The view fields below are assigned by AutherticationActivity_ViewBinding and set to null
     * again when it unbinds.
     */
    @BindView(R.id.iv_auth1)
    ImageView ivAuth1;        //认证1
    @BindView(R.id.iv_auth2)
    ImageView ivAuth2;        //认证2
    @BindView(R.id.iv_auth3)
    ImageView ivAuth3;        //认证3
    @BindView(R.id.line1)
    View line1;             //线1
    @BindView(R.id.line2)
    View line2;             //线2
    @BindView(R.id.line3)
    View line3;             //线3
    @BindView(R.id.line4)
    View line4;             //线4
    @BindView(R.id.et_name)
    EditText etName;        //名字
    @BindView(R.id.et_identity_card)
    EditText etIdentityCard;    //身份证
    @BindView(R.id.iv_cert1)
    ImageView ivCert1;      //证书反面
    @BindView(R.id.iv_cert2)
    ImageView ivCert2;      //证书正面
    @BindView(R.id.fl_cert1)
    FrameLayout flCert1;  //拍照反面
    @BindView(R.id.fl_cert2)
    FrameLayout flCert2;  //拍照正面
    @BindView(R.id.tv_uploading)
    TextView tvUploading;   //提交
    /**
     * All three permissions are checked together by hasPermission and requested together, so the
     * popup opens directly only when every one of them is granted.
     */
    private final String[] CAMERA_STORAGE = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * These codes are passed to the popup so that its album and camera intents come back to
     * onActivityResult under them; CAMERA_REQUEST_CODE is also reused as the permission request
     * code.
     */
    public static final int GALLERY_REQUEST_CODE = 0;
    public static final int CAMERA_REQUEST_CODE = 1;
    CameraAlbumPopupwindow popupwindow;
    private int mPosition;      //1为 反面  2为正面
    /**
     * Local file paths of the back (path1) and front (path2) images, set by fromGallery or crop
     * and replaced by the compressed file's path once compression succeeds; both must be non-empty
     * before a submission goes ahead.
     */
    private String path1;
    private String path2;
    private int mNum=0;     //当前上传次数  用于记录每次上传成功的次数  当前提交两个证件 ，直到两个证件都上传成功  才提交信息结果
    /**
     * The values the server returns for each uploaded image, sent as img1 and img2 in uploadInfo.
     */
    private String cert1Value;
    private String cert2Value;
    SPUtil spUtil;
    /**
     * Read once in initView, falling back to "" when no token is stored, and sent with every
     * upload and with the final submission.
     */
    private String mToken;
    Dialog mDialog;
    /**
     * Holds the last album or crop Uri; the image paths are what later steps actually use.
     */
    Uri uri;



    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_color), 40);
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_authertication);
    }

    @Override
    protected void initView() {
        super.initView();
        // The "app_date" preferences file is where both the token and userPk are read from.
        spUtil = new SPUtil(this,"app_date");
        // The popup is built with the two request codes so that its results can be told apart in
        // onActivityResult.
        popupwindow = new CameraAlbumPopupwindow(AutherticationActivity.this, AutherticationActivity.CAMERA_REQUEST_CODE, AutherticationActivity.GALLERY_REQUEST_CODE);
        mToken = spUtil.getString("token", "");
    }

    @Override
    protected void initData() {
        super.initData();
        // getAuthInfo reads userPk through spUtil, which initView creates.
        getAuthInfo();
    }

    /**
     * Fetches the current user's info and updates the progress marks, the form lock and the
     * prefilled fields to match the verification state.
     */
    private void getAuthInfo() {
        String userPk = spUtil.getString("userPk", "");
        Call<UserInfoBean> call = RetrofitUtils.getInstance().getUserInfo(userPk);
        call.enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                UserInfoBean body = response.body();
                // When the body is null, as Retrofit returns for a non-2xx response, nothing
                // happens; network failures in onFailure are also silent.
                if (body != null)  {
                    int code = body.getCode();
                    if (code == 0) {
                        UserInfoBean.DataBean data = body.getData();
                        int state = data.getState();
                        // State 0 leaves the form editable; 1 (pending) marks two steps and locks
                        // the inputs and photo slots; 2 (verified) marks all three steps. Any
                        // other value is treated like 0.
                        switch (state){
                            case 0:             //初状态
                                break;
                            case 1:             //待审核
                                line1.setVisibility(View.VISIBLE);
                                line2.setVisibility(View.VISIBLE);
                                ivAuth1.setBackgroundResource(R.mipmap.auth_select);
                                ivAuth2.setBackgroundResource(R.mipmap.auth_select);
                                tvUploading.setVisibility(View.GONE);
                                etName.setEnabled(false);
                                etIdentityCard.setEnabled(false);
                                flCert1.setClickable(false);
                                flCert2.setClickable(false);
                                break;
                            case 2:             //已认证
                                line1.setVisibility(View.VISIBLE);
                                line2.setVisibility(View.VISIBLE);
                                line3.setVisibility(View.VISIBLE);
                                line4.setVisibility(View.VISIBLE);
                                ivAuth1.setBackgroundResource(R.mipmap.auth_select);
                                ivAuth2.setBackgroundResource(R.mipmap.auth_select);
                                ivAuth3.setBackgroundResource(R.mipmap.auth_select);
                                tvUploading.setVisibility(View.GONE);
                                etName.setEnabled(false);
                                etIdentityCard.setEnabled(false);
                                flCert1.setClickable(false);
                                flCert2.setClickable(false);
                                break;
                        }
                        // The saved name, ID number and images are shown in every state, but
                        // loading the server images does not set path1 or path2, so a new
                        // submission still needs both photos picked again.
                        String name = data.getName();
                        if (!TextUtils.isEmpty(name)) {
                            etName.setText(name);
                        }
                        String certId = data.getCertID();

                        if (!TextUtils.isEmpty(certId)) {
                            etIdentityCard.setText(certId);
                        }
                        String url1 = data.getCertImg1();
                        String url2 = data.getCertImg2();
                        if (!TextUtils.isEmpty(url1)) {
                            // The server returns image paths relative to ConstantUtils.RES_URL, so
                            // the prefix is added before loading.
                            GlideUtils.displayImage(getApplicationContext(), ConstantUtils.RES_URL + url1, ivCert1, R.mipmap.app_default);
                        }

                        if (!TextUtils.isEmpty(url2)) {
                            GlideUtils.displayImage(getApplicationContext(), ConstantUtils.RES_URL + url2, ivCert2, R.mipmap.app_default);
                        }
                    }else {
                        ToastUtil.tosi(getApplicationContext(),body.getErrmsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {

            }
        });


    }


    @OnClick({R.id.iv_back, R.id.tv_uploading,R.id.fl_cert1, R.id.fl_cert2})
    @Optional
    public void onClicked(View v) {
        if (!fastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:          //返回
                finish();
                break;
            case R.id.tv_uploading:     //提交
                uploadAnthentication();
                break;

            case R.id.fl_cert1:
                // mPosition records which slot (1 back, 2 front) the next picked or cropped image
                // fills, also when the permission is asked for first.
                mPosition = 1;
                if (hasPermission()) {
                    popupwindow.openPopupWindow(v);
                } else {
                    //请求权限
                    EasyPermissions.requestPermissions(this, "需要相机和读写手机存储权限，拍照或获取相册照片", CAMERA_REQUEST_CODE, CAMERA_STORAGE);
                }
                break;
            case R.id.fl_cert2:
                mPosition = 2;
                if (hasPermission()) {
                    popupwindow.openPopupWindow(v);
                } else {
                    //请求权限
                    EasyPermissions.requestPermissions(this, "需要相机和读写手机存储权限，拍照或获取相册照片", CAMERA_REQUEST_CODE, CAMERA_STORAGE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 上传审核信息
     */
    private void uploadAnthentication() {
        // The checks run in order and only the first failure is shown as a toast; compression
        // starts only when every check passes.
        String name = etName.getText().toString().trim();
        String card = etIdentityCard.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.tosi(this,"请输入姓名");
        }else if(TextUtils.isEmpty(card)){
            ToastUtil.tosi(this,"请输入身份证号");
        }else if(!RegexUtils.isIDCard18(card)){
            ToastUtil.tosi(this,"请输入正确的身份证号");
        }else if(TextUtils.isEmpty(path1) || TextUtils.isEmpty(path2)){
            ToastUtil.tosi(this,"请上传身份证正反面");
        }else {
            compressPicture();
        }
    }

    /**
     * 图片压缩
     */
    public void compressPicture() {
        // There are two independent Luban jobs, one per image, so their callbacks can arrive in
        // any order. ignoreBy(100) leaves files under 100 KB uncompressed, and onSuccess still
        // hands back a file. If a job fails, onError does nothing, so that image is not uploaded
        // and uploadInfo is not reached. Each submission counts its uploads afresh.
        mNum = 0;
        // The back image is compressed into the app's external storage directory.
        Luban.with(this)
                .load(path1)
                .ignoreBy(100)
                .setTargetDir(ConstantUtils.getExternalStorageFilePath(this))
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        path1 = file.getAbsolutePath();
                        Log.e(TAG, "path = " + path1);
                        // Tag 1 makes the upload callback store its result in cert1Value.
                        doUploadPicture(path1,1);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                    }
                }).launch();

        Luban.with(this)
                .load(path2)
                .ignoreBy(100)
                .setTargetDir(ConstantUtils.getExternalStorageFilePath(this))
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        path2 = file.getAbsolutePath();
                        Log.e(TAG, "path = " + path2);
                        doUploadPicture(path2,2);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                    }
                }).launch();
    }

    /**
     * 上传图片
     *
     * @param path
     */
    private void doUploadPicture(String path,int position) {
        // One dialog stands for both uploads: the one the other upload showed is closed first.
        DialogUIUtils.dismiss(mDialog);
        mDialog = DialogUIUtils.showLoading(this, "上传中...", true, true, true, false).show();
        File file = new File(path);
        // 创建 RequestBody，用于封装构建RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        // MultipartBody.Part  和后端约定好Key，这里的partName是用file
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        Call<BaseBean<String>> upload = RetrofitUtils.getInstance().uploads(mToken, body);
        upload.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> uploadBean = response.body();
                Log.e("TAG","onRespo");
                if (uploadBean != null) {
                    int code = uploadBean.getCode();
                    Log.e(TAG,"code = "+code);
                    // For example, if the front upload succeeds first, mNum becomes 1 and the
                    // dialog stays open; when the back upload succeeds, mNum becomes 2 and
                    // uploadInfo runs. If either upload fails, mNum stays below 2 and nothing is
                    // submitted, and tapping submit again resets mNum and uploads both images
                    // again.
                    if (code == 0) {
                        //上传成功
                        if (position==1) {
                            cert1Value = uploadBean.getData();
                        }else if (position==2){
                            cert2Value = uploadBean.getData();
                        }
                        mNum++;
                        if(mNum==2){
                            uploadInfo();
                        }
                    }else {
                        // Any failed upload closes the shared dialog, even if the other upload is
                        // still running.
                        DialogUIUtils.dismiss(mDialog);
                        ToastUtil.tosi(getApplicationContext(),uploadBean.getErrmsg());
                    }
                }else {
                    DialogUIUtils.dismiss(mDialog);
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                DialogUIUtils.dismiss(mDialog);
            }
        });
    }

    /**
     * Posts the verification form as JSON with the keys img1, img2, name and certid, using the two
     * values stored by the upload callbacks.
     */
    private void uploadInfo() {
        Gson gson = new Gson();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("img1",cert1Value);
        paramsMap.put("img2",cert2Value);
        // The name and ID are read from the fields again here without trim, so they can differ
        // from the trimmed text that was validated.
        paramsMap.put("name",etName.getText().toString());
        paramsMap.put("certid",etIdentityCard.getText().toString());
        String strEntity = gson.toJson(paramsMap);
        Log.e(TAG,"json length = "+strEntity.length());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), strEntity);
        Call<BaseBean<String>> anthentication = RetrofitUtils.getInstance().anthentication(mToken, body);
        anthentication.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> anthenticationBean = response.body();
                if (anthenticationBean != null) {
                    int code = anthenticationBean.getCode();
                    Log.e(TAG,"uploadAnthentication code = "+code);
                    // On success the screen shows the same pending state as state 1 in
                    // getAuthInfo; every branch closes the dialog.
                    if (code == 0) {
                        DialogUIUtils.dismiss(mDialog);
                        line1.setVisibility(View.VISIBLE);
                        line2.setVisibility(View.VISIBLE);
                        ivAuth1.setBackgroundResource(R.mipmap.auth_select);
                        ivAuth2.setBackgroundResource(R.mipmap.auth_select);
                        tvUploading.setVisibility(View.GONE);
                        etName.setEnabled(false);
                        etIdentityCard.setEnabled(false);
                        flCert1.setClickable(false);
                        flCert2.setClickable(false);
                    } else{
                        ToastUtil.tosi(getApplicationContext(), anthenticationBean.getErrmsg());
                        DialogUIUtils.dismiss(mDialog);
                    }
                }else {
                    DialogUIUtils.dismiss(mDialog);
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                DialogUIUtils.dismiss(mDialog);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK and a crop error are ignored, including the permission check below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Album picks are used as they are, with no crop, while camera shots go through
                // UCrop first.
                case GALLERY_REQUEST_CODE:      //相册选择返回
                    fromGallery(data);
                    break;
                case CAMERA_REQUEST_CODE:       //相机拍照返回
                    formCamera();
                    break;

                case UCrop.REQUEST_CROP: //裁剪的回调
                    crop(data);
                    break;
                case UCrop.RESULT_ERROR:
                    cropError(data);
                    break;
                default:
                    break;
            }
            switch (requestCode) {
                // Handles the return from the app settings screen opened by onPermissionsDenied;
                // it is reached only when that screen reports RESULT_OK.
                case AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE:
                    if (hasPermission()) {
                        ToastUtil.tosi(this, "权限授权成功！");
                    } else {
                        ToastUtil.tosi(this, "未授权权限！");
                    }
                    break;
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            cropError(data);
        }
    }


    /**
     * Sends the photo that the popup saved at mTempPhotoPath to UCrop. From Android N onward the
     * FileProvider Uri is used, because file Uris cannot be shared there. The crop result comes
     * back as UCrop.REQUEST_CROP and is handled by crop.
     */
    public void formCamera() {
        Log.e(TAG, "formCamera");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //如果在Android7.0以上,使用FileProvider获取Uri
            UCropUtil.cropRawPhoto( this, popupwindow.mProviderUri, popupwindow.mTempPhotoPath, 60);
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            UCropUtil.cropRawPhoto(this, popupwindow.mUri, popupwindow.mTempPhotoPath, 60);
        }

    }

    /**
     * Looks up the file path of the picked image in the MediaStore DATA column and stores it in
     * the slot chosen by mPosition, where any value other than 1 means the front slot. A null or
     * empty cursor leaves both paths unchanged.
     */
    public void fromGallery(Intent data) {
        Log.e(TAG, "fromGallery");
        getContentResolver();
        uri = data.getData();
// 获得图片的真实路径
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if ((cursor != null) && cursor.moveToFirst()) {
            if (mPosition == 1) {
                path1 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                GlideUtils.displayImage(this, path1, ivCert1, R.mipmap.app_default);
            }else {
                path2 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                GlideUtils.displayImage(this, path2, ivCert2, R.mipmap.app_default);
            }
        }
    }

    /**
     * Turns the UCrop output Uri into an absolute path for the slot chosen by mPosition and
     * previews it.
     */
    public void crop(Intent data) {
        Log.e(TAG, "crop");
        uri = UCrop.getOutput(data);    //获取裁剪的Uri
        if (mPosition==1){
            path1 = UriToPathUtil.getImageAbsolutePath(this, UCrop.getOutput(data));
            Log.e(TAG, "crop path1 = " + path1);
            GlideUtils.displayImage(this, path1, ivCert1, R.mipmap.app_default);
        }else{
            path2 = UriToPathUtil.getImageAbsolutePath(this, UCrop.getOutput(data));
            Log.e(TAG, "crop path2 = " + path2);
            GlideUtils.displayImage(this, path2, ivCert2, R.mipmap.app_default);
        }


    }

    public void cropError(Intent data) {
        Log.e(TAG, "cropError");
        // Shows the message of the crop error that UCrop attached to the result intent.
        ToastUtil.tosi(this, UCrop.getError(data).getMessage());

    }

    public boolean hasPermission() {
        return EasyPermissions.hasPermissions(this, CAMERA_STORAGE);
    }

    /**
     * The popup is always anchored at flCert1, whichever slot was tapped; the slot to fill still
     * comes from mPosition, which was set before the request.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        popupwindow.openPopupWindow(flCert1);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog is shown only when a permission was permanently denied; otherwise
        // nothing happens and the user can tap a slot again to be asked again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限设置")
                    .setRationale("我们需要拍照和读写手机存储权限，请打开应用设置授权该权限")
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
