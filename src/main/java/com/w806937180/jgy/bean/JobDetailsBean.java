/*
 * Holds one job's detail record as flat mutable data. Unlike JobBean, JobDetailBean and
 * PacketDetailBean, it implements Serializable, so an instance can be written through Java object
 * serialization. Every field is a String or a primitive, so default serialization covers all of
 * them without extra code. Each getter returns its field unchanged and each setter overwrites it,
 * and no field is derived from another. Several fields have types that differ from the same-named
 * fields in JobDetailBean, such as float salaries and String ids and worker counts, so moving data
 * between the two needs explicit conversion.
 */
package com.w806937180.jgy.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or retyping a field changes that value, and bytes written before such a change then fail to
 * deserialize with InvalidClassException.
 */
public class JobDetailsBean implements Serializable {

    private int enablestate;
    private String briefintroduction;
    private String isInterest;
    private double longitude;
    private String name;
    private String pk_archives_category;
    private String isdiscuss;
    private int applayuserscount;
    private long publishdate;
    /**
     * daysalary and the two month salaries are float, which holds about seven significant digits;
     * a value of 1234567.8 is held as the nearest float, 1234567.75.
     */
    private float daysalary;
    private String sampleimage1;
    private String sampleimage2;
    private String sampleimage3;
    private String area_detail;
    private String employee_name;
    private String catory_name;
    private String area_id;
    private double latitude;
    private String contactphone;
    /**
     * stopdate is text while publishdate, workbegintime and workendtime are longs, so the two
     * kinds of date need different handling when compared.
     */
    private String stopdate;
    private String detail;
    private String contactperson;
    private String contactispublic;
    /**
     * workbegintime and workendtime carry no ordering check, and both read 0 if never set.
     */
    private long workbegintime;
    private String paytype;
    /**
     * workdemandnumber is a String here, not an int as in JobDetailBean, so numeric use needs
     * parsing. Integer.parseInt throws NumberFormatException on null or non-digit text.
     */
    private String workdemandnumber;
    private String machine_name;
    private String publishuser;
    private String SettlementName;
    private String jobdescription;
    private float startmonthsalary;
    private String companyname;
    /**
     * Ten fields here have no same-named field in JobDetailBean: daysalary, briefintroduction,
     * stopdate, contactperson, SettlementName, welfare, industry, areaname, machine_name and
     * pk_archives_machinecategory. Filling this bean only from JobDetailBean values leaves them at
     * null or 0.
     */
    private String welfare;
    private String portrait;
    private String industry;
    private long workendtime;
    private String areaname;
    /**
     * price stays a double while the salaries are float, so arithmetic that mixes them widens the
     * floats to double and carries their earlier rounding along.
     */
    private double price;
    private float endmonthsalary;
    private int experience;
    /**
     * A String id, unlike the int of the same name in JobDetailBean. Converting 0 from there gives
     * the text "0", and converting back needs parsing.
     */
    private String pk_recruit_job_publish;
    private String pk_archives_settlement_type;
    private String companyscale;
    private String companytype;
    private String postname;
    private String pk_archives_machinecategory;

    public String getIsInterest() {
        return isInterest;
    }

    public void setIsInterest(String isInterest) {
        this.isInterest = isInterest;
    }

