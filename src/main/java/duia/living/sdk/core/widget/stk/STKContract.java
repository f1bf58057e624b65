/*
 * Groups the in-class practice's enums and callback interfaces; it holds no state or logic of its
 * own.
 */
package duia.living.sdk.core.widget.stk;

import duia.living.sdk.core.model.VodSTKEntity;
import duia.living.sdk.core.model.VodSTKInfoEntity;

/**
 * States and callbacks of the in-class practice view.
 */
public class STKContract {

    public enum STKSTATUS {
        STK_PUBLISH, STK_END_ANSWER
    }

    public enum STKShowStatus {
        STK_JUDGE, STK_JUDGE_INFOEND, STK_SELECTOR_O, STK_SELECTOR_O_INFOEND,
        STK_SELECTOR_M, STK_SELECTOR_M_INFOEND, STK_VOD_HISTORY
    }

    /**
     * STKCoreHelper.vodPracticeSubmitInfo only ever calls backVodSTKErro on this.
     */
    public interface STKVodDataPostCallBack {
        void backVodSTKInfo(VodSTKInfoEntity vodSTKInfoEntity);

        void backVodSTKErro();
    }

    public interface STKVodItemClickListener {
        void stkItemClick(VodSTKEntity.Practice practice);
    }
}
