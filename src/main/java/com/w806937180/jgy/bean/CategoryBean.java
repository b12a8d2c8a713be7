/*
 * Describes one node of a category tree, with a parent key, code, display order, name, level,
 * state and an untyped child list. It is the element type of CategoryChildrenBean's children list,
 * so it forms the third typed level under CategoryParentBean. Besides the stored fields it carries
 * a local selection flag, which the accessors read and write like any other property.
 */
package com.w806937180.jgy.bean;

import java.util.List;

/**
 * 该类中有一个字段需要注意：
 * level为4，是叉车司机，5是叉车司机里的单选框
 */
public class CategoryBean {
	private String parent_id;    //父级主键
	private String creator;    //创建人
	private String catory_code;   //工种类别编码
	private int displayorder;   //排序号
	private String catory_name; //工种类别名称
	private int level;    //层级类型   1 一级目录，2工种类型，3机型，4 工种，5用工类型
	private long creationtime;    //创建时间
	private String pk_archives_category; //主键
	private int enablestate;    //状态
	/**
	 * Declared as List<?>, so elements come back as Object and callers must cast them; setChildren
	 * accepts a list of any element type.
	 */
	private List<?> children;
	/**
	 * Modifier and modified time are typed Object, so whatever value is given is kept without
	 * conversion.
	 */
	private Object modifier;   //修改人
	private Object modifiedtime;   //修改时间

	private boolean isSelect; // 无网络字段 子类中点中单选框    true 已点中  false 未点中

	/**
	 * The boolean accessors are named isSelect and setSelect, so under JavaBeans naming the
	 * property is select; it starts out false.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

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

	public List<?> getChildren() {
		return children;
	}

	public void setChildren(List<?> children) {
		this.children = children;
	}
}
