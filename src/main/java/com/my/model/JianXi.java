/*
 * One clothing tag line: a number string, an int image id, a name, an int price and a separate int
 * total.
 */
package com.my.model;

/** 
* @Description: 衣物标签实体
*/
public class JianXi extends BaseDomain {


	private static final long serialVersionUID = 1L;
	private String clothesnum;
	private int iamgeid;
	private String clothesname;
	private int price;
	/**
	 * Nothing here computes this from price. It changes only through its setter, so callers must
	 * keep the two in step.
	 */
	private int alljianxiprices;
	public int getAlljianxiprices() {
		return alljianxiprices;
	}
	public void setAlljianxiprices(int alljianxiprices) {
		this.alljianxiprices = alljianxiprices;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public String getClothesnum() {
		return clothesnum;
	}
	public void setClothesnum(String clothesnum) {
		this.clothesnum = clothesnum;
	}
	public int getIamgeid() {
		return iamgeid;
	}
	public void setIamgeid(int iamgeid) {
		this.iamgeid = iamgeid;
	}
	public String getClothesname() {
		return clothesname;
	}
	public void setClothesname(String clothesname) {
		this.clothesname = clothesname;
	}
	public JianXi(){}
}
