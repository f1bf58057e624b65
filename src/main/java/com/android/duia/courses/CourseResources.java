/*
 * Groups the resource ids that the courses package uses into nested holder classes by kind, so
 * code can write CourseResources.Id.x or CourseResources.Layout.y. R is named without an import,
 * so it resolves to com.android.duia.courses.R in this same package. Every field copies one int
 * from R. That int is a resource id, not the colour, drawable, text or layout itself, and must go
 * through Resources, ContextCompat or a LayoutInflater before use. Where a name repeats within one
 * kind, as in Drawable and Drawable2 or in StringRes and Strings, both fields read the same R
 * entry and hold the same value.
 */
package com.android.duia.courses;

/**
 * Resource ids the courses module reads, grouped by kind; each field is the R value of the same
 * name.
 */
public final class CourseResources {

    /**
     * A colour id, not a colour: resolve it with ContextCompat.getColor, or with getColorStateList
     * if the resource is a selector, because a setter that takes an ARGB int would read the id
     * itself as a colour.
     */
    public static final class Color {
        public static final int ssx_course_free_btn = R.color.ssx_course_free_btn;
    }

    /**
     * Drawable ids for setImageResource, setBackgroundResource or ContextCompat.getDrawable. This
     * holder and Drawable2 both read R.drawable, so the split only groups the names.
     */
    public static final class Drawable {
        /**
         * A drawable with this name and the string Strings.ssx_course_empty_data are two separate
         * resources with separate ids, even though they share the name.
         */
        public static final int ssx_course_empty_data = R.drawable.ssx_course_empty_data;
        public static final int ssx_course_free_selector = R.drawable.ssx_course_free_selector;
        public static final int ssx_course_has_subscribe = R.drawable.ssx_course_has_subscribe;
        /**
         * Drawable2.ssx_course_join_study reads the same R entry, so both fields hold one value
         * and either can be used.
         */
        public static final int ssx_course_join_study = R.drawable.ssx_course_join_study;
        public static final int ssx_course_live_enter = R.drawable.ssx_course_live_enter;
        public static final int ssx_course_live_reply = R.drawable.ssx_course_live_reply;
        public static final int ssx_course_purchase = R.drawable.ssx_course_purchase;
        public static final int ssx_course_subscribe = R.drawable.ssx_course_subscribe;
    }

    public static final class Drawable2 {
        public static final int ssx_course_class_living = R.drawable.ssx_course_class_living;
        public static final int ssx_course_click_login = R.drawable.ssx_course_click_login;
        public static final int ssx_course_click_retry = R.drawable.ssx_course_click_retry;
        public static final int ssx_course_ic_ai_class_empty_data = R.drawable.ssx_course_ic_ai_class_empty_data;
        public static final int ssx_course_ic_select_class = R.drawable.ssx_course_ic_select_class;
        public static final int ssx_course_item_ai_class_bg = R.drawable.ssx_course_item_ai_class_bg;
        public static final int ssx_course_join_study = R.drawable.ssx_course_join_study;
        /**
         * Shares its name with the strings in StringRes and Strings but is a drawable, so its id
         * differs from theirs; the same holds for ssx_course_not_login below.
         */
        public static final int ssx_course_net_error = R.drawable.ssx_course_net_error;
        public static final int ssx_course_not_login = R.drawable.ssx_course_not_login;
        public static final int tc_v468_ic_class_list_teacher_def = R.drawable.tc_v468_ic_class_list_teacher_def;
    }

