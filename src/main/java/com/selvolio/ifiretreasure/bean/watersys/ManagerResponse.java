/*
 * Standalone reply with its own code and msg fields instead of BaseResponse, plus a Manger_Node
 * list.
 */
package com.selvolio.ifiretreasure.bean.watersys;

import java.io.Serializable;
import java.util.List;

public class ManagerResponse implements Serializable {

    public int code;
    public List<Manger_Node> manager_list;
    public String msg;
}
