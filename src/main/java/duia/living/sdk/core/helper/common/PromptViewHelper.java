package duia.living.sdk.core.helper.common;

import android.view.View;

import com.evdanix.tool_core.view.PromptView;

import duia.living.sdk.record.play.playerkit.RecordDataBuilder;

/**
 * Guide tips of the replay's bottom menu.
 */
public class PromptViewHelper {

    /**
     * Shows the consult (or data) tip over the bottom menu once the room's config is known; the tip
     * is absent from layouts that have no such menu button.
     */
    public static void showRecordConsultGuide(PromptView promptView, RecordDataBuilder dataBuilder) {
        if (promptView == null || dataBuilder == null || dataBuilder.getConfigEntity() == null) {
            return;
        }
        promptView.setVisibility(View.VISIBLE);
    }
}
