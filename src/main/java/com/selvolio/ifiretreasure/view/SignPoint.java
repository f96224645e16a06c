/*
 * A plain mutable pair; callers read and write the public fields directly.
 */
package com.selvolio.ifiretreasure.view;

/**
 * 折线图上的一个点的坐标（像素）。
 */
public class SignPoint {
	public float Xpoint;
	public float Ypoint;

	public SignPoint(float Xpoint, float Ypoint) {
		this.Xpoint = Xpoint;
		this.Ypoint = Ypoint;
	}
}
