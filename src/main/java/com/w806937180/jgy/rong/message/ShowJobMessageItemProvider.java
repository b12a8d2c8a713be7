/*
 * Renders ShowJobMessage items the same way as JobInfoMessage cards. It reuses
 * JobMessageItemProvider's layout, bindCard and openJob, and shows the same [职位] summary in the
 * conversation list.
 */
package com.w806937180.jgy.rong.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.w806937180.jgy.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 职位消息模板：会话中显示 ShowJobMessage（与职位卡片相同），点击打开职位详情
 */
@ProviderTag(messageContent = ShowJobMessage.class, showPortrait = false, centerInHorizontal = true)
public class ShowJobMessageItemProvider extends IContainerItemProvider.MessageProvider<ShowJobMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.item_job_message, group, false);
    }

    @Override
    public void bindView(View v, int position, ShowJobMessage content, UIMessage message) {
        // ShowJobMessage has the same getters as JobInfoMessage, so the card fields map one to
        // one.
        JobMessageItemProvider.bindCard(v, content.getmPortrait(), content.getmPostName(), content.getmPrice(),
                content.getmInfo(), content.getmDistance());
    }

    @Override
    public Spannable getContentSummary(ShowJobMessage data) {
        return new SpannableString("[职位] " + data.getmPostName());
    }

    @Override
    public void onItemClick(View view, int position, ShowJobMessage content, UIMessage message) {
        // Opens the detail screen with the job pk, the distance in metres and the user pk, the
        // same as a tap on a JobInfoMessage card.
        JobMessageItemProvider.openJob(view, content.getmJobPk(), content.getmDistance(), content.getmUserPk());
    }
}
