/*
 * Maps the ActiveAndroid table kp_point, where each row is one point of a route: its way_id, name,
 * point id, QR and NFC codes and sort position. The class is also Serializable, and its static
 * helpers clear the table or load one route's points in sort order.
 */
package com.selvolio.ifiretreasure.bean.keepwatch;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

@Table(name = "kp_point")
public class KP_Point extends Model implements Serializable{
    private static Delete delete = new Delete();
    private static Select select = new Select();

    @Column(name = "way_id")
    public int way_id;

    @Column(name = "point_name")
    public String point_name;

    @Column(name = "point_id")
    public int point_id;

    @Column(name = "qr_code")
    public String qr_code;

    @Column(name = "nfc_code")
    public String nfc_code;

    @Column(name = "sort")
    public int sort;


    public int id;
    public String name;

    public static void deleteAll() {
        delete.from(KP_Point.class).execute();
    }

    /**
     * Points come back ordered by sort ascending for the given way_id; KP_Way uses this to fill
     * point_list.
     */
    public static List<KP_Point> getWayPoints(int way_id){
        return select.from(KP_Point.class).where("way_id = ?", way_id).orderBy("sort ASC").execute();
    }

}
