package com.evdanix.ssx.app_ssx.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.ARouterTestContext;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.ShadowARouterClassUtils;
import com.evdanix.ssx.app_ssx.api.KeTangApi;
import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.lib_common.ssx.bean.FootprintBean;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * "My footprints" (route /ssx/user/SSXFootprintActivity) opens from the Me tab and lists the goods
 * the user viewed, day by day; only books get the cart button. The KeTang server is a fake.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowARouterClassUtils.class)
public class SSXFootprintActivityTest {

    private static final String DAYS = "[{\"date\":1765670400000,\"commodityInnerVos\":["
            + "{\"id\":11,\"comType\":4,\"name\":\"会计教材\",\"description\":\"2026版\",\"costPrice\":39.0,\"originalPrice\":59.0},"
            + "{\"id\":12,\"comType\":6,\"name\":\"初级会计课\",\"description\":\"直播班\",\"costPrice\":199.0,\"originalPrice\":199.0}]},"
            + "{\"date\":1765497600000,\"commodityInnerVos\":["
            + "{\"id\":13,\"comType\":4,\"name\":\"真题集\",\"description\":\"历年\",\"costPrice\":25.0,\"originalPrice\":30.0}]}]";

    private ActivityController<SSXMainActivity> main;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        final KeTangHttpResult<List<FootprintBean>> result = new KeTangHttpResult<>();
        result.setState(0);
        result.setResInfo(new Gson().<List<FootprintBean>>fromJson(DAYS, new TypeToken<List<FootprintBean>>() { }.getType()));
        KeTangApi fake = (KeTangApi) Proxy.newProxyInstance(KeTangApi.class.getClassLoader(), new Class[]{KeTangApi.class},
                (proxy, method, args) -> "getUserFootprints".equals(method.getName()) ? Observable.just(result) : Observable.never());
        setApi(fake);
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) {
            main.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
        setApi(null);
    }

    private static void setApi(KeTangApi api) throws Exception {
        Field field = KeTangApiClient.class.getDeclaredField("api");
        field.setAccessible(true);
        field.set(KeTangApiClient.getInstance(), api);
    }

    @Test
    public void opensFromMeTabAndListsViewedGoodsWithCartForBooks() {
        ARouterTestContext.useCurrentApplication();
        Application app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(SSXMainActivity.class).setup();
        TabLayout tabs = main.get().findViewById(AppResources.Ids.tl_ssx_tabs);
        tabs.getTabAt(3).select();
        ShadowLooper.idleMainLooper();

        main.get().findViewById(R.id.ssx_cl_footprint).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SSXFootprintActivity.class.getName(), started.getComponent().getClassName());

        SSXFootprintActivity page = Robolectric.buildActivity(SSXFootprintActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("我的足迹", ((TextView) page.findViewById(AppResources.Ids.ss_bar_title)).getText().toString());
        RecyclerView list = page.findViewById(AppResources.Ids.ssx_rv_footprint);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2400);
        assertEquals(3, list.getAdapter().getItemCount());
        View book = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("会计教材", ((TextView) book.findViewById(AppResources.Ids.ssx_tv_footprint_title)).getText().toString());
        assertEquals(View.VISIBLE, book.findViewById(AppResources.Ids.ssx_iv_shopping_cart).getVisibility());
        View course = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, course.findViewById(AppResources.Ids.ssx_iv_shopping_cart).getVisibility());
        // same price: no struck-through original price
        assertEquals(View.GONE, course.findViewById(AppResources.Ids.ssx_tv_old_price).getVisibility());
    }
}
