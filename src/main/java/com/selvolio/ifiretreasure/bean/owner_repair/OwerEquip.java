/*
 * Identifies one piece of equipment by record id, equipment id, name and maintain name.
 */
package com.selvolio.ifiretreasure.bean.owner_repair;

public class OwerEquip {
    public int id;
    public int equip_id;
    public String equip_name;
    public String maintain_name;
}
