package com.selvolio.ifiretreasure.bean;

/**
 * Statistical_Bean 中的一个统计点
 */
public class MainCheckTimeBean {
}
