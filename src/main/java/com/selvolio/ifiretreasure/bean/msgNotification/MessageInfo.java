/*
 * Holds the detail record of one notification message, spanning task, device, sensor, alarm,
 * self-check and scrap data, with every time value kept as a long. The three image URLs are
 * declared twice: as top-level fields and inside the nested Img_list object.
 */
package com.selvolio.ifiretreasure.bean.msgNotification;

import java.io.Serializable;

public class MessageInfo implements Serializable {
    public long collect_at;
    public long end_at;
    public int is_handle;
    public int info_id;
    public int task_id;
    public int task_tp_id;
    public int project_id;
    public String project_name;
    public String remark;
    /**
     * 设备编号
     */
    public String maintain_name;
    /**
     * 设备名称
     */
    public String equip_name;
    /**
     * 楼层
     */
    public String floor_name;
    /**
     * 部位
     */
    public String position;
    /**
     * 类型
     */
    public String device_type_name;
    /**
     * 异常值
     */
    public String value;
    /**
     * 使用寿命
     */
    public int lifetime;
    /**
     * 采样时间
     */
    public long acquisition_time;
    /**
     * 描述
     */
    public String describe;
    /**
     * 品牌类型
     */
    public int brand_type;
    /**
     * 单元
     */
    public String unit;
    /**
     * 设备名称
     */
    public String device_name;
    /**
     * 传感器名称
     */
    public String sensor_name;
    /**
     * 发布时间
     */
    public long release_date;
    public long created_at;
    public long past_at;
    /**
     * 自检周期
     */
    public int cycle_type;
    /**
     * 开始时间
     */
    public long started_at;
    /**
     * 用户名
     */
    public String user_name;
    /**
     * 过期时间
     */
    public long scrap_at;
    public int fire_type;

    public String alarm_where_desc;
    public String building_name; // 楼名
    public String img_url_1; // 图片1
    public String img_url_2; // 图片2
    public String img_url_3; // 图片3
    /**
     * The same three image URLs are declared again in this nested object, so a reader may need to
     * check both this object and the top-level fields.
     */
    public Img_list img_list;

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing MessageInfo. It
     * is Serializable, which keeps MessageInfo serializable when img_list is set.
     */
    public class Img_list implements Serializable {
        public String img_url_1; // 图片1
        public String img_url_2; // 图片2
        public String img_url_3; // 图片3
    }

}
