/*
 * Gives special-area code one place to refer to its resources. Each constant is copied from R when
 * this class is initialised, so a resource renamed or removed in R stops this class compiling
 * rather than failing at runtime.
 */
package com.evdanix.specialarea;

import com.evdanix.ssx.app_ssx.R;

/**
 * The special area's resources, each field the R value of the same name.
 */
public final class SpecialAreaResources {

    /**
     * View ids looked up in the special-area layouts with findViewById.
     */
    public static final class Ids {
        public static final int banner = R.id.banner;
        public static final int imageView = R.id.imageView;
        public static final int img_delete = R.id.img_delete;
        public static final int img_videoDefault = R.id.img_videoDefault;
        public static final int logistics_bg = R.id.logistics_bg;
        public static final int tv_learn_location = R.id.tv_learn_location;
        public static final int tv_learn_person = R.id.tv_learn_person;
        public static final int tv_person_num = R.id.tv_person_num;
        public static final int tv_summary = R.id.tv_summary;
        public static final int tv_test_name = R.id.tv_test_name;
        public static final int tv_total_chapter = R.id.tv_total_chapter;
        public static final int txt_count = R.id.txt_count;
        public static final int txt_currentAdr = R.id.txt_currentAdr;
        public static final int txt_name = R.id.txt_name;
        public static final int txt_postion = R.id.txt_postion;
        public static final int view_loopTagView = R.id.view_loopTagView;
        public static final int special_state = R.id.special_state;
        public static final int special_banner_view = R.id.special_banner_view;
        public static final int special_logistics_title = R.id.special_logistics_title;
        public static final int special_logistics = R.id.special_logistics;
        /**
         * An R.id value. Strings.special_records_days has the same name but is an R.string value,
         * so the two are not interchangeable.
         */
        public static final int special_records_days = R.id.special_records_days;
        public static final int special_records_list = R.id.special_records_list;
        public static final int special_records_back = R.id.special_records_back;
    }

    /**
     * Drawable resources for placeholder images.
     */
    public static final class Drawables {
        public static final int ph_one = R.drawable.ph_one;
        public static final int ph_two = R.drawable.ph_two;
        public static final int ph_three = R.drawable.ph_three;
        public static final int live_pla_photo01 = R.drawable.live_pla_photo01;
    }

    /**
     * Drawable used behind the special-area share content.
     */
    public static final class SpecialAreaDrawables {
        public static final int sa_share_bg = R.drawable.sa_share_bg;
    }

    /**
     * Despite the group name, this is an R.drawable value like those in Drawables.
     */
    public static final class Images {
        public static final int ph_banner = R.drawable.ph_banner;
    }

    /**
     * Layout resources for the main fragment, its adapters and banner, and the records screen.
     */
    public static final class Layouts {
        public static final int special_main_adapter_cardview = R.layout.special_main_adapter_cardview;
        public static final int special_main_adapter_from = R.layout.special_main_adapter_from;
        public static final int special_main_banner_view = R.layout.special_main_banner_view;
        public static final int special_main_fragment = R.layout.special_main_fragment;
        public static final int special_records_activity = R.layout.special_records_activity;
    }

    /**
     * User-facing text for login prompts, load states and the logistics card.
     */
    public static final class Strings {
        public static final int special_login_first = R.string.special_login_first;
        public static final int special_loading = R.string.special_loading;
        public static final int special_load_failed = R.string.special_load_failed;
        /**
         * An R.string value, distinct from the view id of the same name in Ids.
         */
        public static final int special_records_days = R.string.special_records_days;
        public static final int special_logistics_keep = R.string.special_logistics_keep;
        public static final int special_logistics_delete = R.string.special_logistics_delete;
        public static final int special_logistics_signed = R.string.special_logistics_signed;
        public static final int special_logistics_empty = R.string.special_logistics_empty;
    }
}
