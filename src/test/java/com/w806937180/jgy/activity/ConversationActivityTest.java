/*
 * Tests chats with companies through RongIM. Opening a chat from a job's details or from an H5
 * page event first stores a JobInfoMessage card and keeps its message id in appDate preferences
 * under message_id. The chat screen shows that card, and stopping the screen deletes it. The chat
 * helper waits for the rong-scheme intent the source screen starts, checks that the package
 * manager resolves it to ConversationActivity, waits for the card to be stored, and then builds
 * the screen from that intent. Other tests cover sending text, the chat list's last message, the
 * page's fallback extras, typing status in the title and the bar's dial button.
 */
package com.w806937180.jgy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;
import com.w806937180.jgy.fragment.MessageFragmentTest;
import com.w806937180.jgy.rong.message.JobInfoMessage;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Chats: about a job from its details or from an H5 page, and the chat screen itself. */
public class ConversationActivityTest extends AppTestCase {
    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;
    /**
     * The stub company name for c-huayi, expected both as the chat title and as the userName
     * extra; IntentParseActivityTest reuses it.
     */
    static final String HUAYI = "义乌市华艺服饰有限公司";

    /** A hot job's details as its row opens them, with 聊一聊 tapped. */
    private static JobDetailActivity chatAboutAHotJob() {
        // The distance extra of 1234.0 appears on the card row as 1.2km.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class)
                .putExtra("jobPublishPk", "1001").putExtra("distance", 1234.0)
                .putExtra("userId", "c-huayi").putExtra("userName", HUAYI);
        final JobDetailActivity job = Robolectric.buildActivity(JobDetailActivity.class, open).setup().get();
        // Waits until the job has loaded, because the chat tap sends the job card built from the
        // loaded job.
        waitFor("job", () -> "平车工".equals(textOf(job, R.id.tv_job_name)));
        click(job.findViewById(R.id.tv_chat));
        return job;
    }

