/*
 * Holds one job's detail record as flat mutable data: sample image references, work begin and end
 * times, pricing and salary range, location, contact, company and applicant-count values, plus
 * several pk_ identifiers. Each field has one getter returning it as stored and one setter
 * overwriting it, with no checks or conversions, so the object is only as consistent as whatever
 * fills it. It neither extends nor references the other job beans. Its pk_recruit_job_publish is
 * an int, while JobDetailsBean keeps the same-named field as a String, so copying between them
 * needs an explicit conversion.
 */
package com.w806937180.jgy.bean;

/**
 * No constructor is declared, so the implicit public no-argument one creates an instance with
 * ints, longs and doubles at 0 and every String null.
 */
public class JobDetailBean {

    /**
     * The three image slots are separate fields rather than a list, so a fourth image needs a new
     * field and accessor pair; unused slots stay null.
     */
    private String sampleimage1;
    private String sampleimage2;
    private String sampleimage3;
    /**
     * Begin and end times are longs with no ordering check, so workendtime may be set below
     * workbegintime, and both read 0 if never set.
     */
    private long workendtime;
    private long workbegintime;
    private double price;
    private String postname;
    /**
     * Stored as a bare int; no values are defined or checked here, so any int is accepted.
     */
    private int enablestate;
    private String jobdescription;
    /**
     * isInterest and isdiscuss are Strings, not booleans, so their getters return whatever text
     * was set, or null, and callers must compare the text themselves.
     */
    private String isInterest;
    private String area_detail;
    private double latitude;
    /**
     * Experience is an int here, whereas the JobBean entry keeps it as a double, so a value like
     * 1.5 does not fit this field.
     */
    private int experience;
    private String area_id;
    /**
     * Spelled catory_name, and the accessors getCatory_name and setCatory_name keep that spelling;
     * renaming one without the others breaks callers that use the old name.
     */
    private String catory_name;
    private String contactispublic;
    private long publishdate;
    private String contactphone;
    private String pk_archives_settlement_type;
    private double longitude;
    /**
     * Held as a count set from outside; this class never increments or recomputes it.
     */
    private int applayuserscount;
    private String companyscale;
    /**
     * Salary bounds are int here, unlike the float bounds in JobDetailsBean. Nothing keeps
     * startmonthsalary at or below endmonthsalary.
     */
    private int startmonthsalary;
    private String pk_archives_category;
    private int endmonthsalary;
    /**
     * An int identifier, so its default of 0 cannot be told apart from a real id of 0.
     */
    private int pk_recruit_job_publish;
    private String employee_name;
    private String portrait;
    private String isdiscuss;
    private int workdemandnumber;
    private String companyname;
    private String publishuser;
    private String companytype;
    private String name;
    private String detail;
    private String paytype;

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

    public long getWorkendtime() {
        return workendtime;
    }

    public void setWorkendtime(long workendtime) {
        this.workendtime = workendtime;
    }

    public long getWorkbegintime() {
        return workbegintime;
    }

    public void setWorkbegintime(long workbegintime) {
        this.workbegintime = workbegintime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPostname() {
        return postname;
    }

    public void setPostname(String postname) {
        this.postname = postname;
    }

    public int getEnablestate() {
        return enablestate;
    }

    public void setEnablestate(int enablestate) {
        this.enablestate = enablestate;
    }

    public String getJobdescription() {
        return jobdescription;
    }

    public void setJobdescription(String jobdescription) {
        this.jobdescription = jobdescription;
    }

    public String getIsInterest() {
        return isInterest;
    }

    public void setIsInterest(String isInterest) {
        this.isInterest = isInterest;
    }

    public String getArea_detail() {
        return area_detail;
    }

    public void setArea_detail(String area_detail) {
        this.area_detail = area_detail;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getCatory_name() {
        return catory_name;
    }

    public void setCatory_name(String catory_name) {
        this.catory_name = catory_name;
    }

    public String getContactispublic() {
        return contactispublic;
    }

    public void setContactispublic(String contactispublic) {
        this.contactispublic = contactispublic;
    }

    public long getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(long publishdate) {
        this.publishdate = publishdate;
    }

    public String getContactphone() {
        return contactphone;
    }

    public void setContactphone(String contactphone) {
        this.contactphone = contactphone;
    }

    public String getPk_archives_settlement_type() {
        return pk_archives_settlement_type;
    }

    public void setPk_archives_settlement_type(String pk_archives_settlement_type) {
        this.pk_archives_settlement_type = pk_archives_settlement_type;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getApplayuserscount() {
        return applayuserscount;
    }

    public void setApplayuserscount(int applayuserscount) {
        this.applayuserscount = applayuserscount;
    }

    public String getCompanyscale() {
        return companyscale;
    }

    public void setCompanyscale(String companyscale) {
        this.companyscale = companyscale;
    }

    public int getStartmonthsalary() {
        return startmonthsalary;
    }

    public void setStartmonthsalary(int startmonthsalary) {
        this.startmonthsalary = startmonthsalary;
    }

    public String getPk_archives_category() {
        return pk_archives_category;
    }

    public void setPk_archives_category(String pk_archives_category) {
        this.pk_archives_category = pk_archives_category;
    }

    public int getEndmonthsalary() {
        return endmonthsalary;
    }

    public void setEndmonthsalary(int endmonthsalary) {
        this.endmonthsalary = endmonthsalary;
    }

    public int getPk_recruit_job_publish() {
        return pk_recruit_job_publish;
    }

    public void setPk_recruit_job_publish(int pk_recruit_job_publish) {
        this.pk_recruit_job_publish = pk_recruit_job_publish;
    }

    public String getEmployee_name() {
        return employee_name;
    }

    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getIsdiscuss() {
        return isdiscuss;
    }

    public void setIsdiscuss(String isdiscuss) {
        this.isdiscuss = isdiscuss;
    }

    public int getWorkdemandnumber() {
        return workdemandnumber;
    }

    public void setWorkdemandnumber(int workdemandnumber) {
        this.workdemandnumber = workdemandnumber;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getPublishuser() {
        return publishuser;
    }

    public void setPublishuser(String publishuser) {
        this.publishuser = publishuser;
    }

    public String getCompanytype() {
        return companytype;
    }

    public void setCompanytype(String companytype) {
        this.companytype = companytype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }
}
