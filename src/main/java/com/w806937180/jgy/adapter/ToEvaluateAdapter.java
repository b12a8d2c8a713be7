/*
 * Binds job applications into rows for the evaluation stage, showing job details, pay, distance,
 * publish date, and an evaluation label and buttons chosen by the application's enablestate.
 * getView fills each recycled row and attaches listeners that capture the row's application id,
 * user id and pay state. Each listener opens a web page activity with those values as extras.
 * Tapping the evaluate button also registers a broadcast receiver for "my.broadcast.action", whose
 * only effect is to redraw rows from the current list. The adapter makes no network calls of its
 * own; any change to the list must come through setData or the list object it already holds.
 */
package com.w806937180.jgy.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.SuperWebViewActivity;
import com.w806937180.jgy.activity.TransSuperWebActivity;
import com.w806937180.jgy.bean.AllJobBean;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.GlideUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ToEvaluateAdapter extends BaseAdapter {
    private Activity mContext;
    ArrayList<AllJobBean.DataBean> mJobBeanList;
    LayoutInflater inflater;

    public ToEvaluateAdapter(Activity context, ArrayList<AllJobBean.DataBean> jobBeenList) {
        mContext = context;
        mJobBeanList = jobBeenList;
    }

    /**
     * Replaces the list reference and redraws. The broadcast receiver redraws from whichever list
     * was set last.
     */
    public void setData(ArrayList<AllJobBean.DataBean> list) {
        mJobBeanList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if no list was given, so the constructor and setData need a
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

    /**
     * Rereads the current list on each matching broadcast. It shows new states only if that list
     * already holds updated beans when the broadcast arrives.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyDataSetChanged();
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is a local here, so each bind works only on its own row's holder.
        ViewHolder3 holder3;
        if (convertView == null) {
            inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.to_evaluate_item, parent, false);
            holder3 = new ViewHolder3();
            holder3.tv_check_salary = (TextView) convertView.findViewById(R.id.tv_check_salary);
            holder3.iv_company_logo = (ImageView) convertView.findViewById(R.id.iv_company_logo);
            holder3.tv_evaluate_state = (TextView) convertView.findViewById(R.id.tv_evaluate_state);
            holder3.tvPostName = (TextView) convertView.findViewById(R.id.tv_post_name);
            holder3.tvCampanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder3.tvAreaID = (TextView) convertView.findViewById(R.id.tv_city);
            holder3.tvCategoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
            holder3.tvEmployeeName = (TextView) convertView.findViewById(R.id.tv_employee_type);
            holder3.tvSettlementName = (TextView) convertView.findViewById(R.id.tv_settlement_type);
            holder3.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder3.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder3.tvPublishDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder3.tvCheckEvaluate = (TextView) convertView.findViewById(R.id.tv_check_evaluate);
            holder3.tvEvaluate = (TextView) convertView.findViewById(R.id.tv_evaluate);
            convertView.setTag(holder3);
        } else {
            holder3 = (ViewHolder3) convertView.getTag();
        }

        // The listeners below close over this bean's final values, not over position, so a
        // recycled row always acts for the application it currently shows.
        final AllJobBean.DataBean jobBean = mJobBeanList.get(position);
        final String jobUserApplyPk = jobBean.getPk_job_userapply();
        jobBean.getPk_recruit_job_publish();
        final String paystate = jobBean.getPaystate();//(0，未支付；1，保证金支付；2，工资支付)
        final String userPk = jobBean.getPk_user();
        holder3.tvPostName.setText(jobBean.getPostname());
        holder3.tvCampanyName.setText(jobBean.getCompanyname());
        // Each optional field sets visibility in both branches, because a recycled row may keep
        // the previous row's state.
        if (jobBean.getArea_id() == null) {
            holder3.tvAreaID.setVisibility(View.GONE);
        } else {
            holder3.tvAreaID.setVisibility(View.VISIBLE);
            holder3.tvAreaID.setText(jobBean.getArea_id());
        }
        if (jobBean.getCatory_name() == null) {
            holder3.tvCategoryName.setVisibility(View.GONE);
        } else {
            holder3.tvCategoryName.setVisibility(View.VISIBLE);
            holder3.tvCategoryName.setText(jobBean.getCatory_name());
        }
        if (jobBean.getEmployee_type() == null) {
            holder3.tvEmployeeName.setVisibility(View.GONE);
        } else {
            holder3.tvEmployeeName.setVisibility(View.VISIBLE);
            holder3.tvEmployeeName.setText(jobBean.getEmployee_type());
        }
        if (jobBean.getSettlement_type() == null) {
            holder3.tvSettlementName.setVisibility(View.GONE);
        } else {
            holder3.tvSettlementName.setVisibility(View.VISIBLE);
            holder3.tvSettlementName.setText(jobBean.getSettlement_type());
        }

        String EmployeeName = jobBean.getEmployee_type();
        int StartMonthSalary = jobBean.getStartmonthsalary();
        int EndMonthSalary = jobBean.getEndmonthsalary();
        double price = jobBean.getPrice();
        String mPrice;
        // equals on the literal lets a null employee type fall through to the hourly branch.
        if ("合同工".equals(EmployeeName)) {
            if (StartMonthSalary != 0 && EndMonthSalary != 0) {
                // Doubles are printed end first. For example, end 6000 and start 4000 give
                // "6.0k-4.0k/月". A zero bound gives 面议, as does an hourly price of 0.
                mPrice = (double) EndMonthSalary / 1000 + "k-" + (double) StartMonthSalary / 1000 + "k/月";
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
        holder3.tvPrice.setText(mPrice);

        DecimalFormat df = new DecimalFormat("#.0");
        // The distance is divided by 1000. A distance of 3000 prints as "3.0", and values under
        // 1000 print with no leading zero because the "#.0" integer part is optional.
        String distance = df.format(jobBean.getDistance() / 1000);
        holder3.tvDistance.setText(distance + "   km");

        // publishdate is read as epoch milliseconds and shown as month and day in the default time
        // zone.
        Date date = new Date(jobBean.getPublishdate());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        String time = simpleDateFormat.format(date);
        holder3.tvPublishDate.setText(time);
        int enablestate = jobBean.getEnablestate();//(7 代表已完成（企业要求提交了评价），9 表示企业待评价,12 已评价)
        // Only 7, 9 and 12 set the label. Other values leave the text the recycled view last
        // showed.
        if (enablestate == 7) {
            holder3.tv_evaluate_state.setText("已完工，待评价");
        } else if (enablestate == 9) {
            holder3.tv_evaluate_state.setText("企业待评价");
        } else if (enablestate == 12) {
            holder3.tv_evaluate_state.setText("双方已评价");
        }

        // State 7 offers the evaluate button, while 9 and 12 offer only the view-evaluation
        // button. Other states change neither visibility.
        if (enablestate == 7) {
            holder3.tvCheckEvaluate.setVisibility(View.GONE);//查看评价
            holder3.tvEvaluate.setVisibility(View.VISIBLE);
        } else if (enablestate == 9 || enablestate == 12) {
            holder3.tvCheckEvaluate.setVisibility(View.VISIBLE);//查看评价
            holder3.tvEvaluate.setVisibility(View.GONE);
        }
        holder3.tvCheckEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, SuperWebViewActivity.class);
                intent.putExtra("startUrl", ConstantUtils.START_URL + "html/applyManager/user_assessment.html");
                intent.putExtra("jobUserApplyPk", jobUserApplyPk);
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                Log.e("TAG", "tv_check_evaluate + jobUserApplyPk" + jobUserApplyPk);
                Log.e("TAG", "tv_check_evaluate");

            }
        });

        //去评价
        holder3.tvEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SuperWebViewActivity.class);
                intent.putExtra("startUrl", ConstantUtils.START_URL + "html/applyManager/job_assessment.html");
                intent.putExtra("jobUserApplyPk", jobUserApplyPk);
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                IntentFilter intentFilter = new IntentFilter("my.broadcast.action");
                // Registration happens on every tap, each time with the same receiver object and
                // filter, after the web activity has been started.
                mContext.registerReceiver(broadcastReceiver, intentFilter);
                Log.e("TAG", "tv_check_evaluate + jobUserApplyPk" + jobUserApplyPk);
                Log.e("TAG", "tv_evaluate");
            }
        });

        //查看保障工资
        holder3.tv_check_salary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The salary page opens in TransSuperWebActivity here, with the same URL and
                // extras that the paid-jobs adapter passes to SuperWebViewActivity.
                Intent intent = new Intent(mContext, TransSuperWebActivity.class);
                intent.putExtra("startUrl", ConstantUtils.START_URL + "html/applyManager/safeguardSalaryInfo_frame.html");
                intent.putExtra(ConstantUtils.USER_APPLY_PK, jobUserApplyPk);
                intent.putExtra(ConstantUtils.USER_PK, userPk);
                intent.putExtra("paystate", paystate);
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.right_enter_animation, R.anim.left_back_animation);
                Log.e("TAG", "tv_check_salary + jobUserApplyPk = " + jobUserApplyPk);
                Log.e("TAG", "tv_check_salary + userPk = " + userPk);
                Log.e("TAG", "tv_check_salary");

            }
        });
        String portrait = jobBean.getPortrait();
        // The portrait is appended under "res/". A null portrait puts "null" in the URL, and
        // app_default is passed as the fallback image.
        String url = ConstantUtils.BASE_URL + "res/" + portrait;
        GlideUtils.displayImage(mContext, url, holder3.iv_company_logo, R.mipmap.app_default);

        return convertView;
    }

    /**
     * Caches the row's child views in its tag so a recycled row skips findViewById.
     */
    class ViewHolder3 {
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
        TextView tvCheckEvaluate;
        TextView tvEvaluate;
        TextView tv_check_salary;
        TextView tv_evaluate_state;
    }
}
