/*
 * Decides whether to show a share prompt: only when a week counter falls on certain days, and at
 * most once per calendar day. The last day it answered yes is kept as a "year-month-day" string in
 * a private preferences file.
 */
package com.evdanix.specialarea.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class ShareFlagChecker {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    public Boolean shouldShowShareFlag(int week, Context context) {

        // week % 7 must be 3, 5 or 0, e.g. week 10 gives 3 and passes, while week 8 gives 1 and
        // returns false without touching storage.
        int t=week%7;
        if(t!=3 && t!=5 && t!=0){
            return false;
        }
        preferences = context.getApplicationContext().getSharedPreferences("specialAreaSharePageFlag", Context.MODE_PRIVATE);
        editor = preferences.edit();
        String storedFlag= getStoredFlag();
        String today=todayFlag();
        if(storedFlag.equals(today)){
            return false;
        } else {
            // Saving before returning true makes any later call on the same day return false.
            saveFlag();
            return true;
        }
    }

    private String getStoredFlag(){
        return preferences.getString("shareFlag","initFlag");
    }
    private String todayFlag(){
        StringBuilder str = new StringBuilder();
        Calendar c = Calendar.getInstance();
        str.append(c.get(Calendar.YEAR))
                .append("-").append(c.get(Calendar.MONTH) + 1).append("-")
                .append(c.get(Calendar.DAY_OF_MONTH));//获取日期锁

        return str.toString();
    }
    private void saveFlag(){
        editor.putString("shareFlag",todayFlag());
        editor.commit();

    }
}
