package com.evdanix.ssx.app_ssx;

/**
 * Resource ids of the app module, read by the ssx screens under grouped names; each field is the R
 * value of the same name.
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class ColorIds {
        public static final int black = R.color.black;
        public static final int main_theme_color = R.color.main_theme_color;
        public static final int transparent = R.color.transparent;
        public static final int white = R.color.white;
    }

    public static final class Colors {
        public static final int transparent = R.color.transparent;
    }

    public static final class Ids {
        public static final int all = R.id.all;
        public static final int fl_close_selecttype = R.id.fl_close_selecttype;
        public static final int iv_gwy_sku = R.id.iv_gwy_sku;
        public static final int listView_sku = R.id.listView_sku;
        public static final int ll_gwy_selectsku = R.id.ll_gwy_selectsku;
        public static final int ll_gwy_selectsku_prompt = R.id.ll_gwy_selectsku_prompt;
        public static final int select_sku_nonet_iv = R.id.select_sku_nonet_iv;
        public static final int ssx_fragment_placeholder = R.id.ssx_fragment_placeholder;
        public static final int ssx_free_register = R.id.ssx_free_register;
        public static final int ssx_go_login = R.id.ssx_go_login;
        public static final int ssx_ll_time = R.id.ssx_ll_time;
        public static final int ssx_look_around = R.id.ssx_look_around;
        public static final int ssx_num_b = R.id.ssx_num_b;
        public static final int ssx_num_d = R.id.ssx_num_d;
        public static final int ssx_num_h = R.id.ssx_num_h;
        public static final int ssx_rg_age = R.id.ssx_rg_age;
        public static final int ssx_rg_gender = R.id.ssx_rg_gender;
        public static final int ssx_rg_occupation = R.id.ssx_rg_occupation;
        public static final int ssx_time_type = R.id.ssx_time_type;
        public static final int ssx_tv_address_select = R.id.ssx_tv_address_select;
        public static final int ssx_tv_commit = R.id.ssx_tv_commit;
        public static final int ssx_welcome_content = R.id.ssx_welcome_content;
        public static final int ssx_welcome_title = R.id.ssx_welcome_title;
        public static final int tv_choice_sku = R.id.tv_choice_sku;
        public static final int tv_english = R.id.tv_english;
        public static final int tv_local = R.id.tv_local;
        public static final int tv_subname = R.id.tv_subname;
    }

    public static final class LayoutIds {
        public static final int ssx_guide_user_info_activity = R.layout.ssx_guide_user_info_activity;
        public static final int ssx_new_welcome_activity = R.layout.ssx_new_welcome_activity;
        public static final int ssx_select_sku_type_activity = R.layout.ssx_select_sku_type_activity;
        public static final int ssx_select_sku_type_item = R.layout.ssx_select_sku_type_item;
        public static final int ssx_welcome_lock_fragment = R.layout.ssx_welcome_lock_fragment;
        public static final int ssx_welcome_time_fragment = R.layout.ssx_welcome_time_fragment;
    }

    public static final class StringIds {
        public static final int ssx_welcome_lock_content = R.string.ssx_welcome_lock_content;
        public static final int ssx_welcome_lock_title = R.string.ssx_welcome_lock_title;
        public static final int ssx_welcome_time_content = R.string.ssx_welcome_time_content;
        public static final int ssx_welcome_time_title = R.string.ssx_welcome_time_title;
    }
}
