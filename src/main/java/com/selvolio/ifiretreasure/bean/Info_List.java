package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;

/**
 * Ture_Info_Bean 中的维修信息
 */
public class Info_List implements Serializable {
}
