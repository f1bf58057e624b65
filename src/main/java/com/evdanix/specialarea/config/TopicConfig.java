/*
 * Reads the topic type from the private "config" preferences file, defaulting to 1 when
 * "ssx_topic" is absent.
 */
package com.evdanix.specialarea.config;

import android.content.Context;
import android.content.SharedPreferences;

public class TopicConfig {

    public static  int  getTopicType(){

        SharedPreferences preferences= AppConfig.getInstance().getContext().getSharedPreferences("config",Context.MODE_PRIVATE);
        return preferences.getInt("ssx_topic",1);

    }

}
