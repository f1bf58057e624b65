package com.evdanix.guide.bean;

import java.util.List;

/**
 * The option list of the older guide popup (GuidePopupWindow).
 */
public class GuideTotalBean {
    private List<OptionsBean> options;

    public List<OptionsBean> getOptions() {
        return options;
    }

    public static class OptionsBean {
        private String text;

        public String getText() {
            return text;
        }
    }
}
