/*
 * Holds two string keys, jobPublishPk and publishPk, each behind a plain getter and setter; both
 * are null until set.
 */
package com.w806937180.jgy.bean;

public class ChatFromH5Bean {

	private String jobPublishPk;
	private String publishPk;

	public String getJobPublishPk() {
		return jobPublishPk;
	}

	public void setJobPublishPk(String jobPublishPk) {
		this.jobPublishPk = jobPublishPk;
	}

	public String getPublishPk() {
		return publishPk;
	}

	public void setPublishPk(String publishPk) {
		this.publishPk = publishPk;
	}
}
