/*
 * Caches banner image URLs in the "filecache" table, one row per URL. saveone inserts a new row on
 * each call, so replacing the cache needs deleteall first. getall returns the rows in no set
 * order.
 */
package com.selvolio.ifiretreasure.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * 主页轮播图地址的缓存
 */
@Table(name = "filecache")
public class FileCache extends Model {

	private static Delete delete = new Delete();
	private static Select select = new Select();

	@Column(name = "NetUrl")
	public String NetUrl;

	public static List<FileCache> getall() {
		return select.from(FileCache.class).execute();
	}

	public static void deleteall() {
		delete.from(FileCache.class).execute();
	}

	public static void saveone(String url) {
		FileCache file = new FileCache();
		file.NetUrl = url;
		file.save();
	}
}
