/*
 * A BaseResponse that carries routes. save writes every route and its points through
 * KP_Way.saveWay inside one ActiveAndroid transaction, so a failure part way through commits none
 * of them.
 */
package com.selvolio.ifiretreasure.bean.keepwatch;

import com.activeandroid.ActiveAndroid;
import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

public class Response_way extends BaseResponse{

    public List<KP_Way> way_list;

    public void save()
    {
        ActiveAndroid.beginTransaction();
        try
        {
            // With a null way_list the transaction still opens and commits, writing nothing.
            if(way_list != null)
            {
                for (KP_Way way : way_list)
                {
                    way.saveWay();
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        }
        finally
        {
            ActiveAndroid.endTransaction();
        }
    }
}
