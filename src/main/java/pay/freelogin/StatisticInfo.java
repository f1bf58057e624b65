/*
 * Write-only holder of six statistic strings: nothing here reads the fields back, and a reflective
 * JSON writer takes each field name, spelling included, as its key, so renaming a field changes
 * the key the page gets.
 */
package pay.freelogin;

/**
 * Statistics values handed to the web page (JsBridge.getStatisticInfo, as JSON).
 */
public class StatisticInfo {
    private String deviceId;
    private String adverTrack;
    private String cellType;
    private String scence;
    private String userId;
    private String version;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAdverTrack(String adverTrack) {
        this.adverTrack = adverTrack;
    }

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    public void setScence(String scence) {
        this.scence = scence;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
