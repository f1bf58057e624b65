package duia.living.sdk.record.play.playerkit;

import duia.living.sdk.core.model.LivingConfigEntity;
import duia.living.sdk.record.play.view.DuiaRecordChatView;

/**
 * The replay's data: the room configuration once it is known (its function string is handed to
 * the screen through IRecordFuntionSuccess) and the chat view that is told about chat messages.
 */
public class RecordDataBuilder {

    private LivingConfigEntity configEntity;
    private IRecordFuntionSuccess onRecordFuntionSuccess;
    private DuiaRecordChatView chatNoty;

    public interface IRecordFuntionSuccess {
        void onRecordFuntionSuccess(String configStr);
    }

    public LivingConfigEntity getConfigEntity() {
        return configEntity;
    }

    /**
     * Keeps the room configuration and tells the screen the first config's functions.
     */
    public void setConfigEntity(LivingConfigEntity configEntity) {
        this.configEntity = configEntity;
        if (onRecordFuntionSuccess != null && configEntity != null && configEntity.getAppLiveConfigs().size() > 0) {
            onRecordFuntionSuccess.onRecordFuntionSuccess(configEntity.getAppLiveConfigs().get(0).getFunction());
        }
    }

    public void setOnRecordFuntionSuccess(IRecordFuntionSuccess listener) {
        this.onRecordFuntionSuccess = listener;
    }

    public DuiaRecordChatView getChatNoty() {
        return chatNoty;
    }

    public void setChatNoty(DuiaRecordChatView chatNoty) {
        this.chatNoty = chatNoty;
    }
}
