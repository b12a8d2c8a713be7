/*
 * Shows a list of job records as list rows, using one of two row layouts for each record based on
 * its enable state. getItemViewType maps state 1 to type 0 and state 6 to type 1. Any other state
 * falls back to the BaseAdapter default of 0, so it shares the first layout. getViewTypeCount
 * tells the list there are two kinds of row to recycle separately. getView inflates or reuses a
 * row, caches its child views in a holder stored as the view tag, then fills the same fields for
 * both types: labels hidden when null, a price string, distance in km, a month-day date and a logo
 * loaded through GlideUtils.
 */
package com.w806937180.jgy.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w806937180.jgy.R;
import com.w806937180.jgy.bean.AllJobBean;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.GlideUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AllContractWorkeAdapter extends BaseAdapter {

    /**
     * Used to get the LayoutInflater and passed to GlideUtils when loading logos.
     */
    private Context mContext;
    /**
     * Backing list read by position in getCount, getItemViewType and getView. It must be set
     * before the list asks for rows, because getCount calls size on it.
     */
    private ArrayList<AllJobBean.DataBean> mJobBeanList;
    /**
     * Assigned in getView each time a new row has to be inflated.
     */
    LayoutInflater inflater;

    public AllContractWorkeAdapter(Context context, ArrayList<AllJobBean.DataBean> jobBeanList) {
        mContext = context;
        this.mJobBeanList = jobBeanList;
    }

    /**
     * Replaces the list reference, then notifyDataSetChanged makes the attached list re-read its
     * count, view types and rows.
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
     * No item object is exposed; getView reads the list directly by position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Row type values. The list uses them as indexes into its recycle pools, so they must stay
     * between 0 and getViewTypeCount() - 1.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    /**
     * The list calls this for every position to pick a recycled view, and getView calls it again.
     * For example, state 6 gives 1, state 1 gives 0, and state 3 falls through to the default 0.
     */
    @Override
    public int getItemViewType(int position) {

        AllJobBean.DataBean dataBean = mJobBeanList.get(position);
        int enablestate = dataBean.getEnablestate();
        Log.e("TAG", " enablestate = " + enablestate);
        if (enablestate == 1) {
            return TYPE_1;                      //直接应聘
        } else if (enablestate == 6) {
            return TYPE_2;                      //合作报名成功
        }

        // BaseAdapter returns 0 here, so records with any other state use the first layout.
        return super.getItemViewType(position);
    }

    /**
     * Must equal the number of distinct values getItemViewType can return. With this count the
     * list only passes back a convertView inflated for the same type, which keeps the tag casts
     * below valid.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    LinearLayout linearLayout = null;

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Only the holder that matches this row's type is assigned; the other one stays null and
        // is never read.
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;

        int type = getItemViewType(position);
        Log.e("TAG", "type = " + type);
        // A null convertView means no recycled row of this type is available, so the layout is
        // inflated and its child views are looked up once and cached in a holder set as the tag.
        if (convertView == null) {
            inflater = LayoutInflater.from(mContext);
            switch (type) {
                case TYPE_1 :
                    Log.e("TAG", "TYPE_1------");
                    // Passing the parent with attachToRoot false applies the parent's layout
                    // params without adding the row to it; the list adds the row itself.
                    convertView = inflater.inflate(R.layout.has_deliver_deitem, viewGroup, false);
                    holder1 = new ViewHolder1();
                    holder1.iv_company_logo = (ImageView) convertView.findViewById(R.id.iv_company_logo);
                    holder1.tvPostName = (TextView) convertView.findViewById(R.id.tv_post_name);
                    holder1.tvCampanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
                    holder1.tvAreaID = (TextView) convertView.findViewById(R.id.tv_city);
                    holder1.tvCategoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
                    holder1.tvEmployeeName = (TextView) convertView.findViewById(R.id.tv_employee_type);
                    holder1.tvSettlementName = (TextView) convertView.findViewById(R.id.tv_settlement_type);
                    holder1.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                    holder1.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
                    holder1.tvPublishDate = (TextView) convertView.findViewById(R.id.tv_date);
                    convertView.setTag(holder1);
                    break;
                case TYPE_2 :
                    Log.e("TAG", "TYPE_2------");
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
                    break;
            }
        } else {
            // A recycled view already carries a holder of the same type as its tag, because the
            // list recycles rows per view type.
            switch (type) {
                case TYPE_1:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_2:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }
        // The code below runs for both new and recycled rows. Every field is set or hidden on each
        // call, so a reused row keeps nothing from the record it showed before.
        AllJobBean.DataBean jobBean = mJobBeanList.get(position);
        String portrait = jobBean.getPortrait();

        switch (type) {
            case TYPE_1 :
                holder1.tvPostName.setText(jobBean.getPostname());
                holder1.tvCampanyName.setText(jobBean.getCompanyname());
                //区域name
                if (jobBean.getArea_id() == null) {
                    holder1.tvAreaID.setVisibility(View.GONE);
                } else {
                    // VISIBLE is set again explicitly because a recycled row may have been hidden
                    // for an earlier record whose value was null.
                    holder1.tvAreaID.setVisibility(View.VISIBLE);
                    holder1.tvAreaID.setText(jobBean.getArea_id());
                }
                //类别
                if (jobBean.getCatory_name() == null) {
                    holder1.tvCategoryName.setVisibility(View.GONE);
                } else {
                    holder1.tvCategoryName.setVisibility(View.VISIBLE);
                    holder1.tvCategoryName.setText(jobBean.getCatory_name());
                }
                //用工方式
                if (jobBean.getEmployee_type() == null) {
                    holder1.tvEmployeeName.setVisibility(View.GONE);
                } else {
                    holder1.tvEmployeeName.setVisibility(View.VISIBLE);
                    holder1.tvEmployeeName.setText(jobBean.getEmployee_type());
                }
                //结算类型
                if (jobBean.getSettlement_type() == null) {
                    holder1.tvSettlementName.setVisibility(View.GONE);
                } else {
                    holder1.tvSettlementName.setVisibility(View.VISIBLE);
                    holder1.tvSettlementName.setText(jobBean.getSettlement_type());
                }
                //判断价格   合同工显示月薪区间   其他显示时薪
                String EmployeeName = jobBean.getEmployee_type();                       //用工方式
                int StartMonthSalary = jobBean.getStartmonthsalary();                   //起始月薪
                int EndMonthSalary = jobBean.getEndmonthsalary();                       //结束月薪
                double price = jobBean.getPrice();                                          //价格

                String mPrice = "";
                // Calling equals on the literal lets a null employee type take the hourly branch
                // instead of throwing.
                if ("合同工".equals(EmployeeName)) {
                    // If either end of the monthly range is zero, the negotiable text is shown
                    // instead of a range.
                    if (StartMonthSalary == 0 || EndMonthSalary == 0) {
                        mPrice = "面议";
                    } else {
                        // Dividing by 1000.0 yields doubles that print with at least one decimal.
                        // The end value comes first: start 3000 and end 5000 give "5.0k-3.0k/月".
                        mPrice = (EndMonthSalary / 1000.0) + "k-" + (StartMonthSalary / 1000.0) + "k/月";
                    }
                } else {
                    // Only a price of exactly 0.0 shows as negotiable. Otherwise the double is
                    // concatenated, so 15 gives "15.0元/小时".
                    if (price == 0.0) {
                        mPrice = "面议";
                    } else {
                        mPrice = price + "元/小时";
                    }
                }
                holder1.tvPrice.setText(mPrice);

                //距离
                DecimalFormat df = new DecimalFormat("#.0");
                double distance = jobBean.getDistance();                    //距离
                // Converts meters to km with the pattern #.0, which keeps one decimal and omits a
                // leading zero. DecimalFormat rounds half-even by default. For example, 1234 gives
                // "1.2" and 500 gives ".5".
                String format = df.format(distance / 1000.0);             //保留一位小数
                holder1.tvDistance.setText(format + "  km");
                //发布日期
                Date date = new Date(jobBean.getPublishdate());

                // The publish value above is read as milliseconds since the epoch. This pattern
                // prints only month and day, in the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
                String mPubDate = sdf.format(date);
                holder1.tvPublishDate.setText(mPubDate);
                //图片
                String url = ConstantUtils.BASE_URL + "res/" + portrait;
                // The logo URL is the server base, then res/, then the portrait name. The
                // app_default image resource is passed along with it.
                GlideUtils.displayImage(mContext, url, holder1.iv_company_logo, R.mipmap.app_default);

                break;

            // Runs the same binding steps as the first type, but into the views found in the
            // success layout.
            case TYPE_2 :
                holder2.tvPostName.setText(jobBean.getPostname());
                holder2.tvCampanyName.setText(jobBean.getCompanyname());
                //区域name
                if (jobBean.getArea_id() == null) {
                    holder2.tvAreaID.setVisibility(View.GONE);
                } else {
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
                String EmployeeName2 = jobBean.getEmployee_type();                       //用工方式
                int StartMonthSalary2 = jobBean.getStartmonthsalary();                   //起始月薪
                int EndMonthSalary2 = jobBean.getEndmonthsalary();                       //结束月薪
                double price2 = jobBean.getPrice();                                     //价格

                String mPrice2 = "";
                if ("合同工".equals(EmployeeName2)) {
                    if (StartMonthSalary2 == 0 || EndMonthSalary2 == 0) {
                        mPrice2 = "面议";
                    } else {
                        // Uses the same end-first range format as the first type; for example,
                        // start 4000 and end 6000 give "6.0k-4.0k/月".
                        mPrice2 = (EndMonthSalary2 / 1000.0) + "k-" + (StartMonthSalary2 / 1000.0) + "k/月";
                    }
                } else {
                    if (price2 == 0.0) {
                        mPrice2 = "面议";
                    } else {
                        mPrice2 = price2 + "元/小时";
                    }
                }
                holder2.tvPrice.setText(mPrice2);

                //距离
                DecimalFormat df2 = new DecimalFormat("#.0");
                double distance2 = jobBean.getDistance();                    //距离
                String format2 = df2.format(distance2 / 1000.0);             //保留一位小数
                holder2.tvDistance.setText(format2 + "  km");
                //发布日期
                Date date2 = new Date(jobBean.getPublishdate());

                SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");
                String mPubDate2 = sdf2.format(date2);
                holder2.tvPublishDate.setText(mPubDate2);
                //图片
                String url2 = ConstantUtils.BASE_URL + "res/" + portrait;
                GlideUtils.displayImage(mContext, url2, holder2.iv_company_logo, R.mipmap.app_default);

                break;
        }
        // Returns the new or recycled row, with its holder tag still attached for the next reuse.
        return convertView;
    }


    /**
     * Caches the child views of a first-type row, so findViewById runs only when the row is
     * inflated.
     */
    class ViewHolder1{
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
    /**
     * Has the same fields as ViewHolder1 but is filled from the success layout. A separate class
     * lets each row's tag be cast to the holder for its own type.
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
