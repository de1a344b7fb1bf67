/*
 * Serializable holder for three long times (over-order, ser-order and picture), implementing
 * Serializable directly rather than through BaseDomain. All three are 0 until set.
 */
package com.my.model;

import java.io.Serializable;

/** 
* @Description: 记录页面刷新时间
*/
public class FlushTime implements Serializable{
	private static final long serialVersionUID = 1L;
	private long overOrderTime;
	private long serOrderTime;
	private long picTime;
	public long getOverOrderTime() {
		return overOrderTime;
	}
	public void setOverOrderTime(long overOrderTime) {
		this.overOrderTime = overOrderTime;
	}
	public long getSerOrderTime() {
		return serOrderTime;
	}
	public void setSerOrderTime(long serOrderTime) {
		this.serOrderTime = serOrderTime;
	}
	public long getPicTime() {
		return picTime;
	}
	public void setPicTime(long picTime) {
		this.picTime = picTime;
	}
}
