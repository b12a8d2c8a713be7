/*
 * Holds one record with six String fields, two ints and an Object-typed time value, all read and
 * written directly by their accessors without checks.
 */
package com.w806937180.jgy.bean;

public class SystemMsgBean {

    private String PK;
    private String Sender;

    public String getSender() {
        return Sender;
    }

    public void setSender(String sender) {
        Sender = sender;
    }

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String sendTime) {
        SendTime = sendTime;
    }

    /**
     * This field is declared below the accessors that use it, which Java allows because field
     * scope covers the whole class body.
     */
    private String SendTime;
    private String Receiver;
    private String Source;
    private String Content;
    /**
     * Typed as Object, so whatever is assigned keeps its own runtime type, and a reader has to
     * check or cast it before use. ReadMsgBean holds the same-named value as a String.
     */
    private Object ReadTime;
    private int State;
    private int MsgLable;
    private String Detail;

    public int getMsgLable() {
        return MsgLable;
    }

    public void setMsgLable(int msgLable) {
        MsgLable = msgLable;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public Object getReadTime() {
        return ReadTime;
    }

    public void setReadTime(Object readTime) {
        ReadTime = readTime;
    }

    public String getReceiver() {
        return Receiver;
    }

    public void setReceiver(String receiver) {
        Receiver = receiver;
    }

    public String getPK() {
        return PK;
    }

    public void setPK(String PK) {
        this.PK = PK;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }
}
