package duia.living.sdk.record.play.playerkit;

import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;

/**
 * A replay player of one SDK (Gensee or CC) driven by DuiaRecordKitProxy.
 */
public interface IDuiaRecordKit {

    void bind(RecordViewBuilder viewBuilder, RecordDataBuilder dataBuilder);

    /** Opens the recording. */
    void process();

    void startPlay();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void seekto(int position);

    void resetLivingPlayUI();

    void setLivingPlayerFirstStartImpl(LivingPlayerFirstStartImpl impl);
}
