/*
 * Inflates one row per message bean and fills its six views from the bean's fields each time a row
 * is bound. No click handling is set up here. The caller's list is read again on every bind, so
 * changes appear once the caller notifies the adapter.
 */
package com.w806937180.jgy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.w806937180.jgy.R;
import com.w806937180.jgy.bean.ReceivMsgBean;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.DateUtils;
import com.w806937180.jgy.utils.GlideUtils;

import java.util.List;

/**
 * Recruit message rows: portrait, name, post, phone, detail and send time. The list may be null
 * (no rows) and is held by reference.
 */
public class RecruitMessageAdapter extends RecyclerView.Adapter<RecruitMessageAdapter.ViewHolder> {

    private Context mContext;
    private List<ReceivMsgBean> mReceivMsgList;

    public RecruitMessageAdapter(Context context, List<ReceivMsgBean> receivMsgList) {
        mContext = context;
        mReceivMsgList = receivMsgList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recruit_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes the list directly, because there are no header or footer rows.
        ReceivMsgBean msg = mReceivMsgList.get(position);
        holder.tvUsername.setText(msg.getUsername());
        holder.tvPostname.setText(msg.getPostname());
        holder.tvPhone.setText(msg.getPhone());
        holder.tvDetail.setText(msg.getDetail());
        // The same send time is formatted twice, first with the month-day pattern and then with
        // the hour-minute pattern, and the two parts are joined by one space.
        holder.tvSendTime.setText(DateUtils.longToString(msg.getSendtime(), DateUtils.DatePattern.ONLY_MONTH_DAYs)
                + " " + DateUtils.longToString(msg.getSendtime(), DateUtils.DatePattern.ONLY_HOUR_MINUTE));
        // The stored portrait path is appended to ConstantUtils.RES_URL, and app_default is passed
        // to GlideUtils as the default image.
        GlideUtils.displayImage(mContext, ConstantUtils.RES_URL + msg.getPortrait(), holder.ivPortrait, R.mipmap.app_default);
    }

    @Override
    public int getItemCount() {
        // This is the only null check. When it returns 0, RecyclerView never calls
        // onBindViewHolder, so a null list is never indexed.
        return mReceivMsgList == null ? 0 : mReceivMsgList.size();
    }

    /**
     * Looks up the six views once for each inflated row, so binding does not search the view tree
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPortrait;
        TextView tvUsername;
        TextView tvPostname;
        TextView tvPhone;
        TextView tvDetail;
        TextView tvSendTime;

        ViewHolder(View itemView) {
            super(itemView);
            ivPortrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvPostname = (TextView) itemView.findViewById(R.id.tv_postname);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
            tvSendTime = (TextView) itemView.findViewById(R.id.tv_send_time);
        }
    }
}
