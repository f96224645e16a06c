/*
 * Wraps a single cookName string, which is given at construction.
 */
package com.selvolio.ifiretreasure.bean;

public class Unit_Type_Bean {

	public String cookName;

	public Unit_Type_Bean(String cookName) {
		super();
		this.cookName = cookName;
	}

}
