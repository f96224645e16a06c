package com.selvolio.ifiretreasure.bean.repair;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so a whole record, including its log list, can be written with Java serialization.
 */
public class Repair_info implements Serializable {
    public int id;//工单id
    public int status;// 工单状态  1：已添加到待办工单  2：工单通知完成
    public int type;//工单类型  1: 手动添加工单   2:自动添加工单

    public String position;//工单位置记录
    public long updated_at;//工单创建时间

    public String project_name;//项目名
    public String building_name;//楼栋名
    public String floor_name;//楼层名
    public String equip_name;//设备名

    /**
     * Repair_log is Serializable too, so serializing this list does not fail.
     */
    public List<Repair_log> node_hash; //工单日志列表
}
