package com.selvolio.ifiretreasure.bean.firefraction;

import java.util.List;

/**
 * 未消缺信息组
 */
public class Group_UndoPolling {
    /**
     * 报错ID
     */
    public int id;
    /**
     * 报错点
     */
    public String position;
    /**
     * 所属维保
     */
    public String maintain_name;
    /**
     * 所属楼宇
     */
    public String building_name;
    /**
     * 巡检项
     */
    public List<ChildrenUndoPolling> error_work_info;
}
