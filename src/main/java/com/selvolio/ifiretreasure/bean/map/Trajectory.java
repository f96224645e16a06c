/*
 * Groups a named location's id and coordinates with the list of users who signed in there.
 */
package com.selvolio.ifiretreasure.bean.map;

import java.io.Serializable;
import java.util.List;

public class Trajectory implements Serializable {
	public int id;
	public String name;
	public double longitude;
	public double latitude;
	public List<Sign_user> user_hash;
}
