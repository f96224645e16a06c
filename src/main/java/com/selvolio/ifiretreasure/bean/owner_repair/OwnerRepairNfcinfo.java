/*
 * Holds one point's project, building and floor ids and names, its position and two equipment
 * lists.
 */
package com.selvolio.ifiretreasure.bean.owner_repair;

import java.util.List;

public class OwnerRepairNfcinfo {
    public int project_id;
    public int building_id;//楼栋id
    public int floor_id;//楼层Id
    /**
     * Starts at 2 unless it is overwritten.
     */
    public int project_user_id=2;//业主uid
    public int point_id;
    public int table_id;
    public int p_corp_id;
    public List<OwerEquip> maintain_hash;
    public List<OwerEquip> equip_hash;
    public String project_name;
    public String building_name;//楼栋名称
    public String floor_name;    //楼层名
    public String position;    //部位名称
}
