/*
 * Checks how PublicClassMerger joins a recent and a today answer, and how the joined list is then
 * ordered by a two-key comparator built from StartDateSelector and StateOrderSelector. bean()
 * builds beans in which only id, start date and states are set, and model() wraps them in a
 * BaseModel. The first test traces a tie on start date that the state order breaks. The second
 * passes a null array on one side and checks that the other side's bean survives the merge.
 */
package com.android.duia.courses;

import com.android.duia.courses.model.PublicClassBean;
import com.android.duia.courses.viewmodel.PublicClassMerger;
import com.android.duia.courses.viewmodel.StartDateSelector;
import com.android.duia.courses.viewmodel.StateOrderSelector;
import com.android.duia.flash.model.BaseModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The public-class list joins the recent and today's answers and orders them by date, living
 * classes first, then not started, then replays (PublicClassViewModel's merger and sort keys).
 */
public class PublicClassListOrderTest {

    private static PublicClassBean bean(long id, long date, int states) {
        PublicClassBean bean = new PublicClassBean();
        bean.setId(id);
        bean.setStartDate(date);
        bean.setStates(states);
        return bean;
    }

    private static BaseModel<ArrayList<PublicClassBean>> model(PublicClassBean... beans) {
        BaseModel<ArrayList<PublicClassBean>> model = new BaseModel<>();
        // A null varargs array gives a null resInfo, which is the empty answer the second test
        // feeds the merger; otherwise the beans are copied into a new ArrayList.
        model.setResInfo(beans == null ? null : new ArrayList<>(Arrays.asList(beans)));
        return model;
    }

    /**
     * The unchecked warning comes from the raw Function1 array handed to compareBy.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void recentAndTodayAreJoinedAndSortedByDateThenLiveFirst() {
        BaseModel<ArrayList<PublicClassBean>> recent = model(bean(1, 200, 2), bean(2, 100, 0));
        BaseModel<ArrayList<PublicClassBean>> today = model(bean(3, 100, 1), bean(4, 100, 2));

        BaseModel<ArrayList<PublicClassBean>> merged = PublicClassMerger.INSTANCE.apply(recent, today);
        // assertSame shows the merger hands back the recent model itself, so the joined beans are
        // read from recent's resInfo.
        assertSame(recent, merged);
        ArrayList<PublicClassBean> list = merged.getResInfo();
        // compareBy tries the selectors in order: start date first, and state order only on ties.
        // Trace: beans 2, 3 and 4 share date 100 and go by state order to 3, 2, 4; bean 1, at date
        // 200, comes last.
        list.sort(ComparisonsKt.compareBy(new Function1[]{
                (Function1) StartDateSelector.INSTANCE, (Function1) StateOrderSelector.INSTANCE}));

        long[] ids = new long[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.get(i).getId();
        }
        // date 100: living (3), not started (2), replay (4); then date 200
        assertEquals("[3, 2, 4, 1]", Arrays.toString(ids));
    }

    @Test
    public void anEmptyAnswerOnOneSideKeepsTheOther() {
        // The cast passes null as the array itself rather than as one null element, so model()
        // sees beans == null.
        BaseModel<ArrayList<PublicClassBean>> recent = model((PublicClassBean[]) null);
        BaseModel<ArrayList<PublicClassBean>> today = model(bean(7, 1, 0));

        ArrayList<PublicClassBean> list = PublicClassMerger.INSTANCE.apply(recent, today).getResInfo();

        assertEquals(1, list.size());
        assertEquals(7L, list.get(0).getId());
    }
}
