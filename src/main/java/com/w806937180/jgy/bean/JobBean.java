/*
 * Holds a paged list response as plain mutable data: a status code and message, one page
 * descriptor, and a list of job entries. Each entry is a flat record of company, category,
 * contact, salary, location and distance values. JobBean owns the PageBean and the list of
 * DataBean through its fields. Both nested classes are static, so each can be created and filled
 * without an outer JobBean instance. No method computes, validates or converts anything: every
 * getter returns its field as stored and every setter overwrites it, so whatever fills these
 * objects decides every value.
 */
package com.w806937180.jgy.bean;

import java.util.ArrayList;

/**
 * No constructor is declared, so Java supplies a public no-argument one. Each field keeps its
 * default until a setter runs: 0 for code, and null for errmsg, page and data.
 */
public class JobBean {

    /**
     * A primitive int, so a code that was never set reads as 0 and cannot be told apart from a
     * code of 0 that was actually set.
     */
    private int code;
    private String errmsg;
    private PageBean page;
    /**
     * May be null when never set, and getData passes that null through unchanged, so callers that
     * iterate it should check first.
     */
    private ArrayList<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this bean's data.
     */
    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getData; passing null clears the data. The parameter type is ArrayList rather than
     * List, so callers must pass that concrete class.
     */
    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    /**
     * Four page counters stored independently. Nothing here derives one from another or checks
     * that they agree, so total 45 with rows 10 is stored as given whatever allpage holds.
     */
    public static class PageBean {

        private int allpage;
        private int total;
        private int page;
        private int rows;

        public int getAllpage() {
            return allpage;
        }

        public void setAllpage(int allpage) {
            this.allpage = allpage;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getRows() {
            return rows;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }
    }

    /**
     * One job entry with 29 fields, each paired with just a getter and a setter. Numeric fields
     * default to 0 and text fields to null until set.
     */
    public static class DataBean {

        private String CompanyName;
        private String PublishPk;
        private String SettlementPk;
        /**
         * Monthly salaries are int while Daysalary and Price are double, so a monthly figure like
         * 4500.5 cannot be held here. Start and end are kept separately, and nothing checks that
         * start is not above end.
         */
        private int StartMonthSalary;
        private String Portrait;
        private String AreaDetail;
        private String CategoryName;
        private int Workdemandnumber;
        private String Contactispublic;
        private String CategoryPk;
        private String EmployeeName;
        private String Contactphone;
        private String EmployeePk;
        private double Daysalary;
        private String AreaID;
        /**
         * Latitude and Longitude are plain doubles with no range check, so an entry never given a
         * position reads as 0.0, 0.0.
         */
        private double Latitude;
        private double Longitude;
        private int EndMonthSalary;
        private String Publishdate;
        private String JobPublishPk;
        private String Contactperson;
        /**
         * Experience is a double in this entry, so values such as 1.5 fit.
         */
        private double Experience;
        private String MachinecategoryName;
        private double Price;
        private String JobDescription;
        private String MachinecategoryPk;
        private String JobName;
        /**
         * The only field here starting with a lowercase letter. Under the JavaBeans naming rule,
         * accessors give the property distance, and likewise companyName from getCompanyName.
         * AreaID stays AreaID because its first two letters are both capitals. Code that reads
         * fields directly sees CompanyName instead.
         */
        private double distance;
        private String SettlementName;

        public String getCompanyName() {
            return CompanyName;
        }

        /**
         * The parameter shares the field's exact name, so this. is required. Without it the
         * assignment would write the parameter to itself and leave the field unchanged; the same
         * holds for every setter in this class.
         */
        public void setCompanyName(String CompanyName) {
            this.CompanyName = CompanyName;
        }

        public String getPublishPk() {
            return PublishPk;
        }

        public void setPublishPk(String PublishPk) {
            this.PublishPk = PublishPk;
        }

        public String getSettlementPk() {
            return SettlementPk;
        }

        public void setSettlementPk(String SettlementPk) {
            this.SettlementPk = SettlementPk;
        }

        public int getStartMonthSalary() {
            return StartMonthSalary;
        }

        public void setStartMonthSalary(int StartMonthSalary) {
            this.StartMonthSalary = StartMonthSalary;
        }

        public String getPortrait() {
            return Portrait;
        }

        public void setPortrait(String Portrait) {
            this.Portrait = Portrait;
        }

        public String getAreaDetail() {
            return AreaDetail;
        }

        public void setAreaDetail(String AreaDetail) {
            this.AreaDetail = AreaDetail;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String CategoryName) {
            this.CategoryName = CategoryName;
        }

        public int getWorkdemandnumber() {
            return Workdemandnumber;
        }

        public void setWorkdemandnumber(int Workdemandnumber) {
            this.Workdemandnumber = Workdemandnumber;
        }

        public String getContactispublic() {
            return Contactispublic;
        }

        public void setContactispublic(String Contactispublic) {
            this.Contactispublic = Contactispublic;
        }

        public String getCategoryPk() {
            return CategoryPk;
        }

        public void setCategoryPk(String CategoryPk) {
            this.CategoryPk = CategoryPk;
        }

        public String getEmployeeName() {
            return EmployeeName;
        }

        public void setEmployeeName(String EmployeeName) {
            this.EmployeeName = EmployeeName;
        }

        public String getContactphone() {
            return Contactphone;
        }

        public void setContactphone(String Contactphone) {
            this.Contactphone = Contactphone;
        }

        public String getEmployeePk() {
            return EmployeePk;
        }

        public void setEmployeePk(String EmployeePk) {
            this.EmployeePk = EmployeePk;
        }

        public double getDaysalary() {
            return Daysalary;
        }

        public void setDaysalary(double Daysalary) {
            this.Daysalary = Daysalary;
        }

        public String getAreaID() {
            return AreaID;
        }

        public void setAreaID(String AreaID) {
            this.AreaID = AreaID;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double Latitude) {
            this.Latitude = Latitude;
        }

        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double Longitude) {
            this.Longitude = Longitude;
        }

        public int getEndMonthSalary() {
            return EndMonthSalary;
        }

        public void setEndMonthSalary(int EndMonthSalary) {
            this.EndMonthSalary = EndMonthSalary;
        }

        public String getPublishdate() {
            return Publishdate;
        }

        public void setPublishdate(String Publishdate) {
            this.Publishdate = Publishdate;
        }

        public String getJobPublishPk() {
            return JobPublishPk;
        }

        public void setJobPublishPk(String JobPublishPk) {
            this.JobPublishPk = JobPublishPk;
        }

        public String getContactperson() {
            return Contactperson;
        }

        public void setContactperson(String Contactperson) {
            this.Contactperson = Contactperson;
        }

        public double getExperience() {
            return Experience;
        }

        public void setExperience(double Experience) {
            this.Experience = Experience;
        }

        public String getMachinecategoryName() {
            return MachinecategoryName;
        }

        public void setMachinecategoryName(String MachinecategoryName) {
            this.MachinecategoryName = MachinecategoryName;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public String getJobDescription() {
            return JobDescription;
        }

        public void setJobDescription(String JobDescription) {
            this.JobDescription = JobDescription;
        }

        public String getMachinecategoryPk() {
            return MachinecategoryPk;
        }

        public void setMachinecategoryPk(String MachinecategoryPk) {
            this.MachinecategoryPk = MachinecategoryPk;
        }

        public String getJobName() {
            return JobName;
        }

        public void setJobName(String JobName) {
            this.JobName = JobName;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public String getSettlementName() {
            return SettlementName;
        }

        public void setSettlementName(String SettlementName) {
            this.SettlementName = SettlementName;
        }
    }
}
