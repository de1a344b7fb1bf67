/*
 * Data holder for one coupon with its id, name, value and type, all kept as strings without
 * parsing. How c_value applies depends on c_memo, so a reader must check the type before using the
 * value as a factor or as an amount.
 */
package com.my.model;

/**
* @Description: 优惠券实体
*/
public class Coupon extends BaseDomain {

	private static final long serialVersionUID = 1L;
	private String pk_coupon_id;//优惠券id
	private String c_name;//优惠券名称
	private String c_value;//打折为倍数（如0.88），限免为加上的金额（如-10）
	private String c_memo;//分类 1->打折 2->限免
	public String getPk_coupon_id() {
		return pk_coupon_id;
	}
	public void setPk_coupon_id(String pk_coupon_id) {
		this.pk_coupon_id = pk_coupon_id;
	}
	public String getC_name() {
		return c_name;
	}
	public void setC_name(String c_name) {
		this.c_name = c_name;
	}
	public String getC_value() {
		return c_value;
	}
	public void setC_value(String c_value) {
		this.c_value = c_value;
	}
	public String getC_memo() {
		return c_memo;
	}
	public void setC_memo(String c_memo) {
		this.c_memo = c_memo;
	}
}
