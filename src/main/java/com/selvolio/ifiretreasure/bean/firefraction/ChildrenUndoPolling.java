package com.selvolio.ifiretreasure.bean.firefraction;

/**
 * 未消
 */
public class ChildrenUndoPolling {

    /**
     * 0=故障；
     * 1=正常；
     * 2=报警；
     * 3=延时；
     * 4=启动
     */
    public int error_result;

    public String item_title;

    /**
     * Result text, shown alongside the numeric error_result code above.
     */
    public String inspection_result;
}
