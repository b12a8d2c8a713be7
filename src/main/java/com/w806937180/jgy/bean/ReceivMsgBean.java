/*
 * Holds one record of scalar fields, two time values kept as longs, and two lists of nested
 * records. Every accessor is a plain field read or write with no validation, so nulls are kept as
 * given. Lists are held by reference: the list passed to setMachine or setCategory is the same
 * object the getters later return. The nested classes are static and match those in ReadMsgBean
 * field for field, yet they remain separate types.
 */
package com.w806937180.jgy.bean;

import java.util.List;

public class ReceivMsgBean {

    /**
     * sendUser and sender are two independent fields, and setting one leaves the other unchanged.
     * Code that fills one and reads the other gets null.
     */
    private String sendUser;
    /**
     * Both times are primitive longs, so an unset time reads as 0 rather than null. A caller
     * cannot tell "not set" apart from a stored 0.
     */
    private long readtime;
    private long sendtime;
    private String postname;
    private String phone;
    private String detail;
    /**
     * enablestate and messagetype are Strings here, not ints, so content comparisons need equals
     * rather than ==.
     */
    private String enablestate;
    private String sex;
    private String messagetype;
    private String username;
    private String pk_source;
    private String portrait;
    /**
     * This is the only int field in the class, and an unset value reads as 0.
     */
    private int userapplyState;
    private String receiver;
    private String sender;
    private String pk_inform_message;
    private String outmessage;
    /**
     * Both lists start as null and stay null until a setter is called; no empty list is ever
     * created.
     */
    private List<MachineBean> machine;
    private List<CategoryBean> category;

    public String getEnablestate() {
        return enablestate;
    }

    public void setEnablestate(String enablestate) {
        this.enablestate = enablestate;
    }

    public String getPostname() {
        return postname;
    }

    public void setPostname(String postname) {
        this.postname = postname;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPk_inform_message() {
        return pk_inform_message;
    }

    public void setPk_inform_message(String pk_inform_message) {
        this.pk_inform_message = pk_inform_message;
    }

    public String getSendUser() {
        return sendUser;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public String getOutmessage() {
        return outmessage;
    }

    public void setOutmessage(String outmessage) {
        this.outmessage = outmessage;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getPk_source() {
        return pk_source;
    }

    public void setPk_source(String pk_source) {
        this.pk_source = pk_source;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public long getReadtime() {
        return readtime;
    }

    /**
     * Stores the long exactly as passed, with no unit or range check, so negative values are kept.
     */
    public void setReadtime(long readtime) {
        this.readtime = readtime;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public int getUserapplyState() {
        return userapplyState;
    }

    public void setUserapplyState(int userapplyState) {
        this.userapplyState = userapplyState;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the stored list object itself, or null, so adding to the result changes this bean's
     * contents.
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

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    /**
     * Matches ReadMsgBean.MachineBean field for field, but the two types are unrelated. Copying
     * between them means pairing each getter with the matching setter.
     */
    public static class MachineBean {

        private String machine_name;
        private String pk_recruit_account_machine;
        private String pk_archives_machinecategory;
        /**
         * An unset value reads as 0, and any int is accepted.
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

    /**
     * This is a static nested type, so new ReceivMsgBean.CategoryBean() works without an outer
     * instance. Its fields match ReadMsgBean.CategoryBean, but neither type extends the other.
     */
    public static class CategoryBean {

        private String catory_name;
        private String pk_recruit_account_category;
        private String pk_archives_category;
        private String catory_code;
        /**
         * This is a primitive int defaulting to 0, while the four other fields are Strings
         * defaulting to null.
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
}
