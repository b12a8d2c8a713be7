/*
 * Describes a middle node of a category tree. It sits in CategoryParentBean's children list and
 * holds its own children as a typed list of CategoryBean. Apart from that typed list it has the
 * same fields as CategoryBean, but no selection flag. It implements Serializable, and every
 * accessor simply reads or replaces a field.
 */
package com.w806937180.jgy.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryChildrenBean implements Serializable{
	private String parent_id;    //父级ID
	private String creator;    //创建人
	private String catory_code;   //工种类别编码
	/**
	 * Only stored; no sorting by this number happens here.
	 */
	private int displayorder;   //顺序号
	private String catory_name; //工种类别名称
	/**
	 * Not range-checked: any int is stored, and an unset level reads 0.
	 */
	private int level;    //类别等级   3，4级目录
	private long creationtime;    //创建时间
	private String pk_archives_category; //主键
	private int enablestate;    //状态
	/**
	 * Typed Object, so any value, including null, is held without conversion.
	 */
	private Object modifier;   //修改人
	private Object modifiedtime;   //修改时间
	/**
	 * Null until setChildren is called; the list reference is stored as given, so later changes
	 * made through it show through getChildren.
	 */
	private List<CategoryBean> children; // 孩子   查找下一级目录

	public Object getModifier() {
		return modifier;
	}

	public void setModifier(Object modifier) {
		this.modifier = modifier;
	}

	public Object getModifiedtime() {
		return modifiedtime;
	}

	public void setModifiedtime(Object modifiedtime) {
		this.modifiedtime = modifiedtime;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCatory_code() {
		return catory_code;
	}

	public void setCatory_code(String catory_code) {
		this.catory_code = catory_code;
	}

	public int getDisplayorder() {
		return displayorder;
	}

	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}

	public String getCatory_name() {
		return catory_name;
	}

	public void setCatory_name(String catory_name) {
		this.catory_name = catory_name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public long getCreationtime() {
		return creationtime;
	}

	public void setCreationtime(long creationtime) {
		this.creationtime = creationtime;
	}

	public String getPk_archives_category() {
		return pk_archives_category;
	}

	public void setPk_archives_category(String pk_archives_category) {
		this.pk_archives_category = pk_archives_category;
	}

	public int getEnablestate() {
		return enablestate;
	}

	public void setEnablestate(int enablestate) {
		this.enablestate = enablestate;
	}

	public List<CategoryBean> getChildren() {
		return children;
	}

	public void setChildren(List<CategoryBean> children) {
		this.children = children;
	}
}
