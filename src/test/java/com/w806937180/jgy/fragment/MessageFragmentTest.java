/*
 * Tests the messages tab, MessageFragment, which shows RongIM conversations and a list of system
 * messages and posts MessageNumsEvent when unread counts change. Chat messages are pushed in with
 * RongIM's insertIncomingMessage, and login state changes through LoginEvent on EventBus. The
 * tests then wait on the badge text, the conversation ListView and the system message
 * RecyclerView. Opening a system message marks it read and starts TextMsgActivity;
 * ShowMoreMsgActivity lists every message with paging.
 */
package com.w806937180.jgy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.ConversationActivity;
import com.w806937180.jgy.activity.MainActivity;
import com.w806937180.jgy.event.LoginEvent;
import com.w806937180.jgy.event.MessageNumsEvent;
import com.w806937180.jgy.message.ShowMoreMsgActivity;
import com.w806937180.jgy.message.TextMsgActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The messages tab: chats with their unread count on the badge, and the newest unread system messages. */
public class MessageFragmentTest extends AppTestCase {

    @Test
    public void conversationsAndUnreadMessagesReachTheBadge() {
        signIn(WORKER_PHONE, PASSWORD);
        final MainActivity main = launch();
        click(main.findViewById(R.id.ll_message));
        // The badge adds unread system and chat messages: 4 system ones, then 5 once a chat
        // message arrives.
        final TextView badge = (TextView) main.findViewById(R.id.tv_message_num);
        // Four system messages are unread.
        waitFor("badge 4", () -> badge.getVisibility() == View.VISIBLE && "4".equals(badge.getText().toString()));

        // A company writes; the chat shows in the list under the company's name and counts on the badge.
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "c-huayi", "c-huayi",
                new Message.ReceivedStatus(0), TextMessage.obtain("明天能来面试吗？"), null);
        waitFor("badge 5", () -> "5".equals(badge.getText().toString()));
        // The conversation list is a ListView found inside the frame. rowText reads its row views
        // from the tag array each row keeps.
        final ListView chats = findView(main.findViewById(R.id.fl_conversation_list), ListView.class);
        waitFor("company's name", () -> chats.getCount() == 1
                && "义乌市华艺服饰有限公司".equals(rowText(chats, 1)));
        assertEquals("明天能来面试吗？", rowText(chats, 2));

