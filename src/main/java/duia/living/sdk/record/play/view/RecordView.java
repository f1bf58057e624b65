package duia.living.sdk.record.play.view;

import duia.living.sdk.record.play.playerkit.RecordDataBuilder;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;

/**
 * What the replay presenters need from the replay screen.
 */
public interface RecordView {

    RecordViewBuilder getViewBuilder();

    RecordDataBuilder getDataBuilder();

    void finishActivity();
}
