package duia.living.sdk.core.helper.jump;

import android.app.Activity;

import com.evdanix.play.PlayParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the live room / replay its data: the params it was opened with (lvData), the state of the
 * current room (dataBean, reset when the room closes) and what outlives one room (foreverData).
 */
public class LVDataTransfer {

    private volatile static LVDataTransfer instance;

    private PlayParams lvData = new PlayParams();
    private DataBean dataBean = new DataBean();
    private final ForeverData foreverData = new ForeverData();

    public static LVDataTransfer getInstance() {
        if (instance == null) {
            synchronized (LVDataTransfer.class) {
                if (instance == null) {
                    instance = new LVDataTransfer();
                }
            }
        }
        return instance;
    }

    public PlayParams getLvData() {
        return lvData;
    }

    public void setLvData(PlayParams lvData) {
        this.lvData = lvData;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public ForeverData getForeverData() {
        return foreverData;
    }

    /**
     * 重置数据: the room state starts over for the next room.
     */
    public void resetQuestionPostsView() {
        dataBean = new DataBean();
    }

    /**
     * State of the room that is open now.
     */
    public static class DataBean {
        public String uuid;
        public String ImeiNum;
        public boolean ifZMGX;
        public boolean isChatPanel;
        public int currentFragmentMode;
        public boolean livingIsShow;
        public int ifShowLoginSuccessLogic;
        public boolean isShowQuiz;
    }

    /**
     * State kept from one room to the next: the open replay screens and the last replay position.
     */
    public static class ForeverData {
        public final List<Activity> stackRecordList = new ArrayList<>();
        public boolean fullScreenTag;
        public int max;
        public int progress;
    }
}
