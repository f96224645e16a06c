/*
 * Holds one repair request's detail: status, equipment, location names, update time and its log
 * entries in node_hash. It is serializable for passing between components.
 */
package com.selvolio.ifiretreasure.bean.owner_repair;

import java.io.Serializable;
import java.util.List;

public class OwnerRepair_info implements Serializable {
    public int id;
    public int status;//状态
    public String equip_name;
    public String building_name;//楼栋名称
    public String floor_name;    //楼层名称
    public String position;    //部位名称
    public String project_name;//项目名称
    public long updated_at;//更新时间
    public List<OwnerRepair_log> node_hash;
}
