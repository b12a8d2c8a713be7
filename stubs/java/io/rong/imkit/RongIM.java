// Stand-in for RongCloud IMKit (not served): this device's conversations and messages, kept in memory.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIM {
    private static RongIM instance = new RongIM();
    private static UserInfoProvider userInfoProvider;

    private final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, UserInfo> userCache = new HashMap<>();
    private final Set<String> askedUsers = new HashSet<>();
    private final List<Runnable> changeListeners = new ArrayList<>();
    private final List<Object[]> unreadObservers = new ArrayList<>();
    private int nextMessageId = 1;
    private String currentUserId;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** A new process starts with an empty store. */
    public static void init(Context context) {
        instance = new RongIM();
        userInfoProvider = null;
        RongContext.init(context.getApplicationContext());
        RongExtensionManager.init();
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        instance.messageTypes.add(type);
    }

    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public IContainerItemProvider.MessageProvider getMessageProvider(Class<?> contentType) {
        return templates.get(contentType);
    }

    /** Any non-empty token is taken; the user id is the token's part before the first ':'. */
    public static RongIM connect(final String token, final RongIMClient.ConnectCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                } else {
                    instance.currentUserId = token.split(":", 2)[0];
                    callback.onSuccess(instance.currentUserId);
                }
            }
        });
        return instance;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /** The stand-in's chat shows no new-message or unread icons; the app's choices are only taken. */
    public void enableNewComingMessageIcon(boolean enable) {
    }

    public void enableUnreadMessageIcon(boolean enable) {
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userCache.put(userInfo.getUserId(), userInfo);
        changed();
    }

    /** The cached user, else the provider's answer (asked once per user); null while unknown. */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userCache.get(userId);
        if (info == null && userInfoProvider != null && askedUsers.add(userId)) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null) {
                userCache.put(userId, info);
            }
        }
        return info;
    }

    /** Opens the app's conversation screen through its rong://<package>/conversation/<type> filter. */
    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        insert(type, targetId, currentUserId, Message.MessageDirection.SEND, sentStatus, new Message.ReceivedStatus(1), content, callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      RongIMClient.ResultCallback<Message> callback) {
        insert(type, targetId, senderId, Message.MessageDirection.RECEIVE, Message.SentStatus.RECEIVED, receivedStatus, content, callback);
    }

    private void insert(Conversation.ConversationType type, String targetId, String senderId, Message.MessageDirection direction,
                        Message.SentStatus sentStatus, Message.ReceivedStatus receivedStatus, MessageContent content,
                        final RongIMClient.ResultCallback<Message> callback) {
        if (type == null || TextUtils.isEmpty(targetId) || content == null) {
            fail(callback);
            return;
        }
        final Message message = new Message(nextMessageId++, type, targetId, senderId, direction, sentStatus,
                receivedStatus, content, System.currentTimeMillis());
        messages.add(message);
        changed();
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(message);
                }
            });
        }
    }

    public void deleteMessages(int[] messageIds, final RongIMClient.ResultCallback<Boolean> callback) {
        if (messageIds == null || messageIds.length == 0) {
            fail(callback);
            return;
        }
        boolean removed = false;
        for (int id : messageIds) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).getMessageId() == id) {
                    messages.remove(i);
                    removed = true;
                }
            }
        }
        if (removed) {
            changed();
        }
        final boolean result = removed;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    /** The messages of one conversation, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                result.add(message);
            }
        }
        return result;
    }

    /** The conversations of the given types (all types when none are given), latest first. */
    public List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        Map<String, List<Message>> byTarget = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            if (wanted.isEmpty() || wanted.contains(message.getConversationType())) {
                String key = message.getConversationType() + "/" + message.getTargetId();
                if (!byTarget.containsKey(key)) {
                    byTarget.put(key, new ArrayList<Message>());
                }
                byTarget.get(key).add(message);
            }
        }
        List<Conversation> result = new ArrayList<>();
        for (List<Message> list : byTarget.values()) {
            Message latest = list.get(0);
            result.add(new Conversation(latest.getConversationType(), latest.getTargetId(), latest, countUnread(list)));
        }
        return result;
    }

    /** Marks a conversation's received messages read, as opening it does. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        boolean cleared = false;
        for (Message message : getMessages(type, targetId)) {
            if (isUnread(message)) {
                message.getReceivedStatus().setRead();
                cleared = true;
            }
        }
        if (cleared) {
            changed();
        }
    }

    public int getUnreadCount(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        List<Message> list = new ArrayList<>();
        for (Message message : messages) {
            if (wanted.contains(message.getConversationType())) {
                list.add(message);
            }
        }
        return countUnread(list);
    }

    /** The observer hears the current count now and each new count after a change. */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        unreadObservers.add(new Object[]{observer, types, -1});
        notifyUnread();
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        for (Object[] entry : new ArrayList<>(unreadObservers)) {
            if (entry[0] == observer) {
                unreadObservers.remove(entry);
            }
        }
    }

    /** The stand-in's screens listen here; listeners run on the main thread after each change. */
    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private void changed() {
        post(new Runnable() {
            @Override
            public void run() {
                for (Runnable listener : new ArrayList<>(changeListeners)) {
                    listener.run();
                }
            }
        });
        notifyUnread();
    }

    private void notifyUnread() {
        post(new Runnable() {
            @Override
            public void run() {
                for (Object[] entry : new ArrayList<>(unreadObservers)) {
                    int count = getUnreadCount((Conversation.ConversationType[]) entry[1]);
                    if (count != (Integer) entry[2]) {
                        entry[2] = count;
                        ((IUnReadMessageObserver) entry[0]).onCountChanged(count);
                    }
                }
            }
        });
    }

    private static int countUnread(List<Message> list) {
        int count = 0;
        for (Message message : list) {
            if (isUnread(message)) {
                count++;
            }
        }
        return count;
    }

    private static boolean isUnread(Message message) {
        return message.getMessageDirection() == Message.MessageDirection.RECEIVE && !message.getReceivedStatus().isRead();
    }

    private static void fail(final RongIMClient.ResultCallback<?> callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
