/*
 * Serializable record pairing a group, given as an id and a name, with an item, given as an id, a
 * name, an image URL and a float value. It also holds a city, a school and a deletion flag, and
 * stores only what its setters receive.
 */
package com.my.model;

/**
* @Description: 类型收费实体
*/
public class Clothes extends BaseDomain {

	/**
	 * Each class in the serializable chain keeps its own UID, so this 1L does not clash with the
	 * one in BaseDomain.
	 */
	private static final long serialVersionUID = 1L;
	private int pk_group_id;
	private String gr_name;
	private int f_id;
	private String pk_f_name;
	private String image_url;
	/**
	 * Held as a float, so decimal amounts are approximate (0.1f is not exact) and sums of several
	 * values can drift in the last digits.
	 */
	private float f_value;
	private boolean is_del;
	private String city;
	private String school;
	public int getPk_group_id() {
		return pk_group_id;
	}
	public void setPk_group_id(int pk_group_id) {
		this.pk_group_id = pk_group_id;
	}
	public String getGr_name() {
		return gr_name;
	}
	public void setGr_name(String gr_name) {
		this.gr_name = gr_name;
	}
	public int getF_id() {
		return f_id;
	}
	public void setF_id(int f_id) {
		this.f_id = f_id;
	}
	public String getPk_f_name() {
		return pk_f_name;
	}
	public void setPk_f_name(String pk_f_name) {
		this.pk_f_name = pk_f_name;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public float getF_value() {
		return f_value;
	}
	public void setF_value(float f_value) {
		this.f_value = f_value;
	}
	public boolean isIs_del() {
		return is_del;
	}
	public void setIs_del(boolean is_del) {
		this.is_del = is_del;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
}
