/*
 * Maps the ActiveAndroid table kp_way, where each row is a route with its id, its name and a
 * comma-separated point_ids string; point_list holds the route's KP_Point rows. Reads fill
 * point_list from KP_Point by way_id. saveWay writes the route row and then its points, stamping
 * each point with the route's way_id. saveUpdate first deletes any stored route with the same
 * way_id, and deleting a route removes its listed points before the route row.
 */
package com.selvolio.ifiretreasure.bean.keepwatch;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

@Table(name = "kp_way")
public class KP_Way  extends Model{
    private static Delete delete = new Delete();
    private static Select select = new Select();

    @Column(name = "way_id")
    public int way_id;

    @Column(name = "way_name")
    public String way_name;

    @Column(name = "point_ids")
    public String point_ids;

    /**
     * This is not a column: findWay and findAll fill it on read, and saveWay writes it out.
     */
    public List<KP_Point> point_list;

    /**
     * Clears every route and also every stored point, not only the points linked to routes.
     */
    public static void deleteall() {
        delete.from(KP_Way.class).execute();
        KP_Point.deleteAll();
    }

    public static void cacheclean() {
        KP_Way.deleteall();
    }

    /**
     * If no route has this wayId, nothing is deleted.
     */
    public static void deleteWay(int wayId){
        KP_Way kp_way = KP_Way.findWay(wayId);
        if(kp_way != null){
            List<Object> args = new ArrayList<Object>();
            StringBuilder placeholders = new StringBuilder();
            if (kp_way.point_ids != null) {
                // Each non-empty trimmed id becomes one ? placeholder. For example, point_ids "3,
                // 5,,7" gives "?,?,?" with args 3, 5, 7; wayId is appended last for the way_id
                // placeholder.
                for (String id : kp_way.point_ids.split(",")) {
                    String trimmed = id.trim();
                    if (trimmed.length() > 0) {
                        if (placeholders.length() > 0) {
                            placeholders.append(",");
                        }
                        placeholders.append("?");
                        args.add(trimmed);
                    }
                }
            }
            args.add(wayId);
            // Only points listed in point_ids that also belong to this route are removed; points
            // of the route that are not listed stay in kp_point.
            delete.from(KP_Point.class).where("point_id IN (" + placeholders + ") AND way_id = ?", args.toArray()).execute();
            delete.from(KP_Way.class).where("way_id = ?", wayId).execute();
        }
    }


    /**
     * Returns null when no route matches; otherwise point_list is filled in sort order before the
     * route is returned.
     */
    public static KP_Way findWay(int wayId){
        KP_Way kp_way = select.from(KP_Way.class).where("way_id = ?",wayId).executeSingle();
        if (kp_way != null) {
            kp_way.point_list = KP_Point.getWayPoints(kp_way.way_id);
        }
        return kp_way;
    }

    /**
     * Each route found costs one extra query to load its points.
     */
    public static List<KP_Way> findAll(){
        List<KP_Way> way_list = select.from(KP_Way.class).execute();

        for (KP_Way way : way_list){
            way.point_list = KP_Point.getWayPoints(way.way_id);
        }
        return way_list;
    }

    /**
     * Replaces a stored route that has the same way_id: the existing row and its listed points are
     * deleted before this object is saved.
     */
    public void saveUpdate(){
        KP_Way update = KP_Way.findWay(way_id);
        if(update != null){
            KP_Way.deleteWay(update.way_id);
        }
        saveWay();
    }

    public void saveWay() {
        // The route row is saved first. Each point then takes this way_id so that getWayPoints can
        // find it later.
        save();
        if(point_list != null){
            for (KP_Point point:point_list){
                point.way_id = this.way_id;
                point.save();
            }
        }
    }

}
