/*
 * Holds a single permission-name string constant in a nested class.
 */
package com.selvolio.ifiretreasure;

public final class Manifest {
	public static final class permission {
		public static final String ifiretreasure="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.yjkj.ifiretreasure";
	}
}
