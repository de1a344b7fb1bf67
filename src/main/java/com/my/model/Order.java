/*
 * Serializable order record in which every field except the is_del flag is a String, including
 * times, state and total. Each setter stores its argument as given, with no parsing or validation,
 * so format rules belong to whoever fills the record.
 */
package com.my.model;

/**
* @Description: 订单实体
*/
public class Order extends BaseDomain {

	private static final long serialVersionUID = 1L;
	private String pk_orderID;//订单号
	private String u_phone_num;//用户电话
	private String u_address;//地址
	private String o_sex;//用户性别
	private String o_name;//用户姓名
	private String o_school_name;//学校名字
	private String o_take_person_id;//取件人id
	private String o_take_time;//取件时间
	private String o_over_time;
	private String o_door_id;
	private String o_clothes;//衣物清单
	private String o_type_g1;//订单类型（服务）
	private String o_state;//订单状态
	private String o_alipay;//支付宝账户
	/**
	 * The total is text, not a number. Any arithmetic or comparison must parse it first, and a
	 * null or non-numeric value fails at that point rather than when it is set.
	 */
	private String o_total;
	private String o_pay_time;//付款时间
	private String o_memo;
	private String o_memo1;
	private String o_order_time;//下单时间
	private String school;

	/**
	 * The only primitive field, so it defaults to false while all String fields start as null.
	 */
	private boolean is_del;
	public String getPk_orderID() {
		return pk_orderID;
	}
	public void setPk_orderID(String pk_orderID) {
		this.pk_orderID = pk_orderID;
	}
	public String getU_phone_num() {
		return u_phone_num;
	}
	public void setU_phone_num(String u_phone_num) {
		this.u_phone_num = u_phone_num;
	}
	public String getO_sex() {
		return o_sex;
	}
	public void setO_sex(String o_sex) {
		this.o_sex = o_sex;
	}
	public String getO_name() {
		return o_name;
	}
	public void setO_name(String o_name) {
		this.o_name = o_name;
	}
	public String getO_school_name() {
		return o_school_name;
	}
	public void setO_school_name(String o_school_name) {
		this.o_school_name = o_school_name;
	}
	public String getU_address() {
		return u_address;
	}
	public void setU_address(String u_address) {
		this.u_address = u_address;
	}
	public String getO_take_person_id() {
		return o_take_person_id;
	}
	public void setO_take_person_id(String o_take_person_id) {
		this.o_take_person_id = o_take_person_id;
	}
	/**
	 * Take, over, pay and order times are free-form strings. Plain string comparison orders them
	 * by time only when they share a fixed-width, most-significant-first format.
	 */
	public String getO_take_time() {
		return o_take_time;
	}
	public void setO_take_time(String o_take_time) {
		this.o_take_time = o_take_time;
	}
	public String getO_over_time() {
		return o_over_time;
	}
	public void setO_over_time(String o_over_time) {
		this.o_over_time = o_over_time;
	}
	public String getO_door_id() {
		return o_door_id;
	}
	public void setO_door_id(String o_door_id) {
		this.o_door_id = o_door_id;
	}
	public String getO_clothes() {
		return o_clothes;
	}
	public void setO_clothes(String o_clothes) {
		this.o_clothes = o_clothes;
	}
	public String getO_type_g1() {
		return o_type_g1;
	}
	public void setO_type_g1(String o_type_g1) {
		this.o_type_g1 = o_type_g1;
	}
	/**
	 * State is a String too, so callers compare it as text; no set of allowed values is kept here.
	 */
	public String getO_state() {
		return o_state;
	}
	public void setO_state(String o_state) {
		this.o_state = o_state;
	}
	public String getO_alipay() {
		return o_alipay;
	}
	public void setO_alipay(String o_alipay) {
		this.o_alipay = o_alipay;
	}
	public String getO_total() {
		return o_total;
	}
	public void setO_total(String o_total) {
		this.o_total = o_total;
	}
	public String getO_pay_time() {
		return o_pay_time;
	}
	public void setO_pay_time(String o_pay_time) {
		this.o_pay_time = o_pay_time;
	}
	public String getO_memo() {
		return o_memo;
	}
	public void setO_memo(String o_memo) {
		this.o_memo = o_memo;
	}
	public String getO_memo1() {
		return o_memo1;
	}
	public void setO_memo1(String o_memo1) {
		this.o_memo1 = o_memo1;
	}
	public String getO_order_time() {
		return o_order_time;
	}
	public void setO_order_time(String o_order_time) {
		this.o_order_time = o_order_time;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	/**
	 * Uses the get prefix where Ads and Clothes use is; JavaBeans introspection still derives the
	 * property name is_del from it.
	 */
	public boolean getIs_del() {
		return is_del;
	}
	public void setIs_del(boolean is_del) {
		this.is_del = is_del;
	}
	/**
	 * Static accessor returning this class's own serialVersionUID, 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
