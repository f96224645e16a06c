/*
 * Holds a status code, a message and a list of Person records under user_hash.
 */
package com.selvolio.ifiretreasure.bean.person;

import com.selvolio.ifiretreasure.bean.Person;

import java.util.List;

public class PersonlistResponse {
	public int code ;
	public String msg;
	public List<Person> user_hash;
}
