package com.selvolio.ifiretreasure.bean.owner_repair;

import java.io.Serializable;

/**
 * Must stay Serializable, since it is held in OwnerRepair_info.node_hash.
 */
public class OwnerRepair_log implements Serializable {
    public int status;//状态
    public long created_at;//日志时间
    public String describe;//描述信息
    public String add_user_name;//日志创建人
    public String img_url_1;//图片1
    public String img_url_2;//图片2
    public String img_url_3;//图片3

}
