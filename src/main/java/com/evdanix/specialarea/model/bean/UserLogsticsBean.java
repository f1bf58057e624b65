package com.evdanix.specialarea.model.bean;

import java.util.List;

/**
 * The books mailed to the user in a special area, each with its tracking entries (newest first).
 */
public class UserLogsticsBean {
    private List<MailListBean> mailList;

    public List<MailListBean> getMailList() {
        return mailList;
    }

    public static class MailListBean {
        private long id;
        private String courierNum;
        private String courierCompany;
        private String status;
        private List<DataBean> data;

        public long getId() {
            return id;
        }

        public String getCourierNum() {
            return courierNum;
        }

        public String getCourierCompany() {
            return courierCompany;
        }

        public String getStatus() {
            return status;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One tracking entry: when and where the parcel was.
         */
        public static class DataBean {
            private String time;
            private String context;

            public String getTime() {
                return time;
            }

            public String getContext() {
                return context;
            }
        }
    }
}
