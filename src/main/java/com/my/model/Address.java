/*
 * Data holder for the address part of a user's contact record: phone number, school name and
 * address. Each is a string with a plain getter and setter, and there are no checks or logic.
 */
package com.my.model;

/**
* @Description: 用户地址实体（联系信息中的地址部分）
*/
public class Address extends BaseDomain {

	private static final long serialVersionUID = 1L;
	private String u_phone_num;//用户电话
	private String u_school_name;//学校名字
	private String u_address;//地址
	public String getU_phone_num() {
		return u_phone_num;
	}
	public void setU_phone_num(String u_phone_num) {
		this.u_phone_num = u_phone_num;
	}
	public String getU_school_name() {
		return u_school_name;
	}
	public void setU_school_name(String u_school_name) {
		this.u_school_name = u_school_name;
	}
	public String getU_address() {
		return u_address;
	}
	public void setU_address(String u_address) {
		this.u_address = u_address;
	}
}
