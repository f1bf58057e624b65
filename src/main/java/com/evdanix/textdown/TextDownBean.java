/*
 * Holds one downloaded document in the courseware cache, as a mutable bean. It carries course,
 * class, chapter and SKU identifiers, the download address and type, and the local file path. It
 * also keeps page-reading progress, byte counts for download progress, a selection flag and a
 * download state. An instance is filled in one of three ways: the all-arguments constructor, the
 * empty constructor followed by setters, or the constructor that copies fields from a
 * TextDownTaskInfo. chapterId, chapterNameSource and the header and display fields are never set
 * by a constructor and are only written through their setters.
 */
package com.evdanix.textdown;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

public class TextDownBean {
    /*************** 文档信息***************************/
    private int chapterId;//文档id
    private String chapterNameSource;//原始文档名称
    /*************** 文档信息end***************************/


    //以下是需要持久化存储的对象
    private Long     taskId;//任务id
    /**
     * Primitive long, unlike the boxed taskId and skuId, so it is 0 rather than null when not set.
     */
    private long     courseId;//课程ID
    private int      classType;
    private int     classId;
    private String   className;
    private String   classImage;

    private String   downUrl;                           //下载地址
    private int       downType;                         //下载类型

    private String chapterName;//文档名称
    private int chapterOrder;//章节序号
    private String courseName;//课程名称
    private String   courseOrder;                           //课程排序
    private String   filePath;
    /**
     * The three page counters are set only by the all-arguments constructor or their setters; the
     * TextDownTaskInfo constructor leaves them at 0.
     */
    private int maxReadPageNum;//最大已读页码
    private int lastReadPageNum;//上次已读页码
    private int totalPageNum;//总页码
    private String title;//标题
    private String chiefEditor;//主编
    private String   coverUrl;//封面地址
    /**
     * Kept as an int rather than a boolean and never interpreted in this class; it holds whatever
     * the caller stores and defaults to 0.
     */
    private int onCheck;//是否选中状态
    /**
     * The TextDownTaskInfo constructor always sets this to 1, whatever state the source task has.
     */
    private int downState;//下载状态
    private int packId;
    /**
     * countLength and readLength are boxed Longs copied straight from the task info, so either can
     * be null when the source or a caller leaves it unset.
     */
    private Long countLength;//总共需要的长度
    private Long readLength;//已下载的长度
    private Long skuId;//skuID
    private String skuName;//sku名称
    private String   customJson;  //自定义json字符串


    /**
     * Assigns every field below the persistence marker in parameter order, but none of chapterId,
     * chapterNameSource or the header and display fields. Arguments are stored as given, with no
     * null or range checks.
     */
    public TextDownBean(Long taskId, long courseId, int classType, int classId,
                        String className, String classImage, String downUrl, int downType,
                        String chapterName, int chapterOrder, String courseName,
                        String courseOrder, String filePath, int maxReadPageNum,
                        int lastReadPageNum, int totalPageNum, String title,
                        String chiefEditor, String coverUrl, int onCheck, int downState,
                        int packId, Long countLength, Long readLength, Long skuId,
                        String skuName, String customJson) {
        this.taskId = taskId;
        this.courseId = courseId;
        this.classType = classType;
        this.classId = classId;
        this.className = className;
        this.classImage = classImage;
        this.downUrl = downUrl;
        this.downType = downType;
        this.chapterName = chapterName;
        this.chapterOrder = chapterOrder;
        this.courseName = courseName;
        this.courseOrder = courseOrder;
        this.filePath = filePath;
        this.maxReadPageNum = maxReadPageNum;
        this.lastReadPageNum = lastReadPageNum;
        this.totalPageNum = totalPageNum;
        this.title = title;
        this.chiefEditor = chiefEditor;
        this.coverUrl = coverUrl;
        this.onCheck = onCheck;
        this.downState = downState;
        this.packId = packId;
        this.countLength = countLength;
        this.readLength = readLength;
        this.skuId = skuId;
        this.skuName = skuName;
        this.customJson = customJson;
    }

    public TextDownBean() {
    }

    /**
     * With a null argument every field keeps its default of 0, 0L or null, including downState.
     * Otherwise it copies the download and descriptive fields. It does not copy taskId, packId,
     * onCheck or any page counter, and it does not read the source's download state.
     */
    public TextDownBean(TextDownTaskInfo textDownDao) {
        if (textDownDao != null) {
            courseId = textDownDao.getCourseId();
            // The source getters differ in name and case from these fields: getClasstype,
            // getClassname, getClassImg and getFilepath feed classType, className, classImage and
            // filePath.
            classType = textDownDao.getClasstype();
            classId = textDownDao.getClassId();
            className = textDownDao.getClassname();
            classImage = textDownDao.getClassImg();
            downUrl = textDownDao.getDownUrl();
            downType = textDownDao.getDownType();
            chapterName = textDownDao.getChapterName();
            chapterOrder = textDownDao.getChapterOrder();
            courseName = textDownDao.getCourseName();
            courseOrder = textDownDao.getCourseOrder();
            filePath = textDownDao.getFilepath();
            title = textDownDao.getTitle();
            chiefEditor = textDownDao.getChiefEditor();
            coverUrl = textDownDao.getCoverUrl();
            // Fixed at 1 instead of copied, so a bean built from a task always starts in state 1
            // regardless of the task's own state.
            downState = 1;
            countLength = textDownDao.getCountLength();
            readLength = textDownDao.getReadLength();
            skuId = textDownDao.getSkuId();
            skuName = textDownDao.getSkuName();
            customJson = textDownDao.getCustomJson();
        }
    }

