/*
 * Tests the class list stored by DesCipher, read through HomeModelImpl.loadCachedClassList and
 * AiClassListHelper.findClassById. The first test signs in through SignedInStudent, then loads the
 * stored list through an ItemCallback that records what it is handed. The second stores a list and
 * clears it before any lookup.
 */
package com.evdanix.ai_class;

import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.AiClassListHelper;
import com.evdanix.ai_class.hepler.DesCipher;
import com.evdanix.ai_class.ui.home.net.HomeModelImpl;
import com.evdanix.tool_core.callback.ItemCallback;
import com.evdanix.tool_core.helper.AppContext;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClassListCacheTest {

    /**
     * Builds a minimal ClassListBean with only id, title and isShow set.
     */
    private static ClassListBean bean(int classId, String title, int isShow) {
        ClassListBean bean = new ClassListBean();
        bean.setClassId(classId);
        bean.setClassTypeTitle(title);
        bean.setIsShow(isShow);
        return bean;
    }

    /** The classes the server lists for the signed-in user are kept (DES-encrypted in prefs) and served from there first. */
    @Test
    public void loadedClassListIsCachedAndFound() {
        SignedInStudent.signIn();

        final List<Object> delivered = new ArrayList<>();
        // Only onItemChanged records anything: it appends the item and then its cached flag, so
        // index 0 holds the list and index 1 the flag.
        boolean fromCache = new HomeModelImpl().loadCachedClassList(new ItemCallback() {
            @Override
            public void onItemChecked(int position, boolean checked) {
            }

            @Override
            public void onItemSelected(int position, boolean selected) {
            }

            @Override
            public void onItemChanged(Object item, int code, boolean cached) {
                delivered.add(item);
                delivered.add(cached);
            }
        });
        SignedInStudent.signOut();

        assertTrue(fromCache);
        // The signed-in student's stored list holds five classes.
        assertEquals(5, ((List<?>) delivered.get(0)).size());
        assertEquals(true, delivered.get(1));
        assertEquals("经济法基础专题课", AiClassListHelper.findClassById(302).getClassTypeTitle());
    }

    /** After the list is cleared (logout or an empty reply) nothing is served from the cache. */
    @Test
    public void clearedCacheServesNothing() {
        DesCipher.saveEncryptedClassList(AppContext.getApplication(), new Gson().toJson(Arrays.asList(bean(11, "a", 1))));
        DesCipher.clearClassList(AppContext.getApplication());

        assertNull(AiClassListHelper.findClassById(11));
        // A null callback is passed because the false return means nothing is delivered.
        assertFalse(new HomeModelImpl().loadCachedClassList(null));
    }
}
