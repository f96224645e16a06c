/*
 * ActiveAndroid model for table "test", with two required columns: a name string and an int id.
 */
package com.selvolio.ifiretreasure.bean.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name="test")
public class TestModel extends Model {
    @Column(name="testname",notNull=true)
    public String testname;
    @Column(name="testid",notNull=true)
    public int testid;
    
}
