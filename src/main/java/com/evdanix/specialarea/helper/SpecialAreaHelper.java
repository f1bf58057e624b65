package com.evdanix.specialarea.helper;

import com.evdanix.specialarea.config.TopicConfig;

/**
 * What the host app asks of the special area.
 */
public class SpecialAreaHelper {

    /** The stored topic type ("ssx_topic", 1 when never stored); 0 removes the baoban entry of a video. */
    public static int getTopicType() {
        return TopicConfig.getTopicType();
    }
}
