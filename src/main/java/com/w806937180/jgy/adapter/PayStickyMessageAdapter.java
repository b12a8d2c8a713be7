/*
 * Renders each received payment message as a row with a date label, a time and a description. A
 * month header appears above a row only when its year and month differ from the row before, so
 * consecutive rows of one month form a group under a single header. onBindViewHolder works out
 * today's bounds through DateUtils format-then-parse round trips and labels same-day messages 今天.
 * It then calls setStickyHeader, which words the header relative to the current month. The
 * constructor's list is kept by reference and read on every bind, so grouping holds only while
 * that list stays ordered by send time.
 */
package com.w806937180.jgy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.header.material.CircleImageView;
import com.w806937180.jgy.R;
import com.w806937180.jgy.bean.ReceivMsgBean;
import com.w806937180.jgy.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class PayStickyMessageAdapter extends RecyclerView.Adapter<PayStickyMessageAdapter.ViewHolder> {

    /**
     * Tag value stored on an item view whose month header is shown.
     */
    public static final int HAS_STICKY_VIEW = 1;

    private Context context;
    private List<ReceivMsgBean> mReceivMsgList;

    public PayStickyMessageAdapter(Context context, List<ReceivMsgBean> receivMsgList) {
        this.context = context;
        this.mReceivMsgList = receivMsgList;
    }

    @Override
    public PayStickyMessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attach is false because RecyclerView attaches the
        // row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pay_message_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return mReceivMsgList == null ? 0 : mReceivMsgList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReceivMsgBean receivMsg = mReceivMsgList.get(position);

        // 日期和时间格式化
        long systemTime = System.currentTimeMillis();
        // Adds one day in milliseconds (24*60*60*1000 = 86,400,000) to now. Formatting and
        // re-parsing with the date pattern drops whatever the pattern leaves out, giving the start
        // values compared below.
        long afterADayTime = systemTime + (24 * 60 * 60 * 1000);

        String systemStr = DateUtils.longToString(systemTime, DateUtils.DatePattern.ONLY_YEAR_ONE_MONTH_DAY);
        String tomorrowStr = DateUtils.longToString(afterADayTime, DateUtils.DatePattern.ONLY_YEAR_ONE_MONTH_DAY);

        Date todayDate = DateUtils.stringToDate(systemStr, DateUtils.DatePattern.ONLY_YEAR_ONE_MONTH_DAY);
        Date tomorrowDate = DateUtils.stringToDate(tomorrowStr, DateUtils.DatePattern.ONLY_YEAR_ONE_MONTH_DAY);

        long todayTime = todayDate.getTime();
        long tomorrowTime = tomorrowDate.getTime();

        // A send time from todayTime up to and including tomorrowTime gets 今天; any other time gets
        // month-day text.
        long sendTime = receivMsg.getSendtime();

        // 日期判断：是否为今天
        if (sendTime >= todayTime && sendTime <= tomorrowTime) {
            // 今天的消息
            holder.mDate.setText("今天");
        } else {
            holder.mDate.setText(DateUtils.longToString(sendTime, DateUtils.DatePattern.ONLY_MONTH_DAYs));
        }

        holder.mTime.setText(DateUtils.longToString(sendTime, DateUtils.DatePattern.ONLY_HOUR_MINUTE));
        // 内容描述
        holder.mPayDes.setText(receivMsg.getDetail());

        String date = DateUtils.longToString(receivMsg.getSendtime(), DateUtils.DatePattern.ONLY_YEAR_ONE_MONTH_DAY);

        // The formatted date must contain 月, since indexOf would return -1 and the substring calls
        // below would throw.
        int dateMonthIndex = date.indexOf("月");

        // The first row has no previous row to compare with, so it always shows a header.
        if (position == 0) {
            // 添加悬停 view
            // 显示第一个 item
            holder.mStickyHeader.setVisibility(View.VISIBLE);
            setStickyHeader(holder, date, systemStr);

        } else {
            // 上一个 item 的时间
            final ReceivMsgBean lastReceivMsg = mReceivMsgList.get(position - 1);

            final String lastDate = DateUtils.longToString(lastReceivMsg.getSendtime(), DateUtils.DatePattern.ONLY_YEAR_ONE_MONTH_DAY);

            // Text before 月 holds year and month. Two dates in the same month share that prefix,
            // so the later row hides its header. A change of month or year makes the prefixes
            // differ and shows one.
            int lastDateMonthIndex = lastDate.indexOf("月");

            // 截取到"月"之前，比较年份和月份是否相同
            if (date.substring(0, dateMonthIndex).equals(lastDate.substring(0, lastDateMonthIndex))) {
                holder.mStickyHeader.setVisibility(View.GONE);
            } else {
                holder.mStickyHeader.setVisibility(View.VISIBLE);
                setStickyHeader(holder, date, systemStr);
                // Only this branch sets the tag; position 0 and header-less rows do not set it
                // here.
                holder.itemView.setTag(HAS_STICKY_VIEW);
            }
        }
    }

    /**
     * Picks the header text by comparing the row's date string with today's string from the same
     * pattern. The same year and month gives 本月, the same year gives only the month, and otherwise
     * the year and month are shown.
     */
    private void setStickyHeader(ViewHolder holder, final String date, final String systemDate) {
        // year_month
        int systemMonthIndex = systemDate.indexOf("月");
        int dateMonthIndex = date.indexOf("月");

        // Equal prefixes before 月 mean the same year and month as today.
        if (systemDate.substring(0, systemMonthIndex).equals(date.substring(0, dateMonthIndex))) {
            holder.mStickyHeader.setText("本月");
        } else if (systemDate.substring(0, 4).equals(date.substring(0, 4))) {
            // The first four characters are compared as the year. This takes from index 5 through
            // 月, assuming four year digits plus 年 come first, so text beginning with four digits,
            // 年, then 11月 yields 11月.
            holder.mStickyHeader.setText(date.substring(5, dateMonthIndex + 1));
        } else {
            // Keeps everything up to and including 月, so a row from another year shows the year
            // with the month.
            holder.mStickyHeader.setText(date.substring(0, dateMonthIndex + 1));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_sticky_header_view)
        TextView mStickyHeader;
        @BindView(R.id.tv_date)
        TextView mDate;
        @BindView(R.id.tv_time)
        TextView mTime;
        @BindView(R.id.civ_icon)
        CircleImageView mIcon;
        @BindView(R.id.tv_pay_des)
        TextView mPayDes;

        public ViewHolder(View itemView) {
            super(itemView);
            // Resolves the @BindView fields through
            // PayStickyMessageAdapter$ViewHolder_ViewBinding, which throws if the inflated layout
            // lacks any of the five ids.
            ButterKnife.bind(this, itemView);
        }
    }

}
