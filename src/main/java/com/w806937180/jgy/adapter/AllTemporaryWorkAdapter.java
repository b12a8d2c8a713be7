/*
 * Binds one job application to a list row through BaseQuickAdapter: convert fills the logo, title,
 * company, optional tags, pay, distance, publish date, a status text and the action buttons.
 * Contract jobs (合同工) use the monthly salary range and hide every action button. Other jobs use an
 * hourly price and show the chat, first and second buttons according to enablestate. Taps on those
 * buttons are registered with addOnClickListener, so the hosting screen handles them through the
 * adapter's child-click listener and tells them apart by view id.
 */
package com.w806937180.jgy.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.w806937180.jgy.R;
import com.w806937180.jgy.bean.AllJobBean;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.GlideUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AllTemporaryWorkAdapter extends BaseQuickAdapter<AllJobBean.DataBean, BaseViewHolder> {

    public AllTemporaryWorkAdapter(int layoutResId, @Nullable List<AllJobBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllJobBean.DataBean item) {
        String url = ConstantUtils.BASE_URL + "res/" + item.getPortrait();
        GlideUtils.displayImage(mContext , url , (ImageView) helper.getView(R.id.iv_company_logo) , R.mipmap.app_default);


        helper.setText(R.id.tv_post_name , item.getPostname());
        helper.setText(R.id.tv_company_name , item.getCompanyname());
        // Each optional tag (area, category, employee type, settlement type) is hidden when its
        // value is null and shown otherwise. The VISIBLE branch is needed because a recycled row
        // may arrive with the tag hidden. An empty string is still shown, as an empty tag.
        if (item.getArea_id() == null) {
            helper.getView(R.id.tv_city).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_city).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_city , item.getArea_id());
        }

        if (item.getCatory_name() == null) {
            helper.getView(R.id.tv_category_name).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_category_name).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_category_name , item.getCatory_name());
        }

        if (item.getEmployee_type() == null) {
            helper.getView(R.id.tv_employee_type).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_employee_type).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_employee_type , item.getEmployee_type());
        }

        if (item.getSettlement_type() == null) {
            helper.getView(R.id.tv_settlement_type).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_settlement_type).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_settlement_type , item.getSettlement_type());
        }

        // 尝试处理，当价格为面议时的处理

        String EmployeeName = item.getEmployee_type();
        int StartMonthSalary = item.getStartmonthsalary();
        int EndMonthSalary = item.getEndmonthsalary();
        double price = item.getPrice();


        String mPrice = "";
        // Contract work shows monthly pay in thousands. Start 5000 and end 8000 give
        // "5.0k-8.0k/月". If either value is 0, it shows 面议.
        if ("合同工".equals(EmployeeName)){
            if (StartMonthSalary != 0 && EndMonthSalary != 0){
                mPrice = StartMonthSalary/1000.0+"k-"+EndMonthSalary/1000.0+"k/月";
            }else{
                mPrice = "面议";
            }
        }else{
            // Non-contract jobs show the hourly price with Java's double formatting, so 25 becomes
            // "25.0元/小时", and a price of 0 shows 面议.
            if (price == 0){
                mPrice = "面议";
            }else{
                mPrice = price + "元/小时";
            }
        }
        helper.setText(R.id.tv_price , mPrice);

        // Divides the distance by 1000 and keeps one decimal with a leading zero: 1234 gives
        // "1.2km" and 300 gives "0.3km".
        DecimalFormat df = new DecimalFormat("#0.0");
        String distance = df.format(item.getDistance()/1000.0);
        helper.setText(R.id.tv_distance , distance + "km");

        // publishdate is read as epoch milliseconds and shown as a two-digit month and day in the
        // device's default time zone; the year is dropped.
        Date date = new Date(item.getPublishdate());
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        String time = format.format(date);
        helper.setText(R.id.tv_date , time);

        // 处理工作状态

        int enablestate = item.getEnablestate();
        // Only states 1, 5, 6, 7, 9 and 12 set a status text. Any other value leaves tv_info
        // unchanged, so a recycled row keeps the previous item's text.
        if (enablestate==1){
            helper.setText(R.id.tv_info, "已投递");
        }else if (enablestate==5){
            helper.setText(R.id.tv_info, "企业已拒绝");
        }else if (enablestate==6){
            helper.setText(R.id.tv_info, "应聘成功");
        }else if (enablestate==7){
            helper.setText(R.id.tv_info, "已完工，待评价");
        }else if (enablestate==9){
            helper.setText(R.id.tv_info, "企业待评价");
        }else if (enablestate==12){
            helper.setText(R.id.tv_info, "双方已评价");
        }

        // 处理操作按钮

        TextView tvChat = helper.getView(R.id.tv_chat);
        TextView tvFirst = helper.getView(R.id.tv_first);
        TextView tvSecond = helper.getView(R.id.tv_sencond);

        String employee_type = item.getEmployee_type();
        item.getPaystate();
        // Contract jobs hide all three buttons and register no click targets.
        if ("合同工".equals(employee_type)){
            tvChat.setVisibility(View.GONE);
            tvFirst.setVisibility(View.GONE);
            tvSecond.setVisibility(View.GONE);
        }else {
            // For other jobs, states 1 and 5 hide all three buttons. States 6, 9 and 12 show chat
            // and the second button, labelled 评价 for 6 and 查看评价 for 9 and 12. Only state 7 also
            // shows the first button. An unlisted state leaves the three views as the recycled row
            // had them.
            if (enablestate == 1) {
                tvChat.setVisibility(View.GONE);
                tvFirst.setVisibility(View.GONE);
                tvSecond.setVisibility(View.GONE);
            } else if (enablestate == 5) {
                tvChat.setVisibility(View.GONE);
                tvFirst.setVisibility(View.GONE);
                tvSecond.setVisibility(View.GONE);
            } else if (enablestate == 6) {
                tvChat.setVisibility(View.VISIBLE);
                tvFirst.setVisibility(View.GONE);
                tvSecond.setVisibility(View.VISIBLE);
                tvSecond.setText("评价");
            } else if (enablestate == 7) {
                tvChat.setVisibility(View.VISIBLE);
                tvFirst.setVisibility(View.VISIBLE);
                tvSecond.setVisibility(View.VISIBLE);
                tvSecond.setText("评价");
            } else if (enablestate == 9) {
                tvChat.setVisibility(View.VISIBLE);
                tvFirst.setVisibility(View.GONE);
                tvSecond.setVisibility(View.VISIBLE);
                tvSecond.setText("查看评价");
            } else if (enablestate == 12) {
                tvChat.setVisibility(View.VISIBLE);
                tvFirst.setVisibility(View.GONE);
                tvSecond.setVisibility(View.VISIBLE);
                tvSecond.setText("查看评价");
            }

            // Click registration runs for every non-contract row, even when the buttons are
            // hidden.
            helper.addOnClickListener(R.id.tv_chat);
            helper.addOnClickListener(R.id.tv_first);
            helper.addOnClickListener(R.id.tv_sencond);
        }

    }
}
