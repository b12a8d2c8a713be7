/*
 * Binds job records to a RecyclerView with an optional header at adapter position 0, which shifts
 * every data index by one while a header is set. getItemViewType, getItemCount, onCreateViewHolder
 * and onBindViewHolder each check mHeaderView, so the counts and positions agree once
 * setHeaderView has run. Normal rows get the same field formatting as HomeAdapter, and the adapter
 * itself listens for their clicks and forwards them to an OnHotJobClickListener. initData swaps
 * the list without notifying the RecyclerView.
 */
package com.w806937180.jgy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.w806937180.jgy.R;
import com.w806937180.jgy.bean.JobBean;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.GlideUtils;
import com.w806937180.jgy.utils.TimeFormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HotJobAdapter extends RecyclerView.Adapter<HotJobAdapter.ViewHolder> implements View.OnClickListener {

    private ArrayList<JobBean.DataBean> mJobInfoList;

    /**
     * Set only in the constructor and called without a null check for every click on a normal row.
     */
    OnHotJobClickListener mListener;

    private Context mContext;

    /**
     * The view type values returned by getItemViewType and matched again in onCreateViewHolder.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private View mHeaderView;

    public HotJobAdapter(Context context, OnHotJobClickListener onHotJobClickListener, ArrayList<JobBean.DataBean> jobInfos) {
        mContext = context;
        this.mListener = onHotJobClickListener;
        mJobInfoList = jobInfos;
    }

    public void initData(ArrayList<JobBean.DataBean> jobInfoList) {
        // Only the reference changes and no notify call follows, so the caller must notify the
        // adapter itself.
        this.mJobInfoList = jobInfoList;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reports the header as an item inserted at position 0, which moves every data row down by
        // one.
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the given view as it is. Its ViewHolder constructor skips the
        // child lookups, and it gets no click listener.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }
        View layout = LayoutInflater.from(mContext).inflate(R.layout.home_listview_item, parent, false);
        // Clicks on normal rows reach onClick, which reads the holder from the tag set during
        // binding.
        layout.setOnClickListener(this);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        int type = getItemViewType(position);
        // Header rows carry no data and their holder fields are null, so binding stops here.
        if (type == TYPE_HEADER) return;
        if (holder instanceof ViewHolder) {
            // 有头部时数据下标需减去头部所占的一位
            JobBean.DataBean jobInfo = mJobInfoList.get(mHeaderView == null ? position : position - 1);
            holder.tvJobName.setText(jobInfo.getJobName());

            int number = jobInfo.getWorkdemandnumber();
            holder.tvWorkDemandNumber.setText(number + " 名");

            holder.tvCampanyName.setText(jobInfo.getCompanyName());

            // TextUtils.isEmpty treats null and "" alike. Both branches set visibility because a
            // recycled holder keeps the previous row's state.
            if (TextUtils.isEmpty(jobInfo.getAreaID())) {
                holder.tvAreaID.setVisibility(View.GONE);
            } else {
                holder.tvAreaID.setVisibility(View.VISIBLE);
                holder.tvAreaID.setText(jobInfo.getAreaID());
            }

            if (TextUtils.isEmpty(jobInfo.getCategoryName())) {
                holder.tvCategoryName.setVisibility(View.GONE);
            } else {
                holder.tvCategoryName.setVisibility(View.VISIBLE);
                holder.tvCategoryName.setText(jobInfo.getCategoryName());
            }

            if (TextUtils.isEmpty(jobInfo.getEmployeeName())) {
                holder.tvEmployeeName.setVisibility(View.GONE);
            } else {
                holder.tvEmployeeName.setVisibility(View.VISIBLE);
                holder.tvEmployeeName.setText(jobInfo.getEmployeeName());
            }

            if (TextUtils.isEmpty(jobInfo.getSettlementName())) {
                holder.tvSettlementName.setVisibility(View.GONE);
            } else {
                holder.tvSettlementName.setVisibility(View.VISIBLE);
                holder.tvSettlementName.setText(jobInfo.getSettlementName());
            }

            // The tag is the holder, whose adapter position includes the header offset and follows a
            // header inserted later. With a header, the listener receives the list index plus one.
            holder.itemView.setTag(holder);

            String mPrice;
            String EmployeeName = jobInfo.getEmployeeName();
            int StartMonthSalary = jobInfo.getStartMonthSalary();
            int EndMonthSalary = jobInfo.getEndMonthSalary();
            double price = jobInfo.getPrice();
            // Same rules as HomeAdapter, except that an empty type also shows 面议: 3500 and 5000
            // give "3.5k-5.0k/月", and an hourly price of 15 gives "15.0元/小时".
            if (TextUtils.isEmpty(EmployeeName)) {
                mPrice = "面议";
            } else if (EmployeeName.equals("合同工")) {
                if (StartMonthSalary == 0 || EndMonthSalary == 0) {
                    mPrice = "面议";
                } else {
                    mPrice = (StartMonthSalary / 1000.000) + "k-" + (EndMonthSalary / 1000.0) + "k/月";
                }
            } else {
                if (price == 0.0) {
                    mPrice = "面议";
                } else {
                    mPrice = price + "元/小时";
                }
            }
            holder.tvPrice.setText(mPrice);

            DecimalFormat df = new DecimalFormat("#0.0");//设置保留位数为一个0
            String distance = df.format(jobInfo.getDistance() / 1000.0);
            holder.tvDistance.setText(distance + "km");

            String data = TimeFormatUtils.getDate(jobInfo.getPublishdate());
            holder.tvPublishDate.setText(data);

            String Portrait = jobInfo.getPortrait();
            String url = ConstantUtils.BASE_URL + "res/" + Portrait;
            GlideUtils.displayImage(mContext, url, holder.ivCampanyLogo, R.mipmap.app_default);
        }

    }

    @Override
    public int getItemCount() {
        if (mHeaderView != null) {
            // With a header the count is the list size plus one, so a null list shows only the
            // header. Without a header a null list counts as 0.
            return mJobInfoList == null ? 1 : mJobInfoList.size() + 1;
        }
        return mJobInfoList == null ? 0 : mJobInfoList.size();
    }

    @Override
    public void onClick(View v) {
        // The current adapter position of the holder set as tag in onBindViewHolder.
        int position = ((ViewHolder) v.getTag()).getAdapterPosition();
        // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, while the position is
        // not yet computed, and that value is passed on unchanged.
        mListener.onItemClickListener(v, position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCampanyLogo;
        TextView tvJobName;
        TextView tvWorkDemandNumber;
        TextView tvCampanyName;
        TextView tvAreaID;
        TextView tvCategoryName;
        TextView tvEmployeeName;
        TextView tvSettlementName;
        TextView tvPrice;
        TextView tvDistance;
        TextView tvPublishDate;

        public ViewHolder(View itemView) {
            super(itemView);
            // The identity check leaves every field of the header holder null.
            if (itemView == mHeaderView) {
                return;
            }
            ivCampanyLogo = (ImageView) itemView.findViewById(R.id.iv_baj_logo);
            tvJobName = (TextView) itemView.findViewById(R.id.tv_job_name);
            tvWorkDemandNumber = (TextView) itemView.findViewById(R.id.tv_work_demad_number);
            tvCampanyName = (TextView) itemView.findViewById(R.id.tv_company_name);
            tvAreaID = (TextView) itemView.findViewById(R.id.tv_city);
            tvCategoryName = (TextView) itemView.findViewById(R.id.tv_category_name);
            tvEmployeeName = (TextView) itemView.findViewById(R.id.tv_employee_name);
            tvSettlementName = (TextView) itemView.findViewById(R.id.tv_settlement_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            tvPublishDate = (TextView) itemView.findViewById(R.id.tv_publish_date);
        }

    }
}
