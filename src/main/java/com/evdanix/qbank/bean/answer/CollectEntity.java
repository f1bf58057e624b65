/*
 * Bundles a collect or uncollect request for one question: a free-form info map, source and type
 * codes, and one answer record in the nested TitleEntity. The fields are only stored, and the
 * class builds nothing itself.
 */
package com.evdanix.qbank.bean.answer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Collect or uncollect one title.
 */
public class CollectEntity {
    /**
     * Values are typed Object, so any kind of value can be put in and readers must cast what they
     * take out.
     */
    private java.util.Map<String, Object> info;
    private int source;
    private int type;
    private TitleEntity title;

    public java.util.Map<String, Object> getInfo() {
        return info;
    }

    public void setInfo(java.util.Map<String, Object> info) {
        this.info = info;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TitleEntity getTitle() {
        return title;
    }

    public void setTitle(TitleEntity title) {
        this.title = title;
    }

    /**
     * Inside this class the name TitleEntity means this nested class, which hides the top-level
     * TitleEntity of the same package; the two are unrelated types.
     */
    public static class TitleEntity {
        private long titleId;
        private List<String> answers;
        private long useTime;
        /**
         * score and isRight are boxed, so they can be null when not set. Unboxing a null one into
         * a double or int throws NullPointerException.
         */
        private Double score;
        private Integer isRight;

        public long getTitleId() {
            return titleId;
        }

        public void setTitleId(long titleId) {
            this.titleId = titleId;
        }

        public List<String> getAnswers() {
            return answers;
        }

        public void setAnswers(List<String> answers) {
            this.answers = answers;
        }

        public long getUseTime() {
            return useTime;
        }

        public void setUseTime(long useTime) {
            this.useTime = useTime;
        }

        public Double getScore() {
            return score;
        }

        public void setScore(Double score) {
            this.score = score;
        }

        public Integer getIsRight() {
            return isRight;
        }

        public void setIsRight(Integer isRight) {
            this.isRight = isRight;
        }
    }
}