    /**
     * Labels in the output do not all match the field names: taskId prints as "id", and classType,
     * className, classImage and filePath print as classtype, classname, classImg and filepath.
     * skuId is wrapped in quotes even though it is a number. Null fields print as null, and the
     * header and display fields are not included.
     */
    @Override
    public String toString() {
        return "TextDownBean{" +
                "chapterId=" + chapterId +
                ", chapterNameSource='" + chapterNameSource + '\'' +
                ", id=" + taskId +
                ", courseId=" + courseId +
                ", classtype=" + classType +
                ", classId=" + classId +
                ", classname='" + className + '\'' +
                ", classImg='" + classImage + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", downType=" + downType +
                ", chapterName='" + chapterName + '\'' +
                ", chapterOrder=" + chapterOrder +
                ", courseName='" + courseName + '\'' +
                ", courseOrder='" + courseOrder + '\'' +
                ", filepath='" + filePath + '\'' +
                ", maxReadPageNum=" + maxReadPageNum +
                ", lastReadPageNum=" + lastReadPageNum +
                ", totalPageNum=" + totalPageNum +
                ", title='" + title + '\'' +
                ", chiefEditor='" + chiefEditor + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", onCheck=" + onCheck +
                ", downState=" + downState +
                ", packId=" + packId +
                ", countLength=" + countLength +
                ", readLength=" + readLength +
                ", skuId='" + skuId + '\'' +
                ", skuName='" + skuName + '\'' +
                ", customJson='" + customJson + '\'' +
                '}';
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassImage() {
        return classImage;
    }

    public void setClassImage(String classImage) {
        this.classImage = classImage;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseOrder() {
        return courseOrder;
    }

    public void setCourseOrder(String courseOrder) {
        this.courseOrder = courseOrder;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getMaxReadPageNum() {
        return maxReadPageNum;
    }

    public void setMaxReadPageNum(int maxReadPageNum) {
        this.maxReadPageNum = maxReadPageNum;
    }

    public int getLastReadPageNum() {
        return lastReadPageNum;
    }

    public void setLastReadPageNum(int lastReadPageNum) {
        this.lastReadPageNum = lastReadPageNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public void setTotalPageNum(int totalPageNum) {
        this.totalPageNum = totalPageNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChiefEditor() {
        return chiefEditor;
    }

    public void setChiefEditor(String chiefEditor) {
        this.chiefEditor = chiefEditor;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getOnCheck() {
        return onCheck;
    }

    public void setOnCheck(int onCheck) {
        this.onCheck = onCheck;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    /**
     * May return null, because the TextDownTaskInfo constructor copies the value as is and the
     * empty constructor never sets it.
     */
    public Long getCountLength() {
        return countLength;
    }

    public void setCountLength(Long countLength) {
        this.countLength = countLength;
    }

    /**
     * Same as getCountLength: the value can be null if it was never set.
     */
    public Long getReadLength() {
        return readLength;
    }

    public void setReadLength(Long readLength) {
        this.readLength = readLength;
    }

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getCustomJson() {
        return customJson;
    }

    public void setCustomJson(String customJson) {
        this.customJson = customJson;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterNameSource() {
        return chapterNameSource;
    }

    public void setChapterNameSource(String chapterNameSource) {
        this.chapterNameSource = chapterNameSource;
    }

    /**
     * List-display values the cache screens set on the first row of each chapter (its title, order
     * and info line) and carry over when that row is deleted. Not persisted.
     */
    private String headerTitle;
    /**
     * Defaults to 0 like any unset int, so a row whose order was never set reads as order 0.
     */
    private int headerOrder;
    private String headerInfo;
    /**
     * displayTitle and displayInfo have setters but no getters, so nothing in this class reads
     * them back.
     */
    private String displayTitle;
    private String displayInfo;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public int getHeaderOrder() {
        return headerOrder;
    }

    public void setHeaderOrder(int headerOrder) {
        this.headerOrder = headerOrder;
    }

    public String getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(String headerInfo) {
        this.headerInfo = headerInfo;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public void setDisplayInfo(String displayInfo) {
        this.displayInfo = displayInfo;
    }
}
