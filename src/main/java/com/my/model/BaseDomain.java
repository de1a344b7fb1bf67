/*
 * Common Serializable root for the model classes, with no fields.
 */
package com.my.model;

import java.io.Serializable;

/** 
* @Description: entity基类
*/
public class BaseDomain implements Serializable {

	private static final long serialVersionUID = -1875850469352371321L;
}
