package com.selvolio.ifiretreasure.bean;

/**
 * Selcet_Devices_type_bean 中的一个设备类型
 */
public class Maintain_List_bean {
}
