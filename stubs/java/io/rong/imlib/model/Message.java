// Stand-in for RongCloud IMLib (not served): a stored message of a conversation on this device.
package io.rong.imlib.model;

/**
 * Each field is final and set only by the constructor. IMLib's Message also has setters such as
 * setSentStatus and setContent, which this stub lacks. ReceivedStatus.setRead can still flip the
 * read flag in place.
 */
public class Message {

    public enum SentStatus { SENDING, FAILED, SENT, RECEIVED, READ }

    public enum MessageDirection { SEND, RECEIVE }

    /** Flag bit 1 marks a received message as read. */
    public static class ReceivedStatus {
        private int flag;

        public ReceivedStatus(int flag) {
            this.flag = flag;
        }

        public boolean isRead() {
            return (flag & 1) != 0;
        }

        public void setRead() {
            flag |= 1;
        }
    }

    private final int messageId;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderUserId;
    private final MessageDirection messageDirection;
    private final SentStatus sentStatus;
    private final ReceivedStatus receivedStatus;
    private final MessageContent content;
    private final long sentTime;

    public Message(int messageId, Conversation.ConversationType conversationType, String targetId, String senderUserId,
                   MessageDirection messageDirection, SentStatus sentStatus, ReceivedStatus receivedStatus,
                   MessageContent content, long sentTime) {
        this.messageId = messageId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.messageDirection = messageDirection;
        this.sentStatus = sentStatus;
        this.receivedStatus = receivedStatus;
        this.content = content;
        this.sentTime = sentTime;
    }

    public int getMessageId() {
        return messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }


    public MessageDirection getMessageDirection() {
        return messageDirection;
    }


    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public MessageContent getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }
}
