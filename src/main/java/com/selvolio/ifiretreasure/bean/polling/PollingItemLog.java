/*
 * Identifier plus start and end times of one task entry.
 */
package com.selvolio.ifiretreasure.bean.polling;

public class PollingItemLog {
	public int id;
	public long start_at;
	public long end_at;
}
