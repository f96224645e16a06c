/*
 * Describes one offline piece of equipment (position, name, brand type, collection time, building,
 * project) and implements Parcelable so it can be put into an Android Parcel. writeToParcel and
 * CREATOR must keep the same field order, because a Parcel is read back by position and not by
 * name.
 */
package com.selvolio.ifiretreasure.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

public class OfflineEquip implements Parcelable{


    public String position;
    public String equip_name;
    public int brand_type;
    public long collect_at;
    public String building_name;
    public String project_name;

    @Override
    public int describeContents() {
        // The object writes no file descriptors, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in createFromParcel. A new field has to be
        // added at the same position in both methods, or every later field is read wrongly.
        dest.writeString(position);
        dest.writeString(equip_name);
        dest.writeInt(brand_type);
        dest.writeLong(collect_at);
        dest.writeString(building_name);
        dest.writeString(project_name);
    }

    public static final Creator<OfflineEquip> CREATOR = new Creator<OfflineEquip>(){

        @Override
        public OfflineEquip createFromParcel(Parcel source) {
            // Fields are read back in the exact order writeToParcel wrote them.
            OfflineEquip entity = new OfflineEquip();
            entity.position = source.readString();
            entity.equip_name = source.readString();
            entity.brand_type = source.readInt();
            entity.collect_at = source.readLong();
            entity.building_name = source.readString();
            entity.project_name = source.readString();
            return entity;
        }

        @Override
        public OfflineEquip[] newArray(int size) {
            return new OfflineEquip[size];
        }
    };
}
