/*
 * Public fields only; check defaults to false until it is set.
 */
package com.selvolio.ifiretreasure.bean;

/**
 * 可指派的人员，check 为选择状态（不来自服务器）
 */
public class Person {
	public int id;
	public String nickname;
	public String head_portrait;
	public boolean check;
}
