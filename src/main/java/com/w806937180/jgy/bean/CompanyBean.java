/*
 * Wraps a company lookup result: a status code, an error message, an untyped exp value, a page
 * descriptor and a single DataBean. The DataBean pairs a CompanyDetailBean with an untyped list of
 * recruit job assessments. The CompanyDetailBean holds the name, type, scale, industry, text
 * fields and six image strings. Every member is a plain stored field with a getter and setter;
 * nothing is validated or derived, and unset references read null.
 */
package com.w806937180.jgy.bean;

import java.util.List;

public class CompanyBean {

	private int code;
	/**
	 * A single object, not a list as in the job list response, so one response carries one
	 * company.
	 */
	private DataBean data;
	private String errmsg;
	/**
	 * Typed Object, so whatever value is supplied is kept as is; no method here reads its
	 * contents.
	 */
	private Object exp;
	private PageBean page;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public Object getExp() {
		return exp;
	}

	public void setExp(Object exp) {
		this.exp = exp;
	}

	public PageBean getPage() {
		return page;
	}

	public void setPage(PageBean page) {
		this.page = page;
	}

	public static class DataBean {

		private CompanyDetailBean companyDetail;
		/**
		 * List<?> gives no element type, so items read back as Object and must be cast by the
		 * caller.
		 */
		private List<?> recruitJobAssessments;

		public CompanyDetailBean getCompanyDetail() {
			return companyDetail;
		}

		public void setCompanyDetail(CompanyDetailBean companyDetail) {
			this.companyDetail = companyDetail;
		}

		public List<?> getRecruitJobAssessments() {
			return recruitJobAssessments;
		}

		public void setRecruitJobAssessments(List<?> recruitJobAssessments) {
			this.recruitJobAssessments = recruitJobAssessments;
		}

		/**
		 * Field names start with capitals while the accessors use ordinary get/set prefixes, for
		 * example field CompanyName behind getCompanyName; a tool matching by field name sees the
		 * capitalised spelling.
		 */
		public static class CompanyDetailBean {

			private String Image5;       // 照片
			private String TitleImage;   // 标题图片
			private String Image4;
			private String Image3;
			private String Image2;
			private String Briefintroduction;    // 简介
			private String Industry;    // 行业
			private String CompanyName;    // 公司名
			private String CompanyScale;    // 公司规模
			private String Pk;    // 主键
			private String Detail;    // 公司明细
			private String Image1;    // 图片
			private String CompanyType;    // 公司类型

			public String getImage5() {
				return Image5;
			}

			public void setImage5(String Image5) {
				this.Image5 = Image5;
			}

			public String getTitleImage() {
				return TitleImage;
			}

			public void setTitleImage(String TitleImage) {
				this.TitleImage = TitleImage;
			}

			public String getImage4() {
				return Image4;
			}

			public void setImage4(String Image4) {
				this.Image4 = Image4;
			}

			public String getImage3() {
				return Image3;
			}

			public void setImage3(String Image3) {
				this.Image3 = Image3;
			}

			public String getImage2() {
				return Image2;
			}

			public void setImage2(String Image2) {
				this.Image2 = Image2;
			}

			public String getImage1() {
				return Image1;
			}

			public void setImage1(String Image1) {
				this.Image1 = Image1;
			}

			public String getCompanyType() {
				return CompanyType;
			}

			public void setCompanyType(String CompanyType) {
				this.CompanyType = CompanyType;
			}

			public String getBriefintroduction() {
				return Briefintroduction;
			}

			public void setBriefintroduction(String Briefintroduction) {
				this.Briefintroduction = Briefintroduction;
			}

			public String getIndustry() {
				return Industry;
			}

			public void setIndustry(String Industry) {
				this.Industry = Industry;
			}

			public String getCompanyName() {
				return CompanyName;
			}

			public void setCompanyName(String CompanyName) {
				this.CompanyName = CompanyName;
			}

			public String getCompanyScale() {
				return CompanyScale;
			}

			public void setCompanyScale(String CompanyScale) {
				this.CompanyScale = CompanyScale;
			}

			public String getPk() {
				return Pk;
			}

			public void setPk(String Pk) {
				this.Pk = Pk;
			}

			public String getDetail() {
				return Detail;
			}

			public void setDetail(String Detail) {
				this.Detail = Detail;
			}
		}
	}

	/**
	 * A separate type from AllJobBean.PageBean despite having the same four int fields, so an
	 * instance of one cannot be passed where the other is expected.
	 */
	public static class PageBean {

		private int page;
		private int rows;
		private int total;
		/**
		 * Stored independently of page, rows and total; nothing here computes it.
		 */
		private int allpage;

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

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public int getAllpage() {
			return allpage;
		}

		public void setAllpage(int allpage) {
			this.allpage = allpage;
		}
	}
}