    @Test
    public void chatAboutAJobShowsTheJobCardUntilTheChatStops() {
        signIn(WORKER_PHONE, PASSWORD);
        launch();
        JobDetailActivity job = chatAboutAHotJob();

        ActivityController<ConversationActivity> chat = chat(job, "c-huayi", HUAYI);
        assertEquals(HUAYI, textOf(chat.get(), R.id.tv_title));
        final List<Message> messages = RongIM.getInstance().getMessages(PRIVATE, "c-huayi");
        // The first stored message is the card, which carries the job pk and the company's user
        // pk.
        JobInfoMessage card = (JobInfoMessage) messages.get(0).getContent();
        assertEquals("1001", card.getmJobPk());
        assertEquals("c-huayi", card.getmUserPk());
        // The stored message_id must equal the card's message id; stopping the screen deletes that
        // message and writes 0, which the default of -1 below proves was written explicitly.
        waitFor("card id kept", () -> appDate().getInt("message_id", 0) == messages.get(0).getMessageId());
        ListView list = findView(chat.get().getWindow().getDecorView(), ListView.class);
        waitFor("card shown", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("平车工", textOf(row, R.id.tv_job_post_name));
        assertEquals("1.2km", textOf(row, R.id.tv_job_distance));

        // Pause and stop alone trigger the deletion; the screen is not destroyed.
        chat.pause().stop();
        waitFor("card deleted", () -> RongIM.getInstance().getMessages(PRIVATE, "c-huayi").isEmpty());
        assertEquals(0, appDate().getInt("message_id", -1));
    }

    @Test
    public void theWorkerWritesInTheChatAndTheChatListShowsTheLastMessage() {
        signIn(WORKER_PHONE, PASSWORD);
        MainActivity main = launch();
        ConversationActivity chat = chat(chatAboutAHotJob(), "c-huayi", HUAYI).get();
        RongExtension bar = findView(chat.getWindow().getDecorView(), RongExtension.class);
        EditText input = findView(bar, EditText.class);
        // The last child of the extension bar is the send button. The empty string in the middle
        // must add no message, which is why three rows are expected: the card and two texts. The
        // input is cleared after every tap, including the empty one.
        for (String text : new String[]{"你好", "", "明天几点面试？"}) {
            input.setText(text);
            bar.getChildAt(bar.getChildCount() - 1).performClick();
            assertEquals("", input.getText().toString());
        }
        ListView list = findView(chat.getWindow().getDecorView(), ListView.class);
        waitFor("both messages after the job card", () -> list.getAdapter().getCount() == 3);
        // Rows 1 and 2 hold the two texts in the order sent, after the card in row 0.
        for (int i = 1; i < 3; i++) {
            TextView shown = findView(list.getAdapter().getView(i, null, list), TextView.class);
            assertEquals(i == 1 ? "你好" : "明天几点面试？", shown.getText().toString());
        }
        List<Message> messages = RongIM.getInstance().getMessages(PRIVATE, "c-huayi");
        // Index 2 is the last text, stored as sent by this user.
        assertEquals(Message.MessageDirection.SEND, messages.get(2).getMessageDirection());

        // The message tab in MainActivity shows the chat list, which must hold one chat whose row
        // text is the last message.
        click(main.findViewById(R.id.ll_message));
        ListView chats = findView(main.findViewById(R.id.fl_conversation_list), ListView.class);
        waitFor("the chat's last message", () -> chats.getCount() == 1
                && "明天几点面试？".equals(MessageFragmentTest.rowText(chats, 2)));
    }

    @Test
    public void chatWithACompanyFromAPageSendsTheJobCard() throws Exception {
        signIn(WORKER_PHONE, PASSWORD);
        SuperWebViewActivity page = page(new Intent());
        // publishPk in the event names the company user the chat targets, and the card is built
        // from job 1005's name and daily price.
        page.onH5Event("chatWithCompany", new JSONObject().put("publishPk", "c-hengda").put("jobPublishPk", "1005").toString());
        chat(page, "c-hengda", "义乌市恒达针织厂");
        Message sent = RongIM.getInstance().getMessages(PRIVATE, "c-hengda").get(0);
        assertEquals(Message.MessageDirection.SEND, sent.getMessageDirection());
        JobInfoMessage card = (JobInfoMessage) sent.getContent();
        assertEquals("毛衫平车工", card.getmPostName());
        assertEquals("208.0元/天", card.getmPrice());
        waitFor("card id kept", () -> appDate().getInt("message_id", 0) == sent.getMessageId());
    }

    @Test
    public void pageChatFallsBackToTheScreensCompanyAndReportsAnUnknownJob() throws Exception {
        signIn(WORKER_PHONE, PASSWORD);
        // With an empty event, the page's own userPk and jobPublishPk extras pick the partner and
        // job 1002.
        SuperWebViewActivity page = page(new Intent().putExtra("userPk", "c-huayi").putExtra("jobPublishPk", "1002"));
        page.onH5Event("chatWithCompany", "{}");
        chat(page, "c-huayi", HUAYI);
        assertEquals("拷边工", ((JobInfoMessage) RongIM.getInstance().getMessages(PRIVATE, "c-huayi").get(0).getContent()).getmPostName());

        // An unknown job shows the error toast and sends no second card, so the count stays at
        // one.
        page.onH5Event("chatWithCompany", new JSONObject().put("publishPk", "c-huayi").put("jobPublishPk", "9999").toString());
        waitForToast("工作不存在");
        assertEquals(1, RongIM.getInstance().getMessages(PRIVATE, "c-huayi").size());
    }

    @Test
    public void chatScreenNamesThePartnerShowsTypingAndDialsTheirPhone() {
        signIn(WORKER_PHONE, PASSWORD);
        launch();
        // The title parameter is empty, so the screen has to fill in the partner's name itself; it
        // also stores targetId in preferences.
        Uri data = Uri.parse("rong://com.w806937180.jgy/conversation/private?targetId=c-huayi&title=");
        final ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(Intent.ACTION_VIEW, data)).setup().get();
        waitFor("partner's name", () -> HUAYI.equals(textOf(chat, R.id.tv_title)));
        assertEquals("c-huayi", appDate().getString("targetId", ""));

        // Reads the typing listener from RongIMClient's static field so the test can fire events
        // directly. Typing by another target leaves the title unchanged, typing by the partner
        // shows the typing text, and an empty status list brings the name back.
        RongIMClient.TypingStatusListener typing = ReflectionHelpers.getStaticField(RongIMClient.class, "typingStatusListener");
        typing.onTypingStatusChanged(PRIVATE, "c-hengda", Collections.singletonList(new TypingStatus("RC:TxtMsg")));
        pass(10);
        assertEquals(HUAYI, textOf(chat, R.id.tv_title));
        typing.onTypingStatusChanged(PRIVATE, "c-huayi", Collections.singletonList(new TypingStatus("RC:TxtMsg")));
        pass(10);
        assertEquals("对方正在输入...", textOf(chat, R.id.tv_title));
        typing.onTypingStatusChanged(PRIVATE, "c-huayi", Collections.<TypingStatus>emptyList());
        pass(10);
        assertEquals(HUAYI, textOf(chat, R.id.tv_title));

        // The partner's card, and the extension bar's phone button.
        waitForAnswers();
        click(chat.findViewById(R.id.iv_head));
        assertEquals("c-huayi", nextStarted(chat, CompanyCardActivity.class).getStringExtra("userPk"));
        RongExtension bar = findView(chat.getWindow().getDecorView(), RongExtension.class);
        // Child 0 of the bar is the phone button. The dial intent is polled because each
        // getNextStartedActivity call removes one started intent, so earlier intents are skipped
        // until the tel: intent shows up.
        assertEquals(3, bar.getPlugins().size());
        bar.getChildAt(0).performClick();
        waitFor("dialer", () -> {
            Intent next = shadowOf(chat).getNextStartedActivity();
            return next != null && "tel:13900000001".equals(String.valueOf(next.getData()));
        });
    }

    /**
     * Sets the class and startUrl on the caller's intent and keeps whatever extras it already has.
     */
    private static SuperWebViewActivity page(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), SuperWebViewActivity.class)
                .putExtra("startUrl", "file:///android_asset/widget/html/search/searchJob.html");
        return Robolectric.buildActivity(SuperWebViewActivity.class, intent).setup().get();
    }

    /** RongIM opens the conversation through the app's rong intent filter; the screen starts as Android would start it. */
    static ActivityController<ConversationActivity> chat(final Activity from, String targetId, String title) {
        // A one-element array lets the lambda keep the found intent. Each poll removes one started
        // intent and drops any that are not rong-scheme, and once an intent is found a later empty
        // poll does not clear it.
        final Intent[] started = new Intent[1];
        waitFor("conversation to open", () -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getData() != null && "rong".equals(next.getData().getScheme())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        // resolveActivity goes through the manifest's intent filters, so this checks that the
        // app's rong filter leads to ConversationActivity.
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started[0], 0).activityInfo.name);
        assertEquals(targetId, started[0].getData().getQueryParameter("targetId"));
        assertEquals(title, started[0].getData().getQueryParameter("title"));
        // Waits for the card to reach the message store, so callers can read it at index 0 once
        // the screen is built.
        waitFor("job card stored", () -> !RongIM.getInstance().getMessages(PRIVATE, targetId).isEmpty());
        // The controller is returned so callers can pause and stop the screen.
        return Robolectric.buildActivity(ConversationActivity.class, started[0]).setup();
    }
}
