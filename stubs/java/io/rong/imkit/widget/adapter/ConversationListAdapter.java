// Stand-in for RongCloud IMKit (not served): rows of the conversation list (portrait, name, last message, unread).
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {
    protected final Context mContext;
    private final List<Conversation> conversations = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        mContext = context;
    }

    public void setConversations(List<Conversation> list) {
        conversations.clear();
        conversations.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    /**
     * This stub's items are plain Conversation objects, while the RongCloud adapter holds
     * UIConversation items.
     */
    @Override
    public Conversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(mContext, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        int dp = (int) context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(12 * dp, 10 * dp, 12 * dp, 10 * dp);
        ImageView portrait = new ImageView(context);
        portrait.setBackgroundColor(Color.LTGRAY);
        row.addView(portrait, new LinearLayout.LayoutParams(48 * dp, 48 * dp));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(10 * dp, 0, 10 * dp, 0);
        TextView title = new TextView(context);
        title.setTextSize(16);
        title.setTextColor(Color.BLACK);
        TextView summary = new TextView(context);
        summary.setSingleLine();
        summary.setTextColor(Color.DKGRAY);
        texts.addView(title);
        texts.addView(summary);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView unread = new TextView(context);
        unread.setBackgroundColor(Color.RED);
        unread.setTextColor(Color.WHITE);
        unread.setPadding(6 * dp, 0, 6 * dp, 0);
        row.addView(unread);
        row.setTag(new View[]{portrait, title, summary, unread});
        return row;
    }

    protected void bindView(View view, int position, Conversation conversation) {
        View[] views = (View[]) view.getTag();
        UserInfo user = RongIM.getInstance().getUserInfo(conversation.getTargetId());
        boolean named = user != null && !TextUtils.isEmpty(user.getName());
        ((TextView) views[1]).setText(named ? user.getName() : conversation.getTargetId());
        ((TextView) views[2]).setText(summaryOf(conversation.getLatestMessage()));
        int count = conversation.getUnreadMessageCount();
        views[3].setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        ((TextView) views[3]).setText(String.valueOf(count));
        if (user != null && user.getPortraitUri() != null) {
            Glide.with(mContext).load(user.getPortraitUri()).into((ImageView) views[0]);
        }
    }

    /** A message's one-line summary: its provider's, a text message's text, else nothing. */
    @SuppressWarnings("unchecked")
    public static CharSequence summaryOf(MessageContent content) {
        IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageProvider(content.getClass());
        if (provider != null) {
            return provider.getContentSummary(content);
        }
        return content instanceof TextMessage ? ((TextMessage) content).getContent() : "";
    }
}
