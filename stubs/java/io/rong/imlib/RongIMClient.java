// Stand-in for RongCloud IMLib (not served): RongIMClient callbacks, error codes and the typing listener.
package io.rong.imlib;

import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;

import java.util.Collection;

public class RongIMClient {
    private static TypingStatusListener typingStatusListener;

    public enum ErrorCode { PARAMETER_ERROR }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }

    /** Typing states come from a peer's device; none reaches this one, so the listener is only kept. */
    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }
}
