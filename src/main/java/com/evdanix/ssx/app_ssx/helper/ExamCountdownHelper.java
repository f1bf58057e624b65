/*
 * Computes an exam countdown from a list of exam entries. pickExamInfo chooses the entry matching
 * the user's stored city code, or falls back to the first one, and the two public methods then
 * read its type and ext. Type 3 treats ext as a day count. Type 1 treats ext as a month number and
 * targets the 15th of that month, this year or next. Any other type yields null or -1.
 * getCountdown also returns the target year in Choice.index, with the day count in Choice.sortId.
 */
package com.evdanix.ssx.app_ssx.helper;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity;
import com.evdanix.ssx.app_ssx.viewmodel.WelcomeVM;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description: 根据考试信息获取一个合适的倒计时 <br/>
 */

public class ExamCountdownHelper {

    /**
     * Returns null for a null or empty list. An empty stored city code becomes -1, which matches
     * only entries with city code -1. A non-numeric code is rethrown as a NumberFormatException
     * that names the stored value.
     */
    private static HomeExamInfosEntity pickExamInfo(Context context, List<HomeExamInfosEntity> examInfos) {
        if (examInfos == null || examInfos.size() == 0) {
            return null;
        }
        //优先返回与我的城市匹配的条目，否则返回第一条
        int myCityCode;
        try {
            String cityCodeStr = SsxPreferences.getUserCityCode(context);
            myCityCode = TextUtils.isEmpty(cityCodeStr) ? -1 : Integer.parseInt(cityCodeStr);
        } catch (NumberFormatException e) {
            throw new NumberFormatException(
                    "city Code of " + SsxPreferences.getUserCityCode(context) + "is not a number");
        }
        for (HomeExamInfosEntity examInfo : examInfos) {
            if (examInfo.getCityCode() == myCityCode) {
                return examInfo;
            }
        }
        return examInfos.get(0);
    }


    /**
     * 根据考试信息计算倒计时天数及考试年份
     */
    public static WelcomeVM.Choice getCountdown(Context context, List<HomeExamInfosEntity> examInfos) {

        HomeExamInfosEntity examInfo = pickExamInfo(context, examInfos);
        WelcomeVM.Choice choice = new WelcomeVM.Choice();
        if (examInfo == null){
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        switch (examInfo.getType()) {
            case 3: {
                // Example: ext "30" gives sortId 30, and index becomes the year 30 days from now,
                // so on December 15 the index is next year. A non-numeric ext throws
                // NumberFormatException.
                choice.sortId = Integer.valueOf(examInfo.getExt());
                calendar.setTime(new Date(System.currentTimeMillis() + ((long) choice.sortId * 24 * 3600 * 1000)));
                choice.index = calendar.get(Calendar.YEAR);
                return choice;
            }
            case 1: {
                String strMonth = examInfo.getExt();
                if (examInfo.isNextYear()) {

                    // Keeps today's time of day and year, moves to day 15 of month ext, then adds
                    // a year. Example: ext "6" gives June 15 next year, and index holds that year.
                    calendar.setTime(new Date(System.currentTimeMillis()));
                    calendar.set(Calendar.MONTH  , Integer.valueOf(strMonth) - 1);
                    calendar.set(Calendar.DAY_OF_MONTH , 15);
                    calendar.set(Calendar.YEAR , calendar.get(Calendar.YEAR) + 1);
                    choice.index = calendar.get(Calendar.YEAR);
                    long timeInPeriod = calendar.getTime().getTime() - System.currentTimeMillis();
                    // The millisecond gap is divided by 86,400,000 and truncated toward zero.
                    choice.sortId = (int)(timeInPeriod / (1000 * 60 * 60 * 24));

                } else {

                    // Without isNextYear the target stays in the current year even if it has
                    // passed, giving a zero or negative day count. For example, on July 15 with
                    // ext "6" the result is -30.
                    calendar.setTime(new Date(System.currentTimeMillis()));
                    calendar.set(Calendar.MONTH, Integer.valueOf(strMonth) - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, 15);
                    choice.index = calendar.get(Calendar.YEAR);
                    long timeInPeriod = calendar.getTime().getTime() - System.currentTimeMillis();
                    choice.sortId = (int)(timeInPeriod / (1000 * 60 * 60 * 24));
                }
                return choice;
            }
        }
        return null;
    }

    /**
     * 获取距离考试的天数，无法计算时返回 -1
     */
    public static int getCountdownDays(Context context, List<HomeExamInfosEntity> examInfos) {
        HomeExamInfosEntity examInfo = pickExamInfo(context, examInfos);
        if (examInfo == null){
            return -1;
        }
        Calendar calendar = Calendar.getInstance();

        switch (examInfo.getType()) {

            case 3: {
                // Unlike getCountdown, type 3 returns ext as-is, with no date arithmetic.
                int day = Integer.parseInt(examInfo.getExt());
                return day;
            }

            case 1: {
                String strMonth = examInfo.getExt();
                if (examInfo.isNextYear()) {

                    // Same date logic as the type 1 branch of getCountdown, but it returns only
                    // the day count.
                    calendar.setTime(new Date(System.currentTimeMillis()));
                    calendar.set(Calendar.MONTH  , Integer.valueOf(strMonth) - 1);
                    calendar.set(Calendar.DAY_OF_MONTH , 15);
                    calendar.set(Calendar.YEAR , calendar.get(Calendar.YEAR) + 1);
                    long timeInPeriod = calendar.getTime().getTime() - System.currentTimeMillis();
                    return (int)(timeInPeriod / (1000 * 60 * 60 * 24));

                } else {

                    calendar.setTime(new Date(System.currentTimeMillis()));
                    calendar.set(Calendar.MONTH, Integer.valueOf(strMonth) - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, 15);
                    long timeInPeriod = calendar.getTime().getTime() - System.currentTimeMillis();
                    return (int)(timeInPeriod / (1000 * 60 * 60 * 24));
                }
            }
        }
        // Reached for any type other than 1 or 3.
        return -1;
    }
}
