package duia.living.sdk.record.dg.entity;

/**
 * One chapter of a replay's outline: its title, its start in seconds and its play state
 * (1 to come, 2 playing, 3 played).
 */
public class ChapterInfo {

    private String pageTitle;
    private int pageTimeStamp;
    private int playState = 1;

    public ChapterInfo() {
    }

    public ChapterInfo(String pageTitle, int pageTimeStamp) {
        this.pageTitle = pageTitle;
        this.pageTimeStamp = pageTimeStamp;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public int getPageTimeStamp() {
        return pageTimeStamp;
    }

    public void setPageTimeStamp(int pageTimeStamp) {
        this.pageTimeStamp = pageTimeStamp;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
