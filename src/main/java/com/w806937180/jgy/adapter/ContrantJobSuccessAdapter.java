/*
 * Shows job records as list rows that all use the contract-success layout. getView inflates a row
 * when no recycled one is passed in and caches its child views in a ViewHolder2 kept as the view
 * tag. It then fills those views from the record at that position: labels hidden when null, a
 * price string, distance in km, a month-day date and a logo through GlideUtils. setData replaces
 * the backing list and redraws.
 */
package com.w806937180.jgy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.w806937180.jgy.R;
import com.w806937180.jgy.bean.AllJobBean;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.GlideUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ContrantJobSuccessAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference and read by position. It must be set before the list asks for rows,
     * because getCount calls size on it.
     */
    ArrayList<AllJobBean.DataBean> mJobBeanList;
    LayoutInflater inflater;

    public ContrantJobSuccessAdapter(Context context, ArrayList<AllJobBean.DataBean> jobBeenList) {
        mContext = context;
        this.mJobBeanList = jobBeenList;
    }

    /**
     * Swaps the list reference, then notifyDataSetChanged makes the list re-read its count and
     * rows.
     */
    public void setData(ArrayList<AllJobBean.DataBean> list) {
        this.mJobBeanList = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mJobBeanList.size();
    }

    /**
     * getView reads the list directly, so no item object or stable id is provided.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder2 holder2 = null;
        // There is only one view type, so any recycled row carries a ViewHolder2 tag and the cast
        // in the else branch holds.
        if (convertView == null) {
            inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.job_contrant_success_item, viewGroup, false);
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
            convertView.setTag(holder2);
        }else {
            holder2 = (ViewHolder2) convertView.getTag();
        }
        // Every field below is set or hidden on each call, so a recycled row keeps nothing from
        // its previous record.
        AllJobBean.DataBean jobBean = mJobBeanList.get(i);
        holder2.tvPostName.setText(jobBean.getPostname());
        holder2.tvCampanyName.setText(jobBean.getCompanyname());

        //区域name
        if (jobBean.getArea_id() == null) {
            holder2.tvAreaID.setVisibility(View.GONE);
        } else {
            // Visibility is restored explicitly because this row may have been hidden for an
            // earlier record.
            holder2.tvAreaID.setVisibility(View.VISIBLE);
            holder2.tvAreaID.setText(jobBean.getArea_id());
        }
        //类别
        if (jobBean.getCatory_name() == null) {
            holder2.tvCategoryName.setVisibility(View.GONE);
        } else {
            holder2.tvCategoryName.setVisibility(View.VISIBLE);
            holder2.tvCategoryName.setText(jobBean.getCatory_name());
        }
        //用工方式
        if (jobBean.getEmployee_type() == null) {
            holder2.tvEmployeeName.setVisibility(View.GONE);
        } else {
            holder2.tvEmployeeName.setVisibility(View.VISIBLE);
            holder2.tvEmployeeName.setText(jobBean.getEmployee_type());
        }
        //结算类型
        if (jobBean.getSettlement_type() == null) {
            holder2.tvSettlementName.setVisibility(View.GONE);
        } else {
            holder2.tvSettlementName.setVisibility(View.VISIBLE);
            holder2.tvSettlementName.setText(jobBean.getSettlement_type());
        }
        //判断价格   合同工显示月薪区间   其他显示时薪
        String EmployeeName = jobBean.getEmployee_type();                       //用工方式
        int StartMonthSalary = jobBean.getStartmonthsalary();                   //起始月薪
        int EndMonthSalary = jobBean.getEndmonthsalary();                       //结束月薪
        double price = jobBean.getPrice();                                     //价格

        String mPrice = "";
        // Calling equals on the literal lets a null employee type fall into the hourly branch.
        if ("合同工".equals(EmployeeName)) {
            if (StartMonthSalary == 0 || EndMonthSalary == 0) {
                mPrice = "面议";
            } else {
                // Prints the range in thousands, end value first; start 3000 and end 5000 give
                // "5.0k-3.0k/月". A zero at either end gives the negotiable text instead.
                mPrice = (EndMonthSalary / 1000.0) + "k-" + (StartMonthSalary / 1000.0) + "k/月";
            }
        } else {
            if (price == 0.0) {
                mPrice = "面议";
            } else {
                // Concatenating the double keeps at least one decimal, so 20 gives "20.0元/小时".
                // Only exactly 0.0 shows as negotiable.
                mPrice = price + "元/小时";
            }
        }
        holder2.tvPrice.setText(mPrice);

        //距离
        DecimalFormat df = new DecimalFormat("#.0");
        double distance = jobBean.getDistance();                    //距离
        // Converts meters to km with one decimal; 2560 gives "2.6". Under 1 km the pattern drops
        // the leading zero, so 300 gives ".3".
        String format = df.format(distance / 1000.0);             //保留一位小数
        holder2.tvDistance.setText(format + "  km");
        //发布日期
        Date date = new Date(jobBean.getPublishdate());

        // The publish value is read as epoch milliseconds and shown as month and day in the
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String mPubDate = sdf.format(date);
        holder2.tvPublishDate.setText(mPubDate);
        //图片
        String portrait = jobBean.getPortrait();
        String url = ConstantUtils.BASE_URL + "res/" + portrait;
        // The logo URL is the server base, then res/, then the portrait name, passed with the
        // app_default image resource.
        GlideUtils.displayImage(mContext, url, holder2.iv_company_logo, R.mipmap.app_default);
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder2{
        ImageView iv_company_logo;
        TextView tvPostName;                //职位
        TextView tvCampanyName;             //公司name
        TextView tvDistance;                //距离
        TextView tvEmployeeName;            //用工方式
        TextView tvPublishDate;             //发布时间
        TextView tvAreaID;                  //区域
        TextView tvPrice;                   //薪资
        TextView tvSettlementName;          //结算方式
        TextView tvCategoryName;            //工作类别name
    }
}
