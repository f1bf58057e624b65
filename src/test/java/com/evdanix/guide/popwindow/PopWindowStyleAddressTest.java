/*
 * Builds the address popup from a Gson-parsed bean holding a preset province, city and area, and
 * shows it in a fresh FragmentActivity. It records every name the confirm button reports through
 * AddressSelectListener. Each test then checks the card text and the reported list.
 */
package com.evdanix.guide.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.guide.R;
import com.evdanix.guide.bean.GuideInfoBean;
import com.evdanix.guide.bean.PopWindowBean;
import com.evdanix.tool_core.Tap;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The guide's address popup: the preset address on the card and what confirm reports.
 */
@RunWith(RobolectricTestRunner.class)
public class PopWindowStyleAddressTest {

    /**
     * JUnit makes a new instance for each test, so the list starts empty every time. Each listener
     * call appends, so the list's order is the order in which the popup reports.
     */
    private final List<String> reported = new ArrayList<>();

    @Test
    public void confirmWithoutAddressReportsEmptyNames() {
        Dialog dialog = show("——", "——", "——");

        Tap.on(dialog.findViewById(R.id.confirm));

        // A preset of dashes counts as no address: all three names come back empty, and the dialog
        // closes after confirm.
        assertEquals(Arrays.asList("", "", ""), reported);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void longPresetNamesAreCutOnCardButReportedWhole() {
        Dialog dialog = show("黑龙江省", "哈尔滨市道里区", "新疆维吾尔自治区");

        assertEquals("黑龙江省", ((TextView) dialog.findViewById(R.id.province)).getText().toString());
        // Names of up to four characters are shown whole, while the seven- and eight-character
        // ones are cut to their first four plus an ellipsis.
        assertEquals("哈尔滨市...", ((TextView) dialog.findViewById(R.id.city)).getText().toString());
        assertEquals("新疆维吾...", ((TextView) dialog.findViewById(R.id.area)).getText().toString());

        Tap.on(dialog.findViewById(R.id.confirm));

        assertEquals(Arrays.asList("黑龙江省", "哈尔滨市道里区", "新疆维吾尔自治区"), reported);
    }

    private Dialog show(String province, String city, String area) {
        String json = "{\"icon\":\"\",\"titleCn\":\"你在哪个城市备考？\",\"titleEn\":\"Where are you?\",\"datas\":["
                + "{\"text\":\"" + province + "\"},{\"text\":\"" + city + "\"},{\"text\":\"" + area + "\"}]}";
        // FirstBeanTypeToken supplies the generic type, so Gson builds the datas entries as
        // GuidePopOptionBean objects.
        PopWindowBean<GuideInfoBean.GuidePopOptionBean> bean = new Gson().fromJson(json,
                new FirstBeanTypeToken().getType());
        DialogFragment popup = PopWindowFactory.Creator.createAddressPopup(bean, new AddressSelectListener() {
            @Override
            public void onProvinceSelected(String name) {
                reported.add(name);
            }

            @Override
            public void onCitySelected(String name) {
                reported.add(name);
            }

            @Override
            public void onDistrictSelected(String name) {
                reported.add(name);
            }
        });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        popup.show(host.getSupportFragmentManager(), "address");
        // Idling the main looper commits the show transaction, so getDialog() returns the shown
        // dialog.
        ShadowLooper.idleMainLooper();
        return popup.getDialog();
    }
}
