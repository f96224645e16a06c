/*
 * A BaseResponse that holds task progress for the day (with equipment counts, via Home_Day_task),
 * the week, the month and the year, plus a list of PollingWork tasks.
 */
package com.selvolio.ifiretreasure.bean.home;

import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.bean.polling.PollingWork;

import java.util.List;

public class HomeReponse extends BaseResponse {

    public Home_Day_task day_task;
    public Home_Base_task week_task;
    public Home_Base_task month_task;
    public Home_Base_task year_task;

    public List<PollingWork> task_list;

}