        // A chat click may start other activities first. The loop skips started intents until one
        // with a data URI, the conversation, and throws if it runs out.
        chats.performItemClick(chats.getAdapter().getView(0, null, chats), 0, 0);
        Intent open;
        do {
            open = shadowOf(main).getNextStartedActivity();
        } while (open.getData() == null);
        assertEquals("c-huayi", open.getData().getQueryParameter("targetId"));
        assertEquals("义乌市华艺服饰有限公司", open.getData().getQueryParameter("title"));
        // Opening the conversation reads its message, so the badge drops back to the 4 system
        // messages.
        Robolectric.buildActivity(ConversationActivity.class, open).setup();
        waitFor("badge 4 again", () -> "4".equals(badge.getText().toString()));
    }

    @Test
    public void loggedOutTabAsksForLoginAndShowsTheListsAfterIt() {
        MainActivity main = launch();
        View prompt = main.findViewById(R.id.tv_is_login);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        // Logged out, the prompt shows and the conversation frame is gone.
        assertEquals(View.GONE, main.findViewById(R.id.fl_conversation_list).getVisibility());

        signIn(WORKER_PHONE, PASSWORD);
        EventBus.getDefault().post(new LoginEvent(true));
        final RecyclerView rows = (RecyclerView) main.findViewById(R.id.rv_content);
        waitFor("system messages", () -> rows.getAdapter().getItemCount() == 2);
        // Login loads two system message rows and connects RongIM, seen as a non-null current user
        // id.
        waitFor("IM connected", () -> RongIM.getInstance().getCurrentUserId() != null);
        assertEquals(View.GONE, prompt.getVisibility());
        assertEquals(View.VISIBLE, rows.getVisibility());

        // A logout event brings the prompt back and hides the rows again.
        EventBus.getDefault().post(new LoginEvent(false));
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(View.GONE, rows.getVisibility());
    }

    @Test
    public void systemMessageOpensAsTextAndCountsAsRead() {
        signIn(WORKER_PHONE, PASSWORD);
        // The main screen as the splash opens it, kept to bring it back later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = screen.get();
        final RecyclerView rows = (RecyclerView) main.findViewById(R.id.rv_content);
        waitFor("system messages", () -> rows.getAdapter().getItemCount() == 2);
        // Row 0 is the newest unread system message. Clicking it hides its unread dot at once and
        // opens its text under key msg-s2.
        View newest = itemAt(rows, 0);
        assertEquals("平台将于本周日凌晨进行系统维护。", textOf(newest, R.id.tv_msg_content));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.v_unread).getVisibility());
        click(newest);
        assertEquals(View.INVISIBLE, itemAt(rows, 0).findViewById(R.id.v_unread).getVisibility());
        Intent read = nextStarted(main, TextMsgActivity.class);
        assertEquals("msg-s2", read.getStringExtra("message_pk"));

        final TextMsgActivity text = Robolectric.buildActivity(TextMsgActivity.class, read).setup().get();
        waitFor("content", () -> "平台将于本周日凌晨进行系统维护。".equals(textOf(text, R.id.tv_content)));
        // Only the length of the time text is checked, 16 characters, not its value.
        assertEquals(16, textOf(text, R.id.tv_time).length());

        // Back on the tab the read message has left the unread ones.
        final TextView badge = (TextView) main.findViewById(R.id.tv_message_num);
        // Pausing and resuming reloads the counts: 3 stay unread, and the list now starts with the
        // next newest message.
        screen.pause().resume();
        waitFor("badge 3", () -> "3".equals(badge.getText().toString()));
        assertEquals("恭喜您应聘「整烫工」成功，请按时到岗。", textOf(itemAt(rows, 0), R.id.tv_msg_content));

        // The show more link opens the full message page.
        click(main.findViewById(R.id.tv_show_more));
        nextStarted(main, ShowMoreMsgActivity.class);
    }

    @Test
    public void moreMessagesPageRefreshAndOpenTextOnes() {
        signIn(WORKER_PHONE, PASSWORD);
        final ShowMoreMsgActivity more = Robolectric.buildActivity(ShowMoreMsgActivity.class).setup().get();
        final RecyclerView rows = (RecyclerView) more.findViewById(R.id.rv_content);
        // All seven of the worker's system messages fit in one page.
        waitFor("all messages", () -> rows.getAdapter().getItemCount() == 7);
        // A job message (label 2) only turns read here; a text message (label 1) opens.
        click(itemAt(rows, 1));
        assertEquals(View.INVISIBLE, itemAt(rows, 1).findViewById(R.id.v_unread).getVisibility());
        assertEquals(null, shadowOf(more).getNextStartedActivity());
        click(itemAt(rows, 6));
        assertEquals("msg-s1", nextStarted(more, TextMsgActivity.class).getStringExtra("message_pk"));

        // One page only: load more says so and stops until a refresh.
        SmartRefreshLayout refresh = (SmartRefreshLayout) more.findViewById(R.id.refreshLayout);
        // With one page only, load more toasts 没有数据了 and is then refused. A refresh reloads the
        // same seven rows and allows load more again.
        assertTrue(refresh.autoLoadmore());
        waitForToast("没有数据了");
        assertFalse(refresh.autoLoadmore());
        assertTrue(refresh.autoRefresh());
        waitForAnswers();
        assertEquals(7, rows.getAdapter().getItemCount());
        assertTrue(refresh.autoLoadmore());
    }

    /** Signing in again replaces the earlier login's rows and unread observer; an IM token error is asked again once. */
    @Test
    public void signingInAgainReplacesTheEarlierLogin() {
        signIn(WORKER_PHONE, PASSWORD);
        ActivityController<FragmentActivity> screen = HomeFragmentTest.host(new MessageFragment());
        final RecyclerView rows = (RecyclerView) screen.get().findViewById(R.id.rv_content);
        // getChildCount counts laid-out row views, not adapter items, so this waits until the rows
        // are on screen.
        waitFor("system messages", () -> rows.getChildCount() == 2);
        // A user without system messages, whose IM token the server can't give.
        signIn("13800000002", PASSWORD);
        StubServer.breakRoute("message/getimtoken.api", 500);
        EventBus.getDefault().post(new LoginEvent(true));
        waitFor("no rows", () -> rows.getChildCount() == 0);
        runASecond();
        // Two token requests in all: the first and one retry.
        assertEquals(2, StubServer.asked("message/getimtoken.api"));

        // Badge counts MessageNumsEvent posts. One incoming chat message gives exactly one post,
        // so only one unread observer is left after the second login.
        Badge badge = new Badge();
        EventBus.getDefault().register(badge);
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "c-huayi", "c-huayi",
                new Message.ReceivedStatus(0), TextMessage.obtain("在吗？"), null);
        pass(0);
        assertEquals(1, badge.posts);
        // Once the screen is destroyed, another message posts nothing, so the fragment's observer
        // goes away with it.
        screen.destroy();
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "c-huayi", "c-huayi",
                new Message.ReceivedStatus(0), TextMessage.obtain("明天见。"), null);
        pass(0);
        assertEquals(1, badge.posts);
    }

    public static class Badge {
        int posts;

        @Subscribe
        public void onNums(MessageNumsEvent event) {
            posts++;
        }
    }

    /** The text of the first chat row's view at index (1 name, 2 latest message). */
    public static String rowText(ListView list, int index) {
        // A fresh row view is built for position 0 on every call, so this reads what the adapter
        // binds now, not what is on screen. The cast needs the row to keep a View array as its
        // tag.
        View[] views = (View[]) list.getAdapter().getView(0, null, list).getTag();
        return ((TextView) views[index]).getText().toString();
    }
}
