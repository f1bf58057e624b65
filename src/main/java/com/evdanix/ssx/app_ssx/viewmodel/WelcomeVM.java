package com.evdanix.ssx.app_ssx.viewmodel;

import androidx.lifecycle.ViewModel;

import com.evdanix.ssx.app_ssx.repository.DistrictRepository;
import com.evdanix.ssx.lib_common.ssx.bean.DistrictBean;

import java.util.List;

import io.reactivex.Observable;

/**
 * View model of the welcome screens: the district lists of the profile survey and the exam
 * countdown choice.
 */
public class WelcomeVM extends ViewModel {

    private final DistrictRepository repository = new DistrictRepository();

    public Observable<List<DistrictBean>> getDistricts() {
        return repository.loadDistricts();
    }

    public Observable<DistrictBean> getDistrict(String longitude, String latitude) {
        return repository.getDistrictByLocation(longitude, latitude);
    }

    /**
     * The countdown shown on the welcome screen: days left (sortId, negative when unknown), exam
     * year (index), exam name and a description of the kind of date.
     */
    public static class Choice {
        public int sortId = -1;
        public int index;
        public String name;
        public String description;
    }
}
