/*
 * Keeps login cookies in the "cookie" table, one row per cookie; getall returns every stored row
 * so the cookies can be restored.
 */
package com.selvolio.ifiretreasure.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * 保存的登录cookie，启动时由 UserLoader 还原到 cookieStore。
 * cookiePorts 为以 "||" 分隔的端口，例如 "80||443"。
 */
@Table(name = "cookie")
public class CookieStro extends Model {

	private static Select select = new Select();

	@Column(name = "name")
	public String name;
	/**
	 * The field values is stored under the column cookie_values.
	 */
	@Column(name = "cookie_values")
	public String values;
	@Column(name = "cookieDomain")
	public String cookieDomain;
	@Column(name = "cookiePath")
	public String cookiePath;
	@Column(name = "cookiePorts")
	public String cookiePorts;
	@Column(name = "cookieVersion")
	public int cookieVersion;
	@Column(name = "Persistent")
	public boolean Persistent;
	@Column(name = "Secure")
	public boolean Secure;

	/**
	 * Returns the rows in no set order; an empty table gives an empty list.
	 */
	public static List<CookieStro> getall() {
		return select.from(CookieStro.class).execute();
	}
}
