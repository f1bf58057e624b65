/*
 * District tree node for a picker wheel: getPickerViewText shows name, which defaults to "", and
 * districts holds the child nodes.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class DistrictBean implements IPickerViewData {

    public String adcode="-1";
    public String name="";
    public String center="0,0";
    public List<DistrictBean> districts;
    public String level="";

    @Override
    public String getPickerViewText() {
        return this.name;
    }


}
