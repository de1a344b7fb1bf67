/*
 * Plain serializable holder for one advertisement record: an id, a title, an int type, an image
 * URL, a page URL and a deletion flag. It is read and written only through getters and setters,
 * with no checks.
 */
package com.my.model;

/**
* @Description: 广告实体
*/
public class Ads extends BaseDomain {

	private static final long serialVersionUID = 1L;
	private int pk_ads_id;
	private String a_title;
	private int a_type;
	private String a_image_url;
	private String a_url_page;
	private boolean is_del;
	public int getPk_ads_id() {
		return pk_ads_id;
	}
	public void setPk_ads_id(int pk_ads_id) {
		this.pk_ads_id = pk_ads_id;
	}
	public String getA_title() {
		return a_title;
	}
	public void setA_title(String a_title) {
		this.a_title = a_title;
	}
	public int getA_type() {
		return a_type;
	}
	public void setA_type(int a_type) {
		this.a_type = a_type;
	}
	public String getA_image_url() {
		return a_image_url;
	}
	public void setA_image_url(String a_image_url) {
		this.a_image_url = a_image_url;
	}
	public String getA_url_page() {
		return a_url_page;
	}
	public void setA_url_page(String a_url_page) {
		this.a_url_page = a_url_page;
	}
	/**
	 * With the is prefix on a boolean, JavaBeans introspection derives the property name is_del
	 * from this getter.
	 */
	public boolean isIs_del() {
		return is_del;
	}
	public void setIs_del(boolean is_del) {
		this.is_del = is_del;
	}
}
