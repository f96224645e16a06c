/*
 * Caches repair requests in the ActiveAndroid table ownerrepair, looked up by repair_id and paged
 * by updated_at descending. overrideSave replaces any existing row with the same repair_id.
 * getlasttime reports the newest updated_at, or -1 when the table is empty.
 */
package com.selvolio.ifiretreasure.bean.owner_repair;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "ownerrepair")
public class OwnerRepair extends Model {

    private static Select select = new Select();
    private static Delete delete = new Delete();

    @Column(name = "repair_id")
    public int repair_id;
    /**
     * building_name is stored under the column name project_name.
     */
    @Column(name = "project_name")
    public String building_name;//楼房名称
    @Column(name = "created_at")
    public long created_at;//报修时间
    @Column(name = "updated_at")
    public long updated_at;//更新时间
    @Column(name = "status")
    public int status;//状态
    @Column(name = "type")
    public int type;//报修类型

    public static void deleteall(){
        delete.from(OwnerRepair.class).execute();
    }

    /**
     * Clears every row, exactly as deleteall does.
     */
    public static void cacheclean(){
    deleteall();
    }

    public static OwnerRepair findById(int repairid){
        return select.from(OwnerRepair.class).where("repair_id = ?" , repairid).executeSingle();
    }

    public static long  getlasttime(){
        OwnerRepair repair = select.from(OwnerRepair.class).orderBy("updated_at DESC").executeSingle();
        return  repair != null ? repair.updated_at : -1;
    }

    public static List<OwnerRepair> findRepairList(int pageNumber,int pageSize) {
        // pageNumber counts from 0 here: with pageNumber 2 and pageSize 10, it skips 20 rows and
        // returns rows 21 to 30.
        return select.from(OwnerRepair.class).limit(pageSize).offset(pageSize * pageNumber).orderBy("updated_at DESC").execute();
    }

    public void overrideSave(){
        // repair_id is the server id, not the Model row id, so the old row is deleted first to
        // keep one row per repair_id.
        OwnerRepair tmp = findById(repair_id);
        if(tmp != null){
            tmp.delete();
        }
        save();
    }

}
