/*
 * Shows one row per message bean. The click listener is attached once per created holder and reads
 * the row's current adapter position at tap time, so it stays correct after rows move, rather than
 * using the position from bind time.
 */
package com.w806937180.jgy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.w806937180.jgy.R;
import com.w806937180.jgy.bean.SystemMsgBean;

import java.util.List;

/**
 * Message rows with content, send time and an unread dot (State 3 = read). The caller's list is
 * held by reference; a tap reports the row's position.
 */
public class SystemMsgAdapter extends RecyclerView.Adapter<SystemMsgAdapter.ViewHolder> {

    public interface OnSystemMsgItemClickListener {
        void onItemClickListener(int position);
    }

    private Context mContext;
    private List<SystemMsgBean> mSystemMsgs;
    private OnSystemMsgItemClickListener mListener;

    public SystemMsgAdapter(Context context, List<SystemMsgBean> systemMsgs, OnSystemMsgItemClickListener listener) {
        mContext = context;
        mSystemMsgs = systemMsgs;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_system_msg, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is NO_POSITION while a row is being removed or before the layout
                // has caught up. Such taps are dropped, and so are taps made when no listener was
                // given.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && mListener != null) {
                    mListener.onItemClickListener(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SystemMsgBean msg = mSystemMsgs.get(position);
        holder.tvContent.setText(msg.getContent());
        holder.tvTime.setText(msg.getSendTime());
        // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up.
        // Example: State 3 hides the dot, and any other value, such as 1, shows it.
        holder.vUnread.setVisibility(msg.getState() == 3 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mSystemMsgs == null ? 0 : mSystemMsgs.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View vUnread;
        TextView tvContent;
        TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            vUnread = itemView.findViewById(R.id.v_unread);
            tvContent = (TextView) itemView.findViewById(R.id.tv_msg_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_msg_time);
        }
    }
}
