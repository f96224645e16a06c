/*
 * Describes one point by its ids and position, with its equipment listed in maintain_hash.
 */
package com.selvolio.ifiretreasure.bean.owner_repair;

import java.util.List;

public class OwerPoint {
    public int point_id;
    public int table_id;
    public String position;
    public List<OwerEquip> maintain_hash;

}