    /**
     * View ids for findViewById. An id name maps to one value across all layouts, so the view that
     * comes back depends only on which tree is searched, and the first match in that tree wins.
     */
    public static final class Id {
        public static final int cl_root = R.id.cl_root;
        public static final int course_container = R.id.course_container;
        public static final int course_refresh_layout = R.id.course_refresh_layout;
        public static final int sdv_teacher_img = R.id.sdv_teacher_img;
        /**
         * The plain, 1 and 2 suffixed names are three separate ids, so each of the three views
         * needs its own lookup; the same holds for the avatar and teacher name triples further
         * down.
         */
        public static final int sdv_teacher_img1 = R.id.sdv_teacher_img1;
        public static final int sdv_teacher_img2 = R.id.sdv_teacher_img2;
        public static final int ssx_course_ai_class_progress = R.id.ssx_course_ai_class_progress;
        public static final int ssx_course_cl_content = R.id.ssx_course_cl_content;
        public static final int ssx_course_cl_empty_hint = R.id.ssx_course_cl_empty_hint;
        public static final int ssx_course_iv_action = R.id.ssx_course_iv_action;
        public static final int ssx_course_iv_empty = R.id.ssx_course_iv_empty;
        public static final int ssx_course_iv_empty_action = R.id.ssx_course_iv_empty_action;
        public static final int ssx_course_iv_item_public_class_action = R.id.ssx_course_iv_item_public_class_action;
        public static final int ssx_course_iv_item_public_class_teacher_avatar = R.id.ssx_course_iv_item_public_class_teacher_avatar;
        public static final int ssx_course_iv_item_special_action = R.id.ssx_course_iv_item_special_action;
        public static final int ssx_course_iv_item_special_teacher_avatar = R.id.ssx_course_iv_item_special_teacher_avatar;
        public static final int ssx_course_iv_item_special_teacher_avatar1 = R.id.ssx_course_iv_item_special_teacher_avatar1;
        public static final int ssx_course_iv_item_special_teacher_avatar2 = R.id.ssx_course_iv_item_special_teacher_avatar2;
        public static final int ssx_course_recycler = R.id.ssx_course_recycler;
        public static final int ssx_course_tv_empty_hint = R.id.ssx_course_tv_empty_hint;
        public static final int ssx_course_tv_item_public_class_date_header = R.id.ssx_course_tv_item_public_class_date_header;
        public static final int ssx_course_tv_item_public_class_period = R.id.ssx_course_tv_item_public_class_period;
        public static final int ssx_course_tv_item_public_class_subscribe_num = R.id.ssx_course_tv_item_public_class_subscribe_num;
        public static final int ssx_course_tv_item_public_class_teacher_name = R.id.ssx_course_tv_item_public_class_teacher_name;
        public static final int ssx_course_tv_item_public_class_title = R.id.ssx_course_tv_item_public_class_title;
        public static final int ssx_course_tv_item_special_status = R.id.ssx_course_tv_item_special_status;
        public static final int ssx_course_tv_item_special_subscribe_num = R.id.ssx_course_tv_item_special_subscribe_num;
        public static final int ssx_course_tv_item_special_teacher_name = R.id.ssx_course_tv_item_special_teacher_name;
        public static final int ssx_course_tv_item_special_teacher_name1 = R.id.ssx_course_tv_item_special_teacher_name1;
        public static final int ssx_course_tv_item_special_teacher_name2 = R.id.ssx_course_tv_item_special_teacher_name2;
        public static final int ssx_course_tv_item_special_title = R.id.ssx_course_tv_item_special_title;
        public static final int ssx_course_tv_pb_percent = R.id.ssx_course_tv_pb_percent;
        public static final int ssx_course_tv_system_class_bought_num = R.id.ssx_course_tv_system_class_bought_num;
        public static final int ssx_course_tv_system_class_price = R.id.ssx_course_tv_system_class_price;
        public static final int ssx_course_tv_system_class_tip = R.id.ssx_course_tv_system_class_tip;
        public static final int ssx_course_tv_system_class_title = R.id.ssx_course_tv_system_class_title;
        public static final int ssx_course_v_item_public_class_bg = R.id.ssx_course_v_item_public_class_bg;
        public static final int ssx_course_v_item_public_class_line = R.id.ssx_course_v_item_public_class_line;
        public static final int ssx_course_v_item_special_bg = R.id.ssx_course_v_item_special_bg;
        public static final int ssx_course_v_item_special_price = R.id.ssx_course_v_item_special_price;
        public static final int ssx_course_v_item_special_price_real = R.id.ssx_course_v_item_special_price_real;
        public static final int ssx_course_v_system_class_bg = R.id.ssx_course_v_system_class_bg;
        public static final int tv_class_type_title = R.id.tv_class_type_title;
        public static final int tv_course_name = R.id.tv_course_name;
        public static final int tv_course_time = R.id.tv_course_time;
        public static final int tv_progress_tip = R.id.tv_progress_tip;
        public static final int tv_teacher_name = R.id.tv_teacher_name;
        public static final int tv_teacher_name1 = R.id.tv_teacher_name1;
        public static final int tv_teacher_name2 = R.id.tv_teacher_name2;
    }

    /**
     * Layout ids, passed to LayoutInflater.inflate or setContentView to build the view trees in
     * which the Id values are looked up.
     */
    public static final class Layout {
        public static final int ssx_course_fragment_banner_recycler = R.layout.ssx_course_fragment_banner_recycler;
        public static final int ssx_course_fragment_recycler = R.layout.ssx_course_fragment_recycler;
        public static final int ssx_course_item_ai_class = R.layout.ssx_course_item_ai_class;
        public static final int ssx_course_item_banner = R.layout.ssx_course_item_banner;
        public static final int ssx_course_item_no_more = R.layout.ssx_course_item_no_more;
        public static final int ssx_course_item_public_class = R.layout.ssx_course_item_public_class;
        public static final int ssx_course_item_public_class_date = R.layout.ssx_course_item_public_class_date;
        public static final int ssx_course_item_special_course = R.layout.ssx_course_item_special_course;
        public static final int ssx_course_item_system_class = R.layout.ssx_course_item_system_class;
        public static final int ssx_course_layout_empty_hint = R.layout.ssx_course_layout_empty_hint;
    }

    /**
     * String ids for getString or setText(int). StringRes and Strings both read R.string and both
     * hold ssx_course_net_error, with the same value in each.
     */
    public static final class StringRes {
        public static final int ssx_course_ai_class_empty_data = R.string.ssx_course_ai_class_empty_data;
        public static final int ssx_course_net_error = R.string.ssx_course_net_error;
        public static final int ssx_course_not_login = R.string.ssx_course_not_login;
    }

    /**
     * The text is resolved for the current configuration on each getString call, so the id stays
     * valid across a locale change, while a String stored earlier does not follow it.
     */
    public static final class Strings {
        public static final int ssx_course_empty_data = R.string.ssx_course_empty_data;
        public static final int ssx_course_net_error = R.string.ssx_course_net_error;
    }
}
