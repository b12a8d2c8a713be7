/*
 * Holds one record made of two groups of scalar fields and two lists of nested records. Scalar
 * values are copied in and out by plain setters and getters. The two lists are stored and returned
 * by reference, so a caller that changes a list returned by getCategory or getMachine changes the
 * one held here. The nested CategoryBean and MachineBean classes are static, so they can be
 * created without an enclosing instance.
 */
package com.w806937180.jgy.bean;

import java.util.List;

public class ReadMsgBean {

    /**
     * The first group uses capitalized names and keeps both time values as Strings. State and
     * MsgLable are plain ints that read as 0 when never set.
     */
    private String PK;
    private String Sender;
    private String Receiver;
    private String Source;
    private String Content;
    private String SendTime;
    /**
     * ReadTime is a String here, while SystemMsgBean holds the same-named value as an Object and
     * ReceivMsgBean keeps its times as longs. Moving values between these beans therefore needs
     * explicit conversion.
     */
    private String ReadTime;
    private int State;
    private int MsgLable;
    private String Detail;

    /**
     * The second group uses lower-case names. applyState starts at 0, and both lists start as
     * null, so callers must handle a null list before iterating.
     */
    private String name;
    private String username;
    private String sex;
    private String portrait;
    private String jobPk;
    private String applyPk;
    private int applyState;
    private List<CategoryBean> category;
    private List<MachineBean> machine;

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String sendTime) {
        SendTime = sendTime;
    }

    public int getMsgLable() {
        return MsgLable;
    }

    public void setMsgLable(int msgLable) {
        MsgLable = msgLable;
    }

    public String getReadTime() {
        return ReadTime;
    }

    public void setReadTime(String readTime) {
        ReadTime = readTime;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getApplyState() {
        return applyState;
    }

    public void setApplyState(int applyState) {
        this.applyState = applyState;
    }

    public String getReceiver() {
        return Receiver;
    }

    public void setReceiver(String receiver) {
        Receiver = receiver;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getSender() {
        return Sender;
    }

    public void setSender(String sender) {
        Sender = sender;
    }

    public String getApplyPk() {
        return applyPk;
    }

    public void setApplyPk(String applyPk) {
        this.applyPk = applyPk;
    }

    public String getJobPk() {
        return jobPk;
    }

    public void setJobPk(String jobPk) {
        this.jobPk = jobPk;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the held list object or null; it never substitutes an empty list.
     */
    public List<MachineBean> getMachine() {
        return machine;
    }

    public void setMachine(List<MachineBean> machine) {
        this.machine = machine;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    /**
     * Keeps the caller's list itself rather than a copy. Later changes to that list, including
     * added null entries, show up here.
     */
    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    /**
     * Holds a name, a code, two String keys and an int month count. This type is separate from
     * ReceivMsgBean.CategoryBean even though the fields match, so values of one cannot be assigned
     * to the other without copying field by field.
     */
    public static class CategoryBean {

        private String catory_name;
        private String pk_recruit_account_category;
        private String pk_archives_category;
        private String catory_code;
        /**
         * This is a primitive int, so an unset value reads as 0, not null.
         */
        private int categorymonth;

        public String getCatory_name() {
            return catory_name;
        }

        public void setCatory_name(String catory_name) {
            this.catory_name = catory_name;
        }

        public String getPk_recruit_account_category() {
            return pk_recruit_account_category;
        }

        public void setPk_recruit_account_category(String pk_recruit_account_category) {
            this.pk_recruit_account_category = pk_recruit_account_category;
        }

        public String getPk_archives_category() {
            return pk_archives_category;
        }

        public void setPk_archives_category(String pk_archives_category) {
            this.pk_archives_category = pk_archives_category;
        }

        public int getCategorymonth() {
            return categorymonth;
        }

        public void setCategorymonth(int categorymonth) {
            this.categorymonth = categorymonth;
        }

        public String getCatory_code() {
            return catory_code;
        }

        public void setCatory_code(String catory_code) {
            this.catory_code = catory_code;
        }
    }

    /**
     * Has the same field layout as ReceivMsgBean.MachineBean but is a distinct type, so a list of
     * this class cannot be passed where a list of the other is expected.
     */
    public static class MachineBean {

        private String machine_name;
        private String pk_recruit_account_machine;
        private String pk_archives_machinecategory;
        /**
         * Starts at 0 when never set, and any int, including negative values, is stored as given.
         */
        private int machinemonth;
        private String machine_code;

        public String getPk_recruit_account_machine() {
            return pk_recruit_account_machine;
        }

        public void setPk_recruit_account_machine(String pk_recruit_account_machine) {
            this.pk_recruit_account_machine = pk_recruit_account_machine;
        }

        public String getMachine_name() {
            return machine_name;
        }

        public void setMachine_name(String machine_name) {
            this.machine_name = machine_name;
        }

        public int getMachinemonth() {
            return machinemonth;
        }

        public void setMachinemonth(int machinemonth) {
            this.machinemonth = machinemonth;
        }

        public String getPk_archives_machinecategory() {
            return pk_archives_machinecategory;
        }

        public void setPk_archives_machinecategory(String pk_archives_machinecategory) {
            this.pk_archives_machinecategory = pk_archives_machinecategory;
        }

        public String getMachine_code() {
            return machine_code;
        }

        public void setMachine_code(String machine_code) {
            this.machine_code = machine_code;
        }
    }
}
