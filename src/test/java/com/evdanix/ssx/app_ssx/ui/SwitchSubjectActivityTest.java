/*
 * Checks that SwitchSubjectActivity builds one radio tag per subject from a sticky
 * SubjectListHolder and checks the saved current subject. Choosing a tag must post a TextualItem
 * on the default EventBus and finish the activity. The test object subscribes to that bus to
 * collect what is posted. The sticky list must be posted before the activity is built, and the
 * subscription must exist before the tap.
 */
package com.evdanix.ssx.app_ssx.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.ssx.bean.SubjectVo;
import com.evdanix.ssx.lib_common.ssx.holder.SubjectListHolder;
import com.evdanix.ssx.lib_common.ssx.holder.TextualItem;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;

import com.evdanix.tool_core.Tap;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Switch subject overlay: the subjects posted before it opens become tags; a tap picks one. */
@RunWith(RobolectricTestRunner.class)
public class SwitchSubjectActivityTest {
    /**
     * EventBus fills this list through onPicked. With the default posting thread mode, delivery
     * happens inside the post call, so the list is complete as soon as the tap returns.
     */
    private final List<TextualItem> picked = new ArrayList<>();

    /**
     * EventBus only finds subscriber methods that are public and annotated. The single TextualItem
     * parameter decides which events arrive here.
     */
    @Subscribe
    public void onPicked(TextualItem item) {
        picked.add(item);
    }

    /**
     * The default EventBus is one instance for the whole process. A subscription left over would
     * keep this test object receiving events, and registering it again would throw. Checking
     * isRegistered first keeps tearDown from failing when the test stopped before its register
     * call.
     */
    @After
    public void tearDown() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Fills only the id and display name, the two fields the tags and the posted choice are
     * checked against.
     */
    private static SubjectVo subject(String id, String name) {
        SubjectVo vo = new SubjectVo();
        vo.setSubjectId(id);
        vo.setSubjectTypeName(name);
        return vo;
    }

    @Test
    public void tagsShowCurrentSubjectAndTapPostsChoice() {
        // Saving "22" as current should make the second tag (index 1, the subject with id "22")
        // the checked one.
        SsxPreferences.setCurrentSubject(RuntimeEnvironment.getApplication(), "22");
        List<SubjectVo> subjects = new ArrayList<>();
        subjects.add(subject("21", "会计基础"));
        subjects.add(subject("22", "财经法规"));
        subjects.add(subject("23", "电算化"));
        // The sticky post stays in the bus, so the activity can read it during creation even
        // though it is posted before the activity exists.
        EventBus.getDefault().postSticky(new SubjectListHolder(subjects));
        // Registration only has to precede the tap. onPicked takes TextualItem, so the sticky
        // SubjectListHolder already in the bus is not delivered to it.
        EventBus.getDefault().register(this);

        SwitchSubjectActivity activity = Robolectric.buildActivity(SwitchSubjectActivity.class).setup().get();
        RadioGroup tags = activity.findViewById(AppResources.Ids.ssx_fl_subjects);
        assertEquals(3, tags.getChildCount());
        assertTrue(((RadioButton) tags.getChildAt(1)).isChecked());
        assertFalse(((RadioButton) tags.getChildAt(0)).isChecked());

        // Tapping index 2 should post a TextualItem whose code is that index (2) and whose text is
        // the third subject's name.
        Tap.on(((RadioButton) tags.getChildAt(2)));

        assertEquals(1, picked.size());
        assertEquals(2, picked.get(0).getCode());
        assertEquals("电算化", picked.get(0).getText());
        // isFinishing shows the activity called finish after posting the choice.
        assertTrue(activity.isFinishing());
    }
}
