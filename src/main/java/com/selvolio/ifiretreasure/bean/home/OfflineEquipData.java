/*
 * Holds the offline equipment total together with the OfflineEquip entries; the total is a
 * separate field and is not computed from the list.
 */
package com.selvolio.ifiretreasure.bean.home;

import java.util.ArrayList;

public class OfflineEquipData {

    public int off_line_equip;
    public ArrayList<OfflineEquip> equip_hash;
}
