/*
 * Data holder for one school: its numeric id, name and city, with plain getters and setters.
 */
package com.my.model;

/**
* @Description: 学校实体
*/
public class School extends BaseDomain {

	private static final long serialVersionUID = 1L;
	/**
	 * Unlike the string ids in the other models, this key is an int, so its unset value is 0.
	 */
	private int pk_school_id;
	private String s_name;//学校名字
	private String city;
	public int getPk_school_id() {
		return pk_school_id;
	}
	public void setPk_school_id(int pk_school_id) {
		this.pk_school_id = pk_school_id;
	}
	public String getS_name() {
		return s_name;
	}
	public void setS_name(String s_name) {
		this.s_name = s_name;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
}
