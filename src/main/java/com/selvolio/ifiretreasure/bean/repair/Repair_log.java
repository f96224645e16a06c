/*
 * Holds one log entry of a repair work order: its text, author, time, status and up to three image
 * URLs.
 */
package com.selvolio.ifiretreasure.bean.repair;

import java.io.Serializable;

public class Repair_log implements Serializable {
    public String describe;
    public long created_at;
    public String add_user_name;
    public int status;
    public String img_url_1;
    public String img_url_2;
    public String img_url_3;

}
