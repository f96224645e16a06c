/*
 * Stores Weather records through ORMLite and looks them up by the date_y column. delete either
 * removes one record or, when given null, clears the table. SQLExceptions are logged with AppLog
 * rather than thrown.
 */
package com.selvolio.ifiretreasure.db.fcm_dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.selvolio.ifiretreasure.bean.fcm.Weather;
import com.selvolio.ifiretreasure.db.DatabaseHelper;
import com.selvolio.ifiretreasure.util.AppLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherDao {
    private static final String TAG = "WeatherDao";
    private Dao<Weather, Integer> weatherDao;

    public WeatherDao(Context context) {
        try {
            weatherDao = DatabaseHelper.getInstance(context).getDao(Weather.class);
        } catch (SQLException e) {
            AppLog.e(TAG, "WeatherDao", e);
        }
    }

    public void create(Weather weather){
        try {
            weatherDao.create(weather);
        } catch (SQLException e) {
            AppLog.e(TAG, "create", e);
        }
    }

    public Weather getWeather(String date) {
        List<Weather> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // Equality match, so the date string must be in the same format as the stored date_y
        // values.
        map.put("date_y", date);
        try {
            list = weatherDao.queryForFieldValues(map);
        } catch (SQLException e) {
            AppLog.e(TAG, "getWeather", e);
        }
        // No ordering is applied, so if several rows share a date the first one returned is used.
        // No match, or a failed query, gives null.
        return list.size()>0 ? list.get(0):null;
    }

    /**
     * Deletes the given record, or every record when weather is null.
     */
    public boolean delete(Weather weather) {
        int raw = -1;
        if (weather == null) {
            List<Weather>		list = new ArrayList<>();
            try {
                list = weatherDao.queryForAll();
                // Clears the table by loading every row and deleting those entities by id.
                raw = weatherDao.delete(list);
            } catch (SQLException e) {
                AppLog.e(TAG, "delete", e);
            }
        } else {
            try {
                raw = weatherDao.delete(weather);
            } catch (SQLException e) {
                AppLog.e(TAG, "delete", e);
            }
        }
        // Zero deleted rows still counts as success; only an SQLException, which leaves raw at -1,
        // gives false.
        return raw >= 0;
    }
}
