/*
 * Holds one page of job postings as a mutable object graph. The outer object carries a result
 * code, an error message, a page descriptor and a list of postings. Each posting is a flat
 * DataBean of employer, pay, time, location and review fields. No method computes or validates
 * anything: every getter returns its field as stored and every setter overwrites it. Unset fields
 * keep Java defaults, so numbers read 0, and strings, the page and the list read null. Both nested
 * classes are static, so each is built on its own and linked in through setPage and setData.
 */
package com.w806937180.jgy.bean;

import java.util.ArrayList;

public class AllJobBean {

	/**
	 * Status number for the whole response; nothing here maps it to success or failure, and an
	 * unset value reads 0.
	 */
	private int code;
	private PageBean page;
	private String errmsg;
	/**
	 * Null until setData is called, so callers must check for null before looping; an empty list
	 * and an absent one are different states.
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

	public ArrayList<DataBean> getData() {
		return data;
	}

	/**
	 * Stores the caller's list reference as is, so later changes to that list show through
	 * getData.
	 */
	public void setData(ArrayList<DataBean> data) {
		this.data = data;
	}

	/**
	 * Paging counters. rows, total, page and allpage are stored independently; nothing derives
	 * allpage from total and rows or keeps page within allpage.
	 */
	public static class PageBean {
		private int rows;
		private int total;
		private int page;
		private int allpage;

		public int getRows() {
			return rows;
		}

		public void setRows(int rows) {
			this.rows = rows;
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

		public int getAllpage() {
			return allpage;
		}

		public void setAllpage(int allpage) {
			this.allpage = allpage;
		}
	}

	/**
	 * One posting row. Its primary keys are held as int or String, its timestamps as long, and its
	 * money as int or double; no unit is fixed for the timestamps here.
	 */
	public static class DataBean {

		private int pk_recruit_job_publish;  //招工信息管理主键
		private String publishuser;   //发布人
		/**
		 * The publish, deal, delivery and work begin/end times are all long values, and any of
		 * them left unset reads 0.
		 */
		private long publishdate;   //发布日期
		private String postname; //工种名称
		/**
		 * Any int is accepted, since the three codes in the comment are not enforced; an unset
		 * value reads 0, which is none of them.
		 */
		private int enablestate; //发布状态     1 审核中 2 已发布 3 未通过
		private long dealtime;  //处理时间
		private String dealnote; //处理备注
		private long deliveredtime;  //投送时间
		private String deliverednote;   //投送备注
		private String pk_user;    //工人主键
		private String companyname; //企业名称
		/**
		 * Defaults to 0 because it is a primitive int, which matches the stated default when the
		 * field is never set.
		 */
		private int messagestate;   //消息发送状态(默认0)
		private String machine_name;   //设备名称
		private String pk_archives_category;    //工种类别
		private String pk_archives_machinecategory;   //机型类别
		private String pk_archives_employee_type;   //用工类型
		private String employee_type;   //用工类型（中文）
		private String settlement_type;   //结算类型
		/**
		 * The hourly price is a double while the monthly salary bounds below are ints, so
		 * arithmetic mixing them promotes to double.
		 */
		private double price; //每小时工价
		private String pk_job_userapply;  //工人投递人
		private String catory_name;     //工种名称
		private String paytype; //结算方式
		/**
		 * Nothing checks that startmonthsalary is not above endmonthsalary; both are stored as
		 * given.
		 */
		private int startmonthsalary;   //最低月薪
		private int endmonthsalary;    //最高月薪
		/**
		 * Latitude and longitude default to 0.0, which cannot be told apart from a real coordinate
		 * of zero.
		 */
		private double latitude;
		private double longitude;
		private String paystate;    //支付状态
		private long workbegintime;   //工作开始时间
		private long workendtime;   //工作结束时间
		private String area_id;   //地址编码
		/**
		 * Stored value only; no method here computes the distance from latitude and longitude.
		 */
		private double distance;  //直线距离
		private String area_detail;   //地址完整路径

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

		public String getDeliverednote() {
			return deliverednote;
		}

		public void setDeliverednote(String deliverednote) {
			this.deliverednote = deliverednote;
		}

		public long getDeliveredtime() {
			return deliveredtime;
		}

		public void setDeliveredtime(long deliveredtime) {
			this.deliveredtime = deliveredtime;
		}

		public double getDistance() {
			return distance;
		}

		public void setDistance(double distance) {
			this.distance = distance;
		}

		public String getEmployee_type() {
			return employee_type;
		}

		public void setEmployee_type(String employee_type) {
			this.employee_type = employee_type;
		}

		public int getEnablestate() {
			return enablestate;
		}

		public void setEnablestate(int enablestate) {
			this.enablestate = enablestate;
		}

		public int getEndmonthsalary() {
			return endmonthsalary;
		}

		public void setEndmonthsalary(int endmonthsalary) {
			this.endmonthsalary = endmonthsalary;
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

		public int getMessagestate() {
			return messagestate;
		}

		public void setMessagestate(int messagestate) {
			this.messagestate = messagestate;
		}

		public String getPaystate() {
			return paystate;
		}

		public void setPaystate(String paystate) {
			this.paystate = paystate;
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

		public String getPk_archives_employee_type() {
			return pk_archives_employee_type;
		}

		public void setPk_archives_employee_type(String pk_archives_employee_type) {
			this.pk_archives_employee_type = pk_archives_employee_type;
		}

		public String getPk_archives_machinecategory() {
			return pk_archives_machinecategory;
		}

		public void setPk_archives_machinecategory(String pk_archives_machinecategory) {
			this.pk_archives_machinecategory = pk_archives_machinecategory;
		}

		public String getPk_job_userapply() {
			return pk_job_userapply;
		}

		public void setPk_job_userapply(String pk_job_userapply) {
			this.pk_job_userapply = pk_job_userapply;
		}

		public int getPk_recruit_job_publish() {
			return pk_recruit_job_publish;
		}

		public void setPk_recruit_job_publish(int pk_recruit_job_publish) {
			this.pk_recruit_job_publish = pk_recruit_job_publish;
		}

		public String getPk_user() {
			return pk_user;
		}

		public void setPk_user(String pk_user) {
			this.pk_user = pk_user;
		}

		public String getPortrait() {
			return portrait;
		}

		public void setPortrait(String portrait) {
			this.portrait = portrait;
		}

		/**
		 * Declared after its accessors, but Java field order does not affect access, so
		 * getPortrait and setPortrait work like the others.
		 */
		private String portrait;// 头像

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

		public String getSettlement_type() {
			return settlement_type;
		}

		public void setSettlement_type(String settlement_type) {
			this.settlement_type = settlement_type;
		}

		public int getStartmonthsalary() {
			return startmonthsalary;
		}

		public void setStartmonthsalary(int startmonthsalary) {
			this.startmonthsalary = startmonthsalary;
		}

		public long getWorkbegintime() {
			return workbegintime;
		}

		public void setWorkbegintime(long workbegintime) {
			this.workbegintime = workbegintime;
		}

		public long getWorkendtime() {
			return workendtime;
		}

		public void setWorkendtime(long workendtime) {
			this.workendtime = workendtime;
		}

		public String getDealnote() {
			return dealnote;
		}

		public void setDealnote(String dealnote) {
			this.dealnote = dealnote;
		}

		public long getDealtime() {
			return dealtime;
		}

		public void setDealtime(long dealtime) {
			this.dealtime = dealtime;
		}
	}
}
