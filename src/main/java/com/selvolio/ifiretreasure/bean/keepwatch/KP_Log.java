/*
 * Maps the ActiveAndroid table kp_log, which keeps one scan record per route point: route and
 * point ids and names, QR and NFC codes, sort order, start time and scan time. Static helpers
 * clear the whole table, clear one route, read a route's records in sort order, and save a list
 * inside a single transaction.
 */
package com.selvolio.ifiretreasure.bean.keepwatch;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "kp_log")
public class KP_Log extends Model{
    /**
     * Delete and Select builders are shared statics, and each helper starts its query from them
     * with from().
     */
    private static Delete delete = new Delete();
    private static Select select = new Select();

    @Column(name = "way_id")
    public int way_id;

    @Column(name = "way_name")
    public String way_name;

    @Column(name = "point_id")
    public int point_id;

    @Column(name = "point_name")
    public String point_name;

    @Column(name = "qr_code")
    public String qr_code;

    @Column(name = "nfc_code")
    public String nfc_code;

    @Column(name = "sort")
    public int sort;

    @Column(name = "start_time")
    public long start_time;

    @Column(name = "scan_time")
    public long scan_time;

    /**
     * Removes every kp_log row, whatever its route.
     */
    public static void deleteAll() {
        delete.from(KP_Log.class).execute();
    }

    /**
     * Removes only the rows whose way_id equals the argument.
     */
    public static void deleteWay(int way_id){
        delete.from(KP_Log.class).where("way_id = ?", way_id).execute();
    }

    /**
     * Rows come back ordered by sort ascending, so the list follows the route's point order.
     */
    public static List<KP_Log> getWayPoint(int way_id){
        return select.from(KP_Log.class).where("way_id = ?", way_id).orderBy("sort ASC").execute();
    }

    /**
     * A null list is ignored. Otherwise all rows are saved in one transaction. If any save throws,
     * endTransaction runs without success having been set, so no row from the list is committed.
     */
    public static void savelist(List<KP_Log> list){
        if(list != null) {
            ActiveAndroid.beginTransaction();
            try {
                for (KP_Log point : list) {
                    point.save();
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

}
