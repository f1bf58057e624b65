/*
 * Holds one question as shown, answered and reviewed: ids and type data, the correct answers and
 * the user's answers, scores, timing, counts, analysis texts, media strings, its options and
 * points, and nested questions. Questions nest through paragraphMatchs and childTitles, and points
 * nest through PointsEntity.childrenPoints. The data therefore forms a tree that code has to walk
 * recursively, stopping where a list is null or empty. Everything here is plain storage: no method
 * compares answers or adds up scores.
 */
package com.evdanix.qbank.bean.answer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One question (title) with its options, answers, analysis and the user's answer.
 */
public class TitleEntity {
    private long titleId;
    /**
     * hadMarked, hadCollected and status are int codes whose values are not fixed here. The getter
     * and setter of hadMarked sit at the end of the class, after the nested classes.
     */
    private int hadMarked;
    private int typeModel;
    private String typeName;
    private String tiJudge;
    private int status;
    /**
     * score is the question's value and userScore is what the user got. Both are primitive
     * doubles, so an unset one reads 0.0 and cannot be told apart from a real zero.
     */
    private double score;
    private double userScore;
    private long useTime;
    private int hadCollected;
    /**
     * The accessors for this field are isRemove() and setRemove(boolean), with no get prefix.
     */
    private boolean isRemove;
    /**
     * answers and userAnswers are both lists of strings, and this class never compares them, so
     * nothing here decides whether an answer is right or wrong.
     */
    private List<String> answers;
    private List<String> userAnswers;
    /**
     * analyzeTexts may hold several strings, while analyzeVoiceUrl and desAudio are single strings
     * kept exactly as given.
     */
    private List<String> analyzeTexts;
    private String analyzeVoiceUrl;
    private String des;
    private String desAudio;
    private int diffcultyLevel;
    /**
     * doCount and errorCount are stored totals for the question; they are not counted from
     * userAnswers.
     */
    private int doCount;
    private int errorCount;
    private String letvVuId;
    private List<OptionEntity> options;
    /**
     * paragraphMatchs and childTitles hold further objects of this same class, so one question can
     * contain others to any depth. A null or empty list ends that branch.
     */
    private List<TitleEntity> paragraphMatchs;
    private List<PointsEntity> points;
    private List<TitleEntity> childTitles;
    /**
     * currentProgress and totalTime are plain values with no range check here.
     */
    private int currentProgress;
    private long totalTime;
    /** When the title was last done (wrong / favourite lists). */
    private String didTime;

    public long getTitleId() {
        return titleId;
    }

    public void setTitleId(long titleId) {
        this.titleId = titleId;
    }

    public int getTypeModel() {
        return typeModel;
    }

    public void setTypeModel(int typeModel) {
        this.typeModel = typeModel;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTiJudge() {
        return tiJudge;
    }

    public void setTiJudge(String tiJudge) {
        this.tiJudge = tiJudge;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getUserScore() {
        return userScore;
    }

    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public int getHadCollected() {
        return hadCollected;
    }

    public void setHadCollected(int hadCollected) {
        this.hadCollected = hadCollected;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public void setRemove(boolean isRemove) {
        this.isRemove = isRemove;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public List<String> getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(List<String> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public List<String> getAnalyzeTexts() {
        return analyzeTexts;
    }

    public void setAnalyzeTexts(List<String> analyzeTexts) {
        this.analyzeTexts = analyzeTexts;
    }

    public String getAnalyzeVoiceUrl() {
        return analyzeVoiceUrl;
    }

    public void setAnalyzeVoiceUrl(String analyzeVoiceUrl) {
        this.analyzeVoiceUrl = analyzeVoiceUrl;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDesAudio() {
        return desAudio;
    }

    public void setDesAudio(String desAudio) {
        this.desAudio = desAudio;
    }

    public int getDiffcultyLevel() {
        return diffcultyLevel;
    }

    public void setDiffcultyLevel(int diffcultyLevel) {
        this.diffcultyLevel = diffcultyLevel;
    }

    public int getDoCount() {
        return doCount;
    }

    public void setDoCount(int doCount) {
        this.doCount = doCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public String getLetvVuId() {
        return letvVuId;
    }

    public void setLetvVuId(String letvVuId) {
        this.letvVuId = letvVuId;
    }

    public List<OptionEntity> getOptions() {
        return options;
    }

    public void setOptions(List<OptionEntity> options) {
        this.options = options;
    }

    public List<TitleEntity> getParagraphMatchs() {
        return paragraphMatchs;
    }

    public void setParagraphMatchs(List<TitleEntity> paragraphMatchs) {
        this.paragraphMatchs = paragraphMatchs;
    }

    public List<PointsEntity> getPoints() {
        return points;
    }

    public void setPoints(List<PointsEntity> points) {
        this.points = points;
    }

    public List<TitleEntity> getChildTitles() {
        return childTitles;
    }

    public void setChildTitles(List<TitleEntity> childTitles) {
        this.childTitles = childTitles;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public String getDidTime() {
        return didTime;
    }

    public void setDidTime(String didTime) {
        this.didTime = didTime;
    }

    /**
     * One answer option, whose whole content is a single string.
     */
    public static class OptionEntity {
        private String optionContent;

        public String getOptionContent() {
            return optionContent;
        }

        public void setOptionContent(String optionContent) {
            this.optionContent = optionContent;
        }
    }

    /**
     * A point attached to the question. It has id and name as well as epName, frequence and
     * childrenPoints, and these two sets are independent: nothing copies name into epName or back.
     */
    public static class PointsEntity {
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /** Exam point name, its exam frequency and its child points (answer analysis). */
        private String epName;
        private int frequence;
        /**
         * childrenPoints holds objects of this same class, so points nest to any depth, and code
         * walking them has to stop at a null or empty list.
         */
        private List<PointsEntity> childrenPoints;

        public String getEpName() {
            return epName;
        }

        public void setEpName(String epName) {
            this.epName = epName;
        }

        public int getFrequence() {
            return frequence;
        }

        public void setFrequence(int frequence) {
            this.frequence = frequence;
        }

        public List<PointsEntity> getChildrenPoints() {
            return childrenPoints;
        }

        public void setChildrenPoints(List<PointsEntity> childrenPoints) {
            this.childrenPoints = childrenPoints;
        }
    }

    /**
     * These accessors only read and write hadMarked; they are placed after the nested classes.
     */
    public int getHadMarked() {
        return hadMarked;
    }

    public void setHadMarked(int hadMarked) {
        this.hadMarked = hadMarked;
    }
}
