/*
 * Renders JobInfoMessage items in RongIM conversations as centred job cards without a portrait,
 * and opens the job's detail screen on a tap. bindCard and openJob are package-level static
 * helpers that ShowJobMessageItemProvider also calls, so a change to them affects both message
 * types. The distance arrives as a kilometre string. parseKm turns it into a number or null, which
 * decides whether a distance is shown and whether it is passed on.
 */
package com.w806937180.jgy.rong.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.JobDetailActivity;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.GlideUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 职位卡片消息模板：会话中显示 JobInfoMessage，点击打开职位详情
 */
@ProviderTag(messageContent = JobInfoMessage.class, showPortrait = false, centerInHorizontal = true)
public class JobMessageItemProvider extends IContainerItemProvider.MessageProvider<JobInfoMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // Same item_job_message layout as ShowJobMessageItemProvider; bindCard finds its views by
        // id on every bind.
        return LayoutInflater.from(context).inflate(R.layout.item_job_message, group, false);
    }

    @Override
    public void bindView(View v, int position, JobInfoMessage content, UIMessage message) {
        bindCard(v, content.getmPortrait(), content.getmPostName(), content.getmPrice(), content.getmInfo(), content.getmDistance());
    }

    @Override
    public Spannable getContentSummary(JobInfoMessage data) {
        // Text shown in the conversation list in place of the card.
        return new SpannableString("[职位] " + data.getmPostName());
    }

    @Override
    public void onItemClick(View view, int position, JobInfoMessage content, UIMessage message) {
        openJob(view, content.getmJobPk(), content.getmDistance(), content.getmUserPk());
    }

    /**
     * The card's distance is in km, e.g. "12.34", shown as "12.3km".
     */
    static void bindCard(View v, String portrait, String postName, String price, String info, String distance) {
        ((TextView) v.findViewById(R.id.tv_job_post_name)).setText(postName);
        ((TextView) v.findViewById(R.id.tv_job_price)).setText(price);
        ((TextView) v.findViewById(R.id.tv_job_info)).setText(info);
        // An empty or unparsable distance leaves the distance text blank instead of failing the
        // bind.
        Double km = parseKm(distance);
        ((TextView) v.findViewById(R.id.tv_job_distance)).setText(km == null ? "" : String.format("%.1fkm", km));
        // With no portrait, an empty URL is passed instead of the bare RES_URL, and app_default is
        // the fallback image.
        String url = TextUtils.isEmpty(portrait) ? "" : ConstantUtils.RES_URL + portrait;
        GlideUtils.displayImage(v.getContext(), url, (ImageView) v.findViewById(R.id.iv_job_portrait), R.mipmap.app_default);
    }

    /**
     * Opens the job from the chat. JobDetailActivity divides "distance" by 1000, so the km value
     * goes in metres; the chat partner's name is the conversation's title.
     */
    static void openJob(View view, String jobPk, String distance, String userId) {
        Context context = view.getContext();
        Intent intent = new Intent(context, JobDetailActivity.class);
        intent.putExtra("jobPublishPk", jobPk);
        Double km = parseKm(distance);
        if (km != null) {
            // For example "12.34" becomes 12340.0, stored as a double extra; without a parsable
            // distance the extra is left out.
            intent.putExtra("distance", km * 1000);
        }
        intent.putExtra("userId", userId);
        String userName = "";
        // When the view's context is an Activity, the title query parameter of its launch Uri
        // gives the name; otherwise an empty name is sent.
        if (context instanceof Activity) {
            Uri data = ((Activity) context).getIntent().getData();
            if (data != null && data.getQueryParameter("title") != null) {
                userName = data.getQueryParameter("title");
            }
        }
        intent.putExtra("userName", userName);
        intent.putExtra("isChat", true);
        context.startActivity(intent);
    }

    private static Double parseKm(String distance) {
        try {
            // Double.valueOf throws on text such as "abc"; that case and an empty string both give
            // null.
            return TextUtils.isEmpty(distance) ? null : Double.valueOf(distance);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
