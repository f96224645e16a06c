/*
 * Throttles clicks: true means within 500 ms of the last accepted click, whose timestamp isn't
 * updated.
 */
package com.selvolio.ifiretreasure.util;

public class UtilOnclick
{

	private static long lastClickTime;
	public synchronized static boolean isFastClick() {
	       long time = System.currentTimeMillis();   
	       if ( time - lastClickTime < 500) {   
	           return true;   
	       }   
	       lastClickTime = time;   
	       return false;   
	}
}
