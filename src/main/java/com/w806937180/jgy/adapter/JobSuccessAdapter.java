/*
 * Binds a list of job applications into rows showing the job's details, pay, distance and publish
 * date, plus action buttons chosen by the application's pay state. getView fills each recycled row
 * and attaches click listeners that capture that row's application id, user id and pay state. The
 * remind and confirm taps call the nested Retrofit interface, using a token read from shared
 * preferences. A confirmed payment removes the row's bean from the list the adapter holds and
 * redraws. The salary button instead opens a web page activity with the ids as extras. The list
 * given to the constructor or to setData is the same object the adapter reads and later shrinks.
 */
package com.w806937180.jgy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.SuperWebViewActivity;
import com.w806937180.jgy.bean.AllJobBean;
import com.w806937180.jgy.bean.WXLoginBean;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.GlideUtils;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public class JobSuccessAdapter extends BaseAdapter {
    private Activity mContext;
    ArrayList<AllJobBean.DataBean> mJobBeanList;
    SPUtil spUtil;
    LayoutInflater inflater;
    /**
     * Shared field that each getView call overwrites with the holder of the row being bound. The
     * listeners never read it; they capture final locals, so per-row values live in those
     * captures, not here.
     */
    ViewHolder2 holder2;
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(ConstantUtils.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    /**
     * Proxy for the two Remind endpoints, used by both reminds and confirms.
     */
    Remind remind = retrofit.create(Remind.class);

    public JobSuccessAdapter(Activity context, ArrayList<AllJobBean.DataBean> jobBeenList) {
        mContext = context;
        mJobBeanList = jobBeenList;
    }

    /**
     * Replaces the list reference and redraws. Later removals in confirms act on whatever list was
     * set last.
     */
    public void setData(ArrayList<AllJobBean.DataBean> list) {
        mJobBeanList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the list is null, so the constructor and setData need a
        // non-null list.
        return mJobBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates and looks up child views only for a new row. A recycled row takes the holder
        // stored in its tag, so the tag must be set before the row is reused.
        if (convertView == null) {
            inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.job_success_item, parent, false);
            holder2 = new ViewHolder2();
            holder2.iv_company_logo = (ImageView) convertView.findViewById(R.id.iv_company_logo);
            holder2.tvPostName = (TextView) convertView.findViewById(R.id.tv_post_name);
            holder2.tvCampanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder2.tvAreaID = (TextView) convertView.findViewById(R.id.tv_city);
            holder2.tvCategoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
            holder2.tvEmployeeName = (TextView) convertView.findViewById(R.id.tv_employee_type);
            holder2.tvSettlementName = (TextView) convertView.findViewById(R.id.tv_settlement_type);
            holder2.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder2.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder2.tvPublishDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder2.tvRemindBalance = (TextView) convertView.findViewById(R.id.tv_remind_balance);
            holder2.tvCheckSalar = (TextView) convertView.findViewById(R.id.tv_check_salary);
            holder2.tvConfirmGathering = (TextView) convertView.findViewById(R.id.tv_confirm_gathering);
            convertView.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) convertView.getTag();
        }
        // The bean is fetched by position at bind time, and the listeners below close over it and
        // the final ids, not over the position.
        final AllJobBean.DataBean jobBean = mJobBeanList.get(position);
        holder2.tvPostName.setText(jobBean.getPostname());
        holder2.tvCampanyName.setText(jobBean.getCompanyname());
        final String userApplyPk = jobBean.getPk_job_userapply();//报名id
        final String userPk = jobBean.getPk_user();//报名者id
        // Each optional field sets visibility in both branches, because a recycled row may still
        // carry the previous row's GONE or VISIBLE state.
        if (jobBean.getArea_id() == null) {
            holder2.tvAreaID.setVisibility(View.GONE);
        } else {
            holder2.tvAreaID.setVisibility(View.VISIBLE);
            holder2.tvAreaID.setText(jobBean.getArea_id());
        }
        if (jobBean.getCatory_name() == null) {
            holder2.tvCategoryName.setVisibility(View.GONE);
        } else {
            holder2.tvCategoryName.setVisibility(View.VISIBLE);
            holder2.tvCategoryName.setText(jobBean.getCatory_name());
        }
        if (jobBean.getEmployee_type() == null) {
            holder2.tvEmployeeName.setVisibility(View.GONE);
        } else {
            holder2.tvEmployeeName.setVisibility(View.VISIBLE);
            holder2.tvEmployeeName.setText(jobBean.getEmployee_type());
        }
        if (jobBean.getSettlement_type() == null) {
            holder2.tvSettlementName.setVisibility(View.GONE);
        } else {
            holder2.tvSettlementName.setVisibility(View.VISIBLE);
            holder2.tvSettlementName.setText(jobBean.getSettlement_type());
        }
        //根据用工方式和薪资显示合适信息
        String EmployeeName = jobBean.getEmployee_type();
        int StartMonthSalary = jobBean.getStartmonthsalary();
        int EndMonthSalary = jobBean.getEndmonthsalary();
        double price = jobBean.getPrice();
        String mPrice;
        // Uses equals on the literal, so a null employee type falls to the hourly branch without
        // throwing.
        if ("合同工".equals(EmployeeName)) {
            if (StartMonthSalary != 0 && EndMonthSalary != 0) {
                // Both bounds are divided as doubles and printed end first. For example, end 8000
                // and start 5000 give "8.0k-5.0k/月". If either bound is 0, the text is 面议 instead.
                mPrice = (double) EndMonthSalary / 1000 + "k-" + (double) StartMonthSalary / 1000 + "k/月";
            } else {
                mPrice = "面议";
            }
        } else {
            if (price == 0) {
                mPrice = "面议";
            } else {
                // For example, a price of 25 prints as "25.0元/小时", because a double always
                // concatenates with a decimal part.
                mPrice = price + "元/小时";
            }
        }
        holder2.tvPrice.setText(mPrice);
        DecimalFormat df = new DecimalFormat("#.0");
        // The distance is divided by 1000 and labelled km. A distance of 3000 prints as "3.0".
        // Pattern "#.0" keeps one decimal but has an optional integer part, so values under 1000
        // print with no leading zero.
        String distance = df.format(jobBean.getDistance() / 1000);
        holder2.tvDistance.setText(distance + "  km");
        // publishdate is taken as epoch milliseconds and formatted as month and day only, in the
        // device's default time zone.
        Date date = new Date(jobBean.getPublishdate());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        String time = simpleDateFormat.format(date);
        holder2.tvPublishDate.setText(time);

        final String paystate = jobBean.getPaystate();//(0，未支付；1，保证金支付；2，工资支付)
        // State 1 shows only the remind button, and state 2 shows the salary and confirm buttons.
        // Any other value leaves the three visibilities as the recycled view last had them. A null
        // paystate throws here.
        if (paystate.equals("1")) {
            holder2.tvRemindBalance.setVisibility(View.VISIBLE);
            holder2.tvCheckSalar.setVisibility(View.GONE);
            holder2.tvConfirmGathering.setVisibility(View.GONE);
        } else if (paystate.equals("2")) {
            holder2.tvRemindBalance.setVisibility(View.GONE);
            holder2.tvCheckSalar.setVisibility(View.VISIBLE);
            holder2.tvConfirmGathering.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind, so the captured userApplyPk and jobBean always
        // belong to the row a recycled view currently shows.
        holder2.tvRemindBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提醒企业
                reminds(view, userApplyPk);

            }
        });

        holder2.tvCheckSalar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查看保障工资
                //tv_check_salary

                Intent intent = new Intent(mContext, SuperWebViewActivity.class);
                // The application id, user id and pay state go to the page as extras under the
                // keys shown.
                intent.putExtra("startUrl", ConstantUtils.START_URL + "html/applyManager/safeguardSalaryInfo_frame.html");
                intent.putExtra(ConstantUtils.USER_APPLY_PK, userApplyPk);
                intent.putExtra(ConstantUtils.USER_PK, userPk);
                intent.putExtra("paystate",paystate);
                mContext.startActivity(intent);
                // The transition override is called right after startActivity so it applies to
                // this launch.
                mContext.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);

            }
        });

        holder2.tvConfirmGathering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //tv_confirm_gathering
                //确认收款
                confirms(jobBean,userApplyPk);
            }
        });

        // The portrait path is appended to BASE_URL under "res/". A null portrait becomes the text
        // "null" in the URL. app_default is passed to GlideUtils as the fallback image.
        String portrait = jobBean.getPortrait();
        String url = ConstantUtils.BASE_URL + "res/" + portrait;
        GlideUtils.displayImage(mContext, url, holder2.iv_company_logo, R.mipmap.app_default);
        return convertView;
    }
    /**
     * Sends the succpay call for this application. On code 0 it removes the row's application from
     * the list, then refreshes. A network failure or an error status is ignored and shows no toast.
     */
    private void confirms(final AllJobBean.DataBean jobBean, String userApplyPk) {
        // The token is read fresh on every call. When nothing is stored, getString returns its
        // default.
        spUtil = new SPUtil(mContext, ConstantUtils.SP_FILE);
        String token = spUtil.getString(ConstantUtils.TOKEN,"");
        Call<WXLoginBean> call = remind.confirm(token, userApplyPk);
        // enqueue runs the request in the background. Retrofit on Android delivers both callbacks
        // on the main thread, so changing mJobBeanList and notifying here happens on the UI
        // thread.
        call.enqueue(new Callback<WXLoginBean>() {
            @Override
            public void onResponse(Call<WXLoginBean> call, Response<WXLoginBean> response) {
                // A missing body, as with a non-2xx status, returns before any toast.
                if (response.body() == null) {
                    return;
                }
                int code = response.body().getCode();
                if (code == 0) {
                    // Removes by object, so a row removed by an earlier answer moves no index.
                    // setData with the same list is only there to fire notifyDataSetChanged.
                    mJobBeanList.remove(jobBean);
                    setData(mJobBeanList);
                    ToastUtil.tosi(mContext,"确认收款");
                }else{
                    // Any non-zero code shows the server's errmsg and leaves the row in place.
                    ToastUtil.tosi(mContext,response.body().getErrmsg());
                }
            }
            @Override
            public void onFailure(Call<WXLoginBean> call, Throwable t) {
            }
        });
    }

    /**
     * Turns off clicks on the tapped remind view for 4000 ms so repeated taps within 4 s send no
     * duplicate reminders. The request itself goes out at once.
     */
    private void reminds(final View remindView, String userApplyPk) {
        remindView.setClickable(false);
        // new Handler() binds to the calling thread's looper. The click arrives on the main
        // thread, so setClickable(true) runs there too. Clicks stay off for the full 4000 ms,
        // whatever the server answers.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                remindView.setClickable(true);
            }
        }, 4000);
        spUtil = new SPUtil(mContext, ConstantUtils.SP_FILE);
        String token = spUtil.getString(ConstantUtils.TOKEN,"");
        // Sends the same token handling as confirms, but to the reminder endpoint with the
        // application id.
        Call<WXLoginBean> call = remind.remind(token, userApplyPk);
        call.enqueue(new Callback<WXLoginBean>() {
            @Override
            public void onResponse(Call<WXLoginBean> call, Response<WXLoginBean> response) {
                // Only codes 0, 3001 and 3046 show a toast. Any other code, or an error status,
                // gives no feedback.
                if (response.body() == null) {
                    return;
                }
                int code = response.body().getCode();
                // 0 means the reminder was sent, 3001 that the job no longer exists, and 3046 that
                // the company has already paid.
                if (code == 0) {
                    ToastUtil.tosi(mContext,"已提醒企业");
                }else if(code == 3001){
                    ToastUtil.tosi(mContext,"工作不存在");
                }else if(code==3046){
                    ToastUtil.tosi(mContext,"企业已支付");
                }
            }
            @Override
            public void onFailure(Call<WXLoginBean> call, Throwable t) {
            }
        });
    }

    /**
     * Caches a row's child views in its tag so a recycled row skips findViewById.
     */
    class ViewHolder2 {
        ImageView iv_company_logo;
        TextView tvPostName;
        TextView tvCampanyName;
        TextView tvAreaID;
        TextView tvCategoryName;
        TextView tvEmployeeName;
        TextView tvSettlementName;
        TextView tvPrice;
        TextView tvDistance;
        TextView tvPublishDate;
        TextView tvRemindBalance;
        TextView tvCheckSalar;
        TextView tvConfirmGathering;
    }
    /**
     * Both endpoints send the token in an "authentication" header and the application id as a
     * query parameter. The parameter is named userApplyPk for confirm and jobUserApplyPk for
     * remind.
     */
    interface Remind {
        @GET("/personal/succpay.api")
        Call<WXLoginBean> confirm(@Header("authentication")String token,
                                  @Query("userApplyPk")String userApplyPk);

        @GET("/message/sendPayWagesToPublishUser.api")
        Call<WXLoginBean> remind(@Header("authentication")String token,
                                  @Query("jobUserApplyPk")String userApplyPk);

    }
}
