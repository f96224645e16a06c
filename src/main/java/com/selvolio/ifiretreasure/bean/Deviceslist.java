package com.selvolio.ifiretreasure.bean;

/**
 * 主机下可选的一项（Acutor_Floor_Dialog 的列表项）
 */
public class Deviceslist {
}
