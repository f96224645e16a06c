/*
 * Pairs an ActiveAndroid Model class with a name and a choose flag, which starts false.
 */
package com.selvolio.ifiretreasure.bean.cacheclean;

import com.activeandroid.Model;

public class CacheClean {
	public Class<? extends Model> clazz;
	public String name;
	public boolean choose;
	
	public CacheClean(Class<? extends Model> clazz,String name){
		this.clazz = clazz;
		this.name = name;
	}
}