    public String getSettlementName() {
        return SettlementName;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so this bare
     * assignment writes the field SettlementName.
     */
    public void setSettlementName(String settlementName) {
        SettlementName = settlementName;
    }

    public int getApplayuserscount() {
        return applayuserscount;
    }

    public void setApplayuserscount(int applayuserscount) {
        this.applayuserscount = applayuserscount;
    }

    public String getArea_detail() {
        return area_detail;
    }

    public void setArea_detail(String area_detail) {
        this.area_detail = area_detail;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getBriefintroduction() {
        return briefintroduction;
    }

    public void setBriefintroduction(String briefintroduction) {
        this.briefintroduction = briefintroduction;
    }

    public String getCatory_name() {
        return catory_name;
    }

    public void setCatory_name(String catory_name) {
        this.catory_name = catory_name;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCompanyscale() {
        return companyscale;
    }

    public void setCompanyscale(String companyscale) {
        this.companyscale = companyscale;
    }

    public String getCompanytype() {
        return companytype;
    }

    public void setCompanytype(String companytype) {
        this.companytype = companytype;
    }

    public String getContactispublic() {
        return contactispublic;
    }

    public void setContactispublic(String contactispublic) {
        this.contactispublic = contactispublic;
    }

    public String getContactperson() {
        return contactperson;
    }

    public void setContactperson(String contactperson) {
        this.contactperson = contactperson;
    }

    public String getContactphone() {
        return contactphone;
    }

    public void setContactphone(String contactphone) {
        this.contactphone = contactphone;
    }

    public float getDaysalary() {
        return daysalary;
    }

    public void setDaysalary(float daysalary) {
        this.daysalary = daysalary;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getEmployee_name() {
        return employee_name;
    }

    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
    }

    public int getEnablestate() {
        return enablestate;
    }

    public void setEnablestate(int enablestate) {
        this.enablestate = enablestate;
    }

    public float getEndmonthsalary() {
        return endmonthsalary;
    }

    public void setEndmonthsalary(float endmonthsalary) {
        this.endmonthsalary = endmonthsalary;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getIsdiscuss() {
        return isdiscuss;
    }

    public void setIsdiscuss(String isdiscuss) {
        this.isdiscuss = isdiscuss;
    }

    public String getJobdescription() {
        return jobdescription;
    }

    public void setJobdescription(String jobdescription) {
        this.jobdescription = jobdescription;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getMachine_name() {
        return machine_name;
    }

    public void setMachine_name(String machine_name) {
        this.machine_name = machine_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getPk_archives_category() {
        return pk_archives_category;
    }

    public void setPk_archives_category(String pk_archives_category) {
        this.pk_archives_category = pk_archives_category;
    }

    public String getPk_archives_machinecategory() {
        return pk_archives_machinecategory;
    }

    public void setPk_archives_machinecategory(String pk_archives_machinecategory) {
        this.pk_archives_machinecategory = pk_archives_machinecategory;
    }

    public String getPk_archives_settlement_type() {
        return pk_archives_settlement_type;
    }

    public void setPk_archives_settlement_type(String pk_archives_settlement_type) {
        this.pk_archives_settlement_type = pk_archives_settlement_type;
    }

    public String getPk_recruit_job_publish() {
        return pk_recruit_job_publish;
    }

    public void setPk_recruit_job_publish(String pk_recruit_job_publish) {
        this.pk_recruit_job_publish = pk_recruit_job_publish;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getPostname() {
        return postname;
    }

    public void setPostname(String postname) {
        this.postname = postname;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(long publishdate) {
        this.publishdate = publishdate;
    }

    public String getPublishuser() {
        return publishuser;
    }

    public void setPublishuser(String publishuser) {
        this.publishuser = publishuser;
    }

    public String getSampleimage1() {
        return sampleimage1;
    }

    public void setSampleimage1(String sampleimage1) {
        this.sampleimage1 = sampleimage1;
    }

    public String getSampleimage2() {
        return sampleimage2;
    }

    public void setSampleimage2(String sampleimage2) {
        this.sampleimage2 = sampleimage2;
    }

    public String getSampleimage3() {
        return sampleimage3;
    }

    public void setSampleimage3(String sampleimage3) {
        this.sampleimage3 = sampleimage3;
    }

    public float getStartmonthsalary() {
        return startmonthsalary;
    }

    public void setStartmonthsalary(float startmonthsalary) {
        this.startmonthsalary = startmonthsalary;
    }

    public String getStopdate() {
        return stopdate;
    }

    public void setStopdate(String stopdate) {
        this.stopdate = stopdate;
    }

    public String getWelfare() {
        return welfare;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }

    public long getWorkbegintime() {
        return workbegintime;
    }

    public void setWorkbegintime(long workbegintime) {
        this.workbegintime = workbegintime;
    }

    public String getWorkdemandnumber() {
        return workdemandnumber;
    }

    /**
     * Accepts any text, including empty or non-numeric text, because nothing validates it.
     */
    public void setWorkdemandnumber(String workdemandnumber) {
        this.workdemandnumber = workdemandnumber;
    }

    public long getWorkendtime() {
        return workendtime;
    }

    public void setWorkendtime(long workendtime) {
        this.workendtime = workendtime;
    }
}
