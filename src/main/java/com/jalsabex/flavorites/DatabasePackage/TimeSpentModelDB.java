/*
 * Stores a long timeSpent value for each recorded screen name in the TimeSpentModelDB table
 * through ActiveAndroid. Static helpers read all rows, look one up by screenName, or delete by
 * name or clear the table. Setters change the object only until save runs.
 */
package com.jalsabex.flavorites.DatabasePackage;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.ArrayList;

@Table(name = "TimeSpentModelDB")
public class TimeSpentModelDB extends Model implements Serializable {

    @Column(name = "screenName")
    private String screenName;
    @Column(name = "timeSpent")
    private long timeSpent;

    /**
     * Builds an unsaved row; call save to persist it.
     */
    public TimeSpentModelDB(String screenName, long timeSpent){
        this.screenName = screenName;
        this.timeSpent = timeSpent;
    }

    public TimeSpentModelDB(){

    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public long getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(long timeSpent) {
        this.timeSpent = timeSpent;
    }

    public static ArrayList<TimeSpentModelDB> getAllTimeSpent(){
        ArrayList<TimeSpentModelDB> listTimesSpent = (ArrayList) new Select().from(TimeSpentModelDB.class).execute();
        return listTimesSpent;
    }

    /**
     * Returns one row: the first whose screenName matches, or null when none does.
     */
    public static TimeSpentModelDB getAllTimeSpentByName(String screen){
        TimeSpentModelDB timeSpent = new Select().from(TimeSpentModelDB.class).where("screenName = ?", screen).executeSingle();
        return timeSpent;
    }

    /**
     * Clears the table with an unconditional delete.
     */
    public static void deleteAllTimeSpent(){
        new Delete().from(TimeSpentModelDB.class).execute();
    }

    /**
     * Deletes every row with this screenName, duplicates included.
     */
    public static void deleteTimeSpent(String screen){
        new Delete().from(TimeSpentModelDB.class).where("screenName = ?", screen).execute();
    }
}
