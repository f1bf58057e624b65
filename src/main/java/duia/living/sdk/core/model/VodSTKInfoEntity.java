package duia.living.sdk.core.model;

import java.util.Map;

/**
 * Answer statistics of one practice: how many answered, and per option index ("0", "1"...) how
 * many chose it.
 */
public class VodSTKInfoEntity {

    private int count;
    private Map<String, Object> optionsInfo;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Map<String, Object> getOptionsInfo() {
        return optionsInfo;
    }

    public void setOptionsInfo(Map<String, Object> optionsInfo) {
        this.optionsInfo = optionsInfo;
    }
}
