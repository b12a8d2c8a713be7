/*
 * Shows one job posting fetched with the key passed in the intent, and lets a user who has a
 * stored token save or unsave it, apply for it, or open a chat with its poster. initView creates
 * the preferences helper and the sample-picture size, initData reads the token and intent extras,
 * then getJobDetail runs asynchronously and its success callback fills mJobDetailData, the
 * coordinates, the saved state and the image URLs, and calls setJobData to fill the views. The
 * click handlers check login, then call the collect, cancel or deliver endpoints, whose callbacks
 * show a toast and, for collect and cancel, update isCollect and the icon. startPrivateChat opens
 * a RongIM private conversation and inserts a job card built from the loaded data.
 */
package com.w806937180.jgy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.w806937180.jgy.R;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.bean.JobDetailsBean;
import com.w806937180.jgy.rong.message.JobInfoMessage;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.DateUtils;
import com.w806937180.jgy.utils.DensityUtils;
import com.w806937180.jgy.utils.GlideUtils;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobDetailActivity extends BaseActivity {

    /**
     * Overridden with an empty body, so the BaseActivity implementation of setStatusBar does not
     * run for this screen.
     */
    @Override
    protected void setStatusBar() {}

    @BindView(R.id.iv_baj_logo)
    ImageView ivJobIcon;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_job_name)
    TextView tvJobName;
    @BindView(R.id.tv_work_demad_number)
    TextView tvWorkNumber;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_employee_name)
    TextView tvEmployeeName;
    @BindView(R.id.tv_settlement_name)
    TextView tvSettlement;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_publish_date)
    TextView tvPublishDate;
    @BindView(R.id.tv_work_experience)
    TextView tvWorkExperience;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_work_describe)
    TextView tvWorkDescribe;
    @BindView(R.id.tv_company_name1)
    TextView tvCompanyName1;
    @BindView(R.id.tv_company_type)
    TextView tvCompanyType;
    @BindView(R.id.tv_company_scale)
    TextView tvCompanyScale;
    @BindView(R.id.tv_company_address)
    TextView tvCompanyAddress;
    @BindView(R.id.tv_company_reversion_rate)
    TextView tvCompanyReversionRate;
    @BindView(R.id.ll_sample)
    LinearLayout llSample;
    @BindView(R.id.ll_sample_picture)
    LinearLayout llSamplePicture;
    @BindView(R.id.iv_company_logo)
    ImageView ivCompanyLogo;
    /**
     * Read once in initData from the "app_date" preferences and sent with every request made here.
     */
    private String token;
    private SPUtil spUtil;
    /**
     * Taken from the "jobPublishPk" extra; it stays null when the extra is absent and is still
     * passed to the detail, collect, cancel and deliver calls.
     */
    private String jobPk;
    /**
     * The poster's id from the intent; used as the chat target and as the sender of the inserted
     * job card, and passed on to CompanyCardActivity as "userPk".
     */
    private String userId;
    private JobDetailsBean mJobDetailData;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    /**
     * Mirrors the server's saved state: set from isInterest when the detail loads and changed only
     * after a collect or cancel call returns code 0. It decides which of the two calls the collect
     * button makes.
     */
    private boolean isCollect;
    /**
     * Side length of each sample picture in dp, set in initView before any picture is added.
     */
    private float mSamplePictureWidth;
    /**
     * Full URLs for the picture viewer; all three are handed to ShowPictureActivity together with
     * the tapped position.
     */
    private String image1Url;
    private String image2Url;
    private String image3Url;
    /**
     * Kilometres after initData divides the extra by 1000; stays 0 when the extra is missing.
     */
    private double distance;
    private double lon;
    private double lat;
    private String userName;
    /**
     * True when the intent's "isChat" extra is true; the chat button then closes this screen
     * instead of starting a conversation.
     */
    private boolean isChat;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_job_detail);
    }

    @Override
    protected void initView() {
        super.initView();
        // initData reads the token through spUtil, so it depends on this assignment having already
        // run.
        spUtil = new SPUtil(this, "app_date");
        // Computed here so mSamplePictureWidth is ready before setJobData adds any sample picture.
        getSamplePictureWidth();
    }

    @Override
    protected void initData() {
        super.initData();
        token = spUtil.getString("token", "");

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("jobPublishPk")) {
                jobPk = intent.getStringExtra("jobPublishPk");
                Log.e("TAG", "jobpk = " + jobPk);
            } else {
                Log.e("TAG", "jobPublishPk is null  ");
            }

            if (intent.hasExtra("distance")) {
                distance = intent.getDoubleExtra("distance", 0);
                // The value is shown with a "km" suffix, so 2500 becomes 2.5 and later displays as
                // "2.5km".
                distance = distance / 1000;
                Log.e("TAG", "jobdetail ==  " + distance);
            }

            if (intent.hasExtra("userId")) {
                userId = intent.getStringExtra("userId");
                Log.e("TAG", "userId = " + userId);
            }

            if (intent.hasExtra("userName")) {
                userName = intent.getStringExtra("userName");
                Log.e("TAG", "userName = " + userName);
            }

            if (intent.hasExtra("isChat")) {
                isChat =  intent.getBooleanExtra("isChat", false);
            }
        } else {
            Log.e("TAG", "intent is null");
        }

        Log.e(TAG, "userpk = " + userId);


        // The request is asynchronous; the views stay empty until its callback calls setJobData.
        getJobDetail();
    }

    @OnClick({R.id.iv_back, R.id.iv_collect, R.id.tv_deliver,
            R.id.tv_chat, R.id.rl_company_detail, R.id.ll_address})
    @Optional
    public void onClicked(View v) {
        // A click is handled only when fastClick() returns true.
        if (fastClick()) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.iv_collect:
                    //收藏
                    Log.e(TAG, "isCollect = " + isCollect);
                    // isCollect is not changed here, only in the callbacks, so a second tap before
                    // the response arrives repeats the same call.
                    if (isLogin()) {
                        if (isCollect) {
                            //取消收藏
                            cancelCollect();

                        } else {
                            jobCollect();
                        }
                    }
                    break;
                case R.id.tv_deliver:
                    //投递简历
                    if (isLogin()) {
                        deliverJob();
                    }
                    break;
                case R.id.tv_chat:
                    //聊一聊
                    if (isLogin()) {
                        // Without isChat, a conversation starts only once the detail has loaded,
                        // because startPrivateChat reads mJobDetailData.
                        if (isChat) {
                            finish();
                        } else if (mJobDetailData != null) {
                            startPrivateChat();
                        }
                    }
                    break;
                case R.id.rl_company_detail:
                    //公司名片
                    if (mJobDetailData == null) {
                        break;
                    }
                    Intent intent = new Intent(this, CompanyCardActivity.class);
                    intent.putExtra("type", mJobDetailData.getCompanytype());
                    intent.putExtra("scale", mJobDetailData.getCompanyscale());
                    intent.putExtra("address", mJobDetailData.getArea_detail());
                    // The company card gets the poster id from the intent, not from the loaded
                    // detail.
                    intent.putExtra("userPk", userId);
                    intent.putExtra("company_name", mJobDetailData.getCompanyname());
                    startActivity(intent);
                    break;
                case R.id.ll_address:
                    //公司位置
                    Intent addressIntent = new Intent(this, BaiduMapActivity.class);
                    addressIntent.putExtra("lon", lon);
                    addressIntent.putExtra("lat", lat);
                    startActivity(addressIntent);
                    break;
            }
        }
    }

    /**
     * Requests the detail with the stored token and jobPk. Code 0 is success; any other code shows
     * the server's errmsg, and a null body shows a generic failure toast, leaving every field
     * unchanged.
     */
    private void getJobDetail() {
        Call<BaseBean<JobDetailsBean>> jobByPK = RetrofitUtils
                .getInstance().getJobByPK(token, jobPk);
        Log.e("TAG", "jobpk = " + jobPk);
        jobByPK.enqueue(new Callback<BaseBean<JobDetailsBean>>() {
            @Override
            public void onResponse(Call<BaseBean<JobDetailsBean>> call, Response<BaseBean<JobDetailsBean>> response) {
                BaseBean<JobDetailsBean> body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    if (code == 0) {
                        // mJobDetailData stays null until this succeeds. The company card and chat
                        // actions do nothing without it, and lon/lat stay 0.0 until this point.
                        mJobDetailData = body.getData();
                        // setJobData runs before the coordinates, saved state and image URLs are
                        // stored.
                        setJobData(body.getData());
                        //获取经纬度
                        lon = mJobDetailData.getLongitude();
                        lat = body.getData().getLatitude();


                        String isInterest = body.getData().getIsInterest();
                        Log.e(TAG, "isInterest = " + isInterest);
                        // Only the exact string "N" counts as not saved; any other value,
                        // including null, is treated as saved and shows the selected icon.
                        if ("N".equals(isInterest)) {
                            //未收藏
                            isCollect = false;
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.collect_normal);
                            ivCollect.setImageBitmap(bitmap);
                        } else {
                            isCollect = true;
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.collect_select);
                            ivCollect.setImageBitmap(bitmap);
                        }


                        // These are set whether or not each path is empty, unlike the thumbnails
                        // in setJobData, which skip empty paths.
                        image1Url = ConstantUtils.RES_URL + mJobDetailData.getSampleimage1();
                        image2Url = ConstantUtils.RES_URL + mJobDetailData.getSampleimage2();
                        image3Url = ConstantUtils.RES_URL + mJobDetailData.getSampleimage3();

                    } else {
                        ToastUtil.tosi(JobDetailActivity.this, body.getErrmsg());
                    }
                } else {
                    ToastUtil.tosi(JobDetailActivity.this, "获取职位信息失败");
                }
            }

            @Override
            public void onFailure(Call<BaseBean<JobDetailsBean>> call, Throwable t) {
                ToastUtil.tosi(JobDetailActivity.this, "获取职位信息失败：" + t.getMessage());
            }
        });
    }


    /**
     * Applies for the job by sending its key and a fixed note; the result is only reported by
     * toast and no field changes.
     */
    private void deliverJob() {
        Map<String, Object> map = new HashMap<>();
        map.put("jobPublishPk", jobPk);
        map.put("note", "提交申请");
        Call<BaseBean<String>> delivere = RetrofitUtils.getInstance().delivere(token, map);
        delivere.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> body = response.body();
                if (body != null) {
                    if (body.getCode() == 0) {
                        ToastUtil.tosi(JobDetailActivity.this, "投递成功");
                    } else {
                        ToastUtil.tosi(JobDetailActivity.this, body.getErrmsg());
                    }
                } else {
                    ToastUtil.tosi(JobDetailActivity.this, "投递失败");
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                ToastUtil.tosi(JobDetailActivity.this, "投递失败：" + t.getMessage());
            }
        });
    }

    /**
     * Removes the job from the saved list; on code 0 it clears isCollect and switches the icon
     * back to the normal image.
     */
    private void cancelCollect() {
        Call<BaseBean<String>> cancelCollect = RetrofitUtils.getInstance().cancelCollect(token, jobPk);
        cancelCollect.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    Log.e(TAG, "cancelCollect code = " + code);
                    if (code == 0) {
                        isCollect = false;
                        ToastUtil.tosi(JobDetailActivity.this, "取消职位收藏成功");
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.collect_normal);
                        ivCollect.setImageBitmap(bitmap);
                    } else {
                        ToastUtil.tosi(JobDetailActivity.this, body.getErrmsg());
                    }
                } else {
                    ToastUtil.tosi(JobDetailActivity.this, "取消职位收藏失败");
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                ToastUtil.tosi(JobDetailActivity.this, "取消职位收藏失败：" + t.getMessage());
            }
        });
    }

    /**
     * Saves the job; on code 0 it sets isCollect and shows the selected icon, otherwise the state
     * stays as it was.
     */
    private void jobCollect() {

        Call<BaseBean<String>> jobCollect = RetrofitUtils.getInstance().jobCollect(token, jobPk);
        jobCollect.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    Log.e(TAG, "jobCollect code = " + code);
                    if (code == 0) {
                        isCollect = true;
                        ToastUtil.tosi(JobDetailActivity.this, "职位收藏成功");
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.collect_select);
                        ivCollect.setImageBitmap(bitmap);
                    } else {
                        ToastUtil.tosi(JobDetailActivity.this, body.getErrmsg());
                    }
                } else {
                    ToastUtil.tosi(JobDetailActivity.this, "职位收藏失败");
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                ToastUtil.tosi(JobDetailActivity.this, "职位收藏失败：" + t.getMessage());
            }
        });
    }

    /**
     * Fills every view from the loaded detail. Optional labels are hidden when their value is
     * empty, while the experience, date and company fields show fallback text instead.
     */
    private void setJobData(JobDetailsBean data) {
        //设置数据

        String url = data.getPortrait();

        // An empty portrait becomes an empty URL, so both image views show the app_default
        // placeholder.
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            url = ConstantUtils.RES_URL + url;
        }

        GlideUtils.displayImage(this, url, ivJobIcon, R.mipmap.app_default);
        GlideUtils.displayImage(this, url, ivCompanyLogo, R.mipmap.app_default);

        tvCompanyName.setText(data.getCompanyname());
        tvJobName.setText(data.getPostname());
        tvWorkNumber.setText(data.getWorkdemandnumber() + "名");
        // Set to the company name first, then replaced by the category name below or hidden when
        // that is empty.
        tvCategoryName.setText(data.getCompanyname());

        // The area_id value is shown as the city text.
        if (TextUtils.isEmpty(data.getArea_id())) {
            tvCity.setVisibility(View.GONE);
        } else {
            tvCity.setText(data.getArea_id());
        }

        if (TextUtils.isEmpty(data.getCatory_name())) {
            tvCategoryName.setVisibility(View.GONE);
        } else {
            tvCategoryName.setText(data.getCatory_name());
        }

        if (TextUtils.isEmpty(data.getEmployee_name())) {
            tvEmployeeName.setVisibility(View.GONE);
        } else {
            tvEmployeeName.setText(data.getEmployee_name());
        }

        // getName supplies the settlement label.
        if (TextUtils.isEmpty(data.getName())) {
            tvSettlement.setVisibility(View.GONE);
        } else {
            tvSettlement.setText(data.getName());
        }

        //月薪
        String mPrice;
        String employee_name = data.getEmployee_name();
        double startmonthsalary = data.getStartmonthsalary();
        double endmonthsalary = data.getEndmonthsalary();
        double price = data.getPrice();
        // A null employee type means "面议". For "合同工" the monthly range is shown in thousands, e.g.
        // 5000 and 8000 give "5.0k-8.0k/月"; any other type shows the hourly price, e.g. 25 gives
        // "25.0元/小时", and 0 gives "面议".
        if (employee_name == null) {
            mPrice = "面议";
        } else if (employee_name.equals("合同工")) {
            // Both bounds must be non-zero; a range with one missing end falls back to "面议".
            if (startmonthsalary != 0 && endmonthsalary != 0) {
                mPrice = startmonthsalary / 1000 + "k-" + endmonthsalary / 1000 + "k/月";
            } else {
                mPrice = "面议";
            }
        } else {
            if (price == 0) {
                mPrice = "面议";
            } else {
                mPrice = price + "元/小时";
            }
        }

        tvPrice.setText(mPrice);

        // One decimal with a leading zero, so 1.26 shows as "1.3km" and a missing distance as
        // "0.0km".
        DecimalFormat df = new DecimalFormat("#0.0");
        String distances = df.format(distance);

        tvDistance.setText(distances + "km");

        String date = DateUtils.longToString(data.getPublishdate(), DateUtils.DatePattern.ONLY_DAY);
        tvPublishDate.setText(date);

        int experience = data.getExperience();

        // An experience of 0 means no requirement.
        if (experience == 0) {
            tvWorkExperience.setText("工作经验：不限");
        } else {
            tvWorkExperience.setText("工作经验：" + experience + "年");
        }

        // A timestamp of 0 means the period is open-ended, shown as "长期有效"; the end date below
        // follows the same rule.
        if (data.getWorkbegintime() == 0) {
            tvStartTime.setText("开始日期：长期有效");
        } else {
            String beginTime = DateUtils.longToString(data.getWorkbegintime(),
                    DateUtils.DatePattern.ONLY_DAY);
            tvStartTime.setText("开始日期：" + beginTime);
        }

        if (data.getWorkendtime() == 0) {
            tvEndTime.setText("结束日期：长期有效");
        } else {
            String endTime = DateUtils.longToString(data.getWorkendtime(),
                    DateUtils.DatePattern.ONLY_DAY);
            tvEndTime.setText("结束日期：" + endTime);
        }

        tvWorkDescribe.setText(data.getJobdescription());

        //样品图片
        String picture1 = data.getSampleimage1();
        String picture2 = data.getSampleimage2();
        String picture3 = data.getSampleimage3();

        Log.e(TAG, "picture1 = " + picture1 + ", picture2 = " + picture2 + ", picture3" + picture3);

        // The whole section is hidden only when all three paths are empty. Otherwise each
        // non-empty picture is added with its fixed slot 0 to 2, so the position sent to the
        // viewer matches the image index even when an earlier slot is empty.
        if (TextUtils.isEmpty(picture1) && TextUtils.isEmpty(picture2) && TextUtils.isEmpty(picture3)) {
            llSample.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(picture1)) {
                addSamplePicture(ConstantUtils.RES_URL + picture1, 0);
            }

            if (!TextUtils.isEmpty(picture2)) {
                addSamplePicture(ConstantUtils.RES_URL + picture2, 1);
            }

            if (!TextUtils.isEmpty(picture3)) {
                addSamplePicture(ConstantUtils.RES_URL + picture3, 2);
            }
        }

        // The company card section repeats the name, with "暂无" shown for a missing type or scale.
        tvCompanyName1.setText(data.getCompanyname());

        if (TextUtils.isEmpty(data.getCompanytype())) {
            tvCompanyType.setText("公司类型：暂无");
        } else {
            tvCompanyType.setText("公司类型：" + data.getCompanytype());
        }


        if (TextUtils.isEmpty(data.getCompanyscale())) {
            tvCompanyScale.setText("公司规模：暂无");
        } else {
            tvCompanyScale.setText("公司规模：" + data.getCompanyscale());
        }

        tvCompanyAddress.setText(data.getArea_detail());

    }

    /**
     * Builds a job card from the loaded detail and inserts it into the private conversation with
     * the poster. isContractwork is "1" for "合同工" and "2" otherwise, and the price is copied from
     * tvPrice so it matches what the screen shows.
     */
    private void startPrivateChat() {

        JobInfoMessage jobInfoMessage = new JobInfoMessage();
        jobInfoMessage.setmPostName(mJobDetailData.getPostname());

        if ("合同工".equals(mJobDetailData.getEmployee_name())) {

            jobInfoMessage.setIsContractwork("1");
        } else {
            jobInfoMessage.setIsContractwork("2");
        }

        jobInfoMessage.setmJobPk(mJobDetailData.getPk_recruit_job_publish());
        jobInfoMessage.setmPrice(tvPrice.getText().toString());

        String info = "";

        // Non-empty labels are joined with "/": area "A" and category "B" with the rest empty
        // build "A/B/", which the trimming step below turns into "A/B".
        if (!TextUtils.isEmpty(mJobDetailData.getArea_id())) {
            info = info + mJobDetailData.getArea_id() + "/";
        }
        if (!TextUtils.isEmpty(mJobDetailData.getCatory_name())) {
            info = info + mJobDetailData.getCatory_name() + "/";
        }
        if (!TextUtils.isEmpty(mJobDetailData.getEmployee_name())) {
            info = info + mJobDetailData.getEmployee_name() + "/";
        }
        if (!TextUtils.isEmpty(mJobDetailData.getName())) {
            info = info + mJobDetailData.getName() + "/";
        }
        // drop the trailing separator
        jobInfoMessage.setmInfo(info.isEmpty() ? info : info.substring(0, info.length() - 1));
        jobInfoMessage.setmPortrait(mJobDetailData.getPortrait());
        jobInfoMessage.setmUserPk(userId);
        // The raw kilometre value is sent unformatted, so 1.2345 becomes "1.2345" rather than the
        // one-decimal text shown on screen.
        jobInfoMessage.setmDistance("" + distance);

        // The conversation opens first; the card is then inserted locally as an incoming message
        // from userId with empty sender text.
        RongIM.getInstance().startPrivateChat(this, userId, userName);

        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE,
                userId, "", new Message.ReceivedStatus(1), jobInfoMessage,
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {

                        // The inserted message's id is stored under "message_id" in the "app_date"
                        // preferences.
                        spUtil.putInt("message_id", message.getMessageId());
                        Log.e("TAG", "onSuccess =======");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.e("TAG", "onError =======");
                    }
                });

    }

    /**
     * Inflates one square thumbnail with side mSamplePictureWidth dp converted to pixels and an
     * 8dp right margin, and appends it to llSamplePicture, so thumbnails appear in the order they
     * are added.
     */
    public void addSamplePicture(String url, int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_sample_picture, null, false);
        //设置宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(this, mSamplePictureWidth),
                DensityUtils.dp2px(this, mSamplePictureWidth));

        Log.e(TAG, "mSamplePictureWidth = " + mSamplePictureWidth + ", " +
                DensityUtils.dp2px(this, mSamplePictureWidth));
        params.setMargins(0, 0, DensityUtils.dp2px(this, 8), 0);

        view.setLayoutParams(params);
        llSamplePicture.addView(view);

        SamplePictureViewHolder holder = new SamplePictureViewHolder(view);
        // The slot index is stored on the view and read back in onClick to open the viewer at that
        // image.
        holder.mItemView.setTag(position);
        GlideUtils.displayImage(this, url, holder.ivSamplepicture, R.mipmap.app_default);
    }

    /**
     * Binds one thumbnail view through ButterKnife. As an inner class it reads the activity's
     * image URLs and starts ShowPictureActivity directly.
     */
    public class SamplePictureViewHolder {
        @BindView(R.id.iv_sample_picture)
        ImageView ivSamplepicture;

        private View mItemView;

        public SamplePictureViewHolder(View itemView) {

            ButterKnife.bind(this, itemView);
            mItemView = itemView;
        }

        @OnClick(R.id.iv_sample_picture)
        @Optional
        public void onClick(View v) {

            // Subject to the same fastClick() guard as the activity's buttons.
            if (fastClick()) {
                Intent intent = new Intent(JobDetailActivity.this, ShowPictureActivity.class);
                intent.putExtra("image1Url", image1Url);
                intent.putExtra("image2Url", image2Url);
                intent.putExtra("image3Url", image3Url);
                // The cast relies on addSamplePicture having set an Integer tag before the view
                // can be clicked.
                intent.putExtra("position", (int) mItemView.getTag());
                startActivity(intent);
            }
        }
    }

    /**
     * Splits the screen width in dp into three equal sides after removing 6 × 8 dp of spacing: a
     * 360dp wide screen gives (360 − 48) / 3 = 104dp per picture.
     */
    private void getSamplePictureWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        mSamplePictureWidth = (DensityUtils.px2dp(this, screenWidth) - 6 * 8) / 3f;
    }

    /**
     * Reads the token fresh from preferences rather than using the token field, and shows a login
     * prompt toast when it is empty.
     */
    private boolean isLogin() {
        SPUtil spUtil = new SPUtil(this, "app_date");
        String token = spUtil.getString("token", "");

        if (TextUtils.isEmpty(token)) {
            ToastUtil.tosi(this, "请您先登录");
            return false;
        } else {
            return true;
        }
    }
}
