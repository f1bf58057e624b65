package com.evdanix.specialarea.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The videos and question papers of a special area: the question-bank cards (resourceList), the
 * papers they open (tiku) and the video courses (appCourseDtos).
 */
public class SpecialVideoAndQuestionBean {
    private TikuBean tiku;
    private List<ResourceListBean> resourceList;
    private List<AppCourseDtosBean> appCourseDtos;

    public TikuBean getTiku() {
        return tiku;
    }

    public List<ResourceListBean> getResourceList() {
        return resourceList;
    }

    public List<AppCourseDtosBean> getAppCourseDtos() {
        return appCourseDtos;
    }

    /**
     * One question-bank card; paperId is the paperNumber of the paper it opens.
     */
    public static class ResourceListBean {
        private int paperId;
        private String picUrl;
        private int peopleNum;
        private String title;
        private String subTitle;

        public int getPaperId() {
            return paperId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getPeopleNum() {
            return peopleNum;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }
    }

    public static class TikuBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private List<AsBean> as;

            public List<AsBean> getAs() {
                return as;
            }

            /**
             * One paper: number, the user's state on it and its name (paramD), sent to the answer
             * page.
             */
            public static class AsBean implements Serializable {
                private int paperNumber;
                private int pagerState;
                private String paramD;

                public int getPaperNumber() {
                    return paperNumber;
                }

                public int getPagerState() {
                    return pagerState;
                }

                public String getParamD() {
                    return paramD;
                }
            }
        }
    }

    /**
     * One video course of the area.
     */
    public static class AppCourseDtosBean implements Serializable {
        private int id;
        private String title;
        private String image;
        private int chapterNum;
        private int lectureNum;
        private int studentNum;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public int getChapterNum() {
            return chapterNum;
        }

        public int getLectureNum() {
            return lectureNum;
        }

        public int getStudentNum() {
            return studentNum;
        }
    }
}
