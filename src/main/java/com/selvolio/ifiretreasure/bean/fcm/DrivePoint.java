/*
 * ORMLite entity for the table DrivePoint, keyed by a caller-supplied id and linked to its parent
 * NFCDrive, whose dpCollection gathers these rows. It stores equipment details as strings, plus a
 * string is_finish next to the booleans isFinish and isCheck. Its own wtCollection lazily lists
 * the WorkTask rows that point back at it. Equality rests on id alone.
 */
package com.selvolio.ifiretreasure.bean.fcm;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "DrivePoint")
public class DrivePoint implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Set by the caller rather than generated, so it must be assigned before saving; objects from
	 * the three-argument constructor keep id 0 until then.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private int uid;
	/**
	 * Saved as the NFCDrive's id; foreignAutoRefresh reloads the parent NFCDrive each time a
	 * DrivePoint is read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private NFCDrive nfcDrive;
	@DatabaseField
	private String equip_type;// 设备类型
	@DatabaseField
	private String equip_id;// 设备id
	@DatabaseField
	private String cat_name;
	@DatabaseField
	private String floor_name;
	@DatabaseField
	private String intro;
	@DatabaseField
	private String design_pressure;
	@DatabaseField
	private String rated_current;
	@DatabaseField
	private String is_finish;
	/**
	 * With eager=false the WorkTask rows are fetched when the collection is iterated, not when
	 * this row loads.
	 */
	@ForeignCollectionField(eager = false)
	private ForeignCollection<WorkTask> wtCollection;
	@DatabaseField
	private boolean isCheck;// 是否合格
	@DatabaseField
	private boolean isFinish;// 是否完成

	/**
	 * Sets only the category name, intro and check flag; every other field keeps its default,
	 * including id 0 and isFinish false.
	 */
	public DrivePoint(String cat_name, String intro, boolean isCheck) {
		super();
		this.cat_name = cat_name;
		this.intro = intro;
		this.isCheck = isCheck;
	}

	/**
	 * No-argument constructor that ORMLite uses to build objects from query rows.
	 */
	public DrivePoint() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public NFCDrive getNfcDrive() {
		return nfcDrive;
	}

	public void setNfcDrive(NFCDrive nfcDrive) {
		this.nfcDrive = nfcDrive;
	}

	public String getEquip_type() {
		return equip_type;
	}

	public void setEquip_type(String equip_type) {
		this.equip_type = equip_type;
	}

	public String getEquip_id() {
		return equip_id;
	}

	public void setEquip_id(String equip_id) {
		this.equip_id = equip_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public String getFloor_name() {
		return floor_name;
	}

	public void setFloor_name(String floor_name) {
		this.floor_name = floor_name;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIs_finish() {
		return is_finish;
	}

	public void setIs_finish(String is_finish) {
		this.is_finish = is_finish;
	}

	public String getDesign_pressure() {
		return design_pressure;
	}

	public void setDesign_pressure(String design_pressure) {
		this.design_pressure = design_pressure;
	}

	public String getRated_current() {
		return rated_current;
	}

	public void setRated_current(String rated_current) {
		this.rated_current = rated_current;
	}

	public ForeignCollection<WorkTask> getWtCollection() {
		return wtCollection;
	}

	public void setWtCollection(ForeignCollection<WorkTask> wtCollection) {
		this.wtCollection = wtCollection;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof DrivePoint) {
			DrivePoint dp1 = (DrivePoint) o;
			if (this.getId() == dp1.getId()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return "DrivePoint [id=" + id + ", uid=" + uid + ", nfcDrive="
				+ nfcDrive + ", equip_type=" + equip_type + ", equip_id="
				+ equip_id + ", cat_name=" + cat_name + ", floor_name="
				+ floor_name + ", intro=" + intro + ", design_pressure="
				+ design_pressure + ", rated_current=" + rated_current
				+ ", is_finish=" + is_finish + ", wtCollection=" + wtCollection
				+ ", isCheck=" + isCheck + ", isFinish=" + isFinish + "]";
	}

}
