/*
 * Groups the resource ids that the AI class package refers to into nested holder classes by kind:
 * layouts, view ids, strings, colours, drawables, a raw file, animations, styles, one styleable
 * and one dimen. R has no import, so it resolves to com.evdanix.ai_class.R in this package. Each
 * field is a resource id, a styleable index, or, for AlignTextView, the array R itself holds. None
 * is the resource value, so each must go through Resources, ContextCompat, a LayoutInflater or
 * obtainStyledAttributes before use. Where a name repeats across two holders of the same kind,
 * both fields read one R entry and hold equal values.
 */
package com.evdanix.ai_class;

/**
 * Resource ids of the AI class part grouped by kind; each field is the R value of the same name.
 */
public final class AiClassR {

    /**
     * The private constructor means the outer class is never instantiated and serves only as a
     * namespace for the static holders.
     */
    private AiClassR() {
    }

    /**
     * Layout ids for LayoutInflater.inflate or setContentView. Each inflation builds a new view
     * tree, so two inflations of one layout give independent views that carry the same ids.
     */
    public static final class LayoutRes {
        public static final int ai_activity_appointment = R.layout.ai_activity_appointment;
        public static final int ai_activity_banji_mycertificate = R.layout.ai_activity_banji_mycertificate;
        public static final int ai_activity_course = R.layout.ai_activity_course;
        public static final int ai_activity_query_result = R.layout.ai_activity_query_result;
        public static final int ai_activity_special_course = R.layout.ai_activity_special_course;
        public static final int ai_class_chapter_item = R.layout.ai_class_chapter_item;
        public static final int ai_classdown_fragment_textbook = R.layout.ai_classdown_fragment_textbook;
        public static final int ai_classdown_view_textbook_listview_item = R.layout.ai_classdown_view_textbook_listview_item;
        public static final int ai_dialog_class_safe = R.layout.ai_dialog_class_safe;
        public static final int ai_dialog_share_lock_layout = R.layout.ai_dialog_share_lock_layout;
        public static final int ai_dialog_special_bind_wechat = R.layout.ai_dialog_special_bind_wechat;
        public static final int ai_dialog_special_bound_wechat = R.layout.ai_dialog_special_bound_wechat;
        public static final int ai_dialog_storage_location = R.layout.ai_dialog_storage_location;
        public static final int ai_dialog_two_bt_content = R.layout.ai_dialog_two_bt_content;
        public static final int ai_dialog_two_bt_title = R.layout.ai_dialog_two_bt_title;
        public static final int ai_dialog_two_bt_title_content = R.layout.ai_dialog_two_bt_title_content;
        public static final int ai_fragment_banji_learning_record = R.layout.ai_fragment_banji_learning_record;
        public static final int ai_fragment_chapter_layout = R.layout.ai_fragment_chapter_layout;
        public static final int ai_fragment_class_list_new_layout = R.layout.ai_fragment_class_list_new_layout;
        public static final int ai_item_addoffline_cache = R.layout.ai_item_addoffline_cache;
        public static final int ai_item_banji_mycertificate = R.layout.ai_item_banji_mycertificate;
        public static final int ai_item_course_home_tcp = R.layout.ai_item_course_home_tcp;
        public static final int ai_item_course_service_item = R.layout.ai_item_course_service_item;
        public static final int ai_item_cpa_ranking_list = R.layout.ai_item_cpa_ranking_list;
        public static final int ai_item_lesson_footer_layout = R.layout.ai_item_lesson_footer_layout;
        public static final int ai_item_lesson_header_layout = R.layout.ai_item_lesson_header_layout;
        public static final int ai_item_lesson_layout_new2 = R.layout.ai_item_lesson_layout_new2;
        public static final int ai_item_mynews = R.layout.ai_item_mynews;
        public static final int ai_item_ranking_list = R.layout.ai_item_ranking_list;
        public static final int ai_item_study_calendar = R.layout.ai_item_study_calendar;
        public static final int ai_item_study_calendar_course = R.layout.ai_item_study_calendar_course;
        public static final int ai_pop_class_title_right = R.layout.ai_pop_class_title_right;
        public static final int ai_special_course_layout = R.layout.ai_special_course_layout;
        public static final int ai_special_top_item_layout = R.layout.ai_special_top_item_layout;
        public static final int ai_tab_bottom_layout = R.layout.ai_tab_bottom_layout;
        public static final int ai_view_course_list = R.layout.ai_view_course_list;
        public static final int ai_view_course_progress_layout = R.layout.ai_view_course_progress_layout;
        public static final int ai_view_learnrank_item = R.layout.ai_view_learnrank_item;
        public static final int ai_view_qbank_list = R.layout.ai_view_qbank_list;
        public static final int ai_view_report_tab = R.layout.ai_view_report_tab;
        public static final int ai_view_share_query_cpa_result = R.layout.ai_view_share_query_cpa_result;
        public static final int ai_view_share_query_result = R.layout.ai_view_share_query_result;
        public static final int ai_view_tab_bottom_layout = R.layout.ai_view_tab_bottom_layout;
        public static final int ai_view_tab_top = R.layout.ai_view_tab_top;
        public static final int ai_view_video_list = R.layout.ai_view_video_list;
        public static final int ai_view_work_list = R.layout.ai_view_work_list;
        public static final int ai_view_work_top_layout = R.layout.ai_view_work_top_layout;
        public static final int ai_webview_nonet_layout = R.layout.ai_webview_nonet_layout;
    }

    /**
     * View ids for findViewById. R.id values are shared by name across every layout in the
     * package, so one id can name views in several layouts, and only the tree searched decides
     * which view comes back.
     */
    public static final class IdRes {
        /**
         * The course, qbank, video and work ids come in sets: each set has a _state and a
         * _tv_title id, and only the qbank and video sets also have a _tv_content id.
         */
        public static final int ai_view_course_state = R.id.ai_view_course_state;
        public static final int ai_view_course_tv_title = R.id.ai_view_course_tv_title;
        public static final int ai_view_qbank_state = R.id.ai_view_qbank_state;
        public static final int ai_view_qbank_tv_content = R.id.ai_view_qbank_tv_content;
        public static final int ai_view_qbank_tv_title = R.id.ai_view_qbank_tv_title;
        public static final int ai_view_video_state = R.id.ai_view_video_state;
        public static final int ai_view_video_tv_content = R.id.ai_view_video_tv_content;
        public static final int ai_view_video_tv_title = R.id.ai_view_video_tv_title;
        public static final int ai_view_work_state = R.id.ai_view_work_state;
        public static final int ai_view_work_tv_title = R.id.ai_view_work_tv_title;
        /**
         * iv_close, tv_action_left, tv_action_right, tv_content and tv_title are also in IdRes2.
         * Both copies read the same R.id entry, so either holder gives the same value.
         */
        public static final int iv_close = R.id.iv_close;
        public static final int iv_share = R.id.iv_share;
        public static final int sdv_head_img = R.id.sdv_head_img;
        public static final int tv_action_left = R.id.tv_action_left;
        public static final int tv_action_right = R.id.tv_action_right;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_title = R.id.tv_title;
        /**
         * view_bind and view_bound are two different ids, as are view_close here and v_close in
         * IdRes2.
         */
        public static final int view_bind = R.id.view_bind;
        public static final int view_bound = R.id.view_bound;
        public static final int view_close = R.id.view_close;
        public static final int view_integral = R.id.view_integral;
    }

    /**
     * Another holder of R.id values, apart from IdRes. The split has no effect on the values,
     * since both read the one R.id class.
     */
    public static final class IdRes2 {
        public static final int abl_class_list = R.id.abl_class_list;
        public static final int addDownNotify = R.id.addDownNotify;
        public static final int ai_rank_item_beat = R.id.ai_rank_item_beat;
        public static final int ai_rank_item_head = R.id.ai_rank_item_head;
        public static final int ai_rank_item_name = R.id.ai_rank_item_name;
        public static final int ai_rank_item_num = R.id.ai_rank_item_num;
        public static final int ai_rank_item_numimg = R.id.ai_rank_item_numimg;
        public static final int ai_rank_item_studytime = R.id.ai_rank_item_studytime;
        public static final int ai_rank_item_zan = R.id.ai_rank_item_zan;
        public static final int ai_ranking_share = R.id.ai_ranking_share;
        public static final int ai_rankshare_studytime = R.id.ai_rankshare_studytime;
        public static final int ai_rankshare_zan = R.id.ai_rankshare_zan;
        public static final int ai_rankshare_znum = R.id.ai_rankshare_znum;
        public static final int ai_v_rv_list = R.id.ai_v_rv_list;
        public static final int ai_v_sd_head = R.id.ai_v_sd_head;
        public static final int ai_v_tv_name = R.id.ai_v_tv_name;
        public static final int ai_v_tv_rank = R.id.ai_v_tv_rank;
        /**
         * bottom_line and bottom_line1, like the other names here that end in a digit, are
         * separate ids, so each of those views needs its own lookup.
         */
        public static final int bottom_line = R.id.bottom_line;
        public static final int bottom_line1 = R.id.bottom_line1;
        /**
         * The five calendar_item ids are separate, so a view carrying all of them needs five
         * lookups.
         */
        public static final int calendar_item_day_num_tv = R.id.calendar_item_day_num_tv;
        public static final int calendar_item_has_course = R.id.calendar_item_has_course;
        public static final int calendar_item_has_course_selected = R.id.calendar_item_has_course_selected;
        public static final int calendar_item_selected = R.id.calendar_item_selected;
        public static final int calendar_item_sign_iv = R.id.calendar_item_sign_iv;
        public static final int centre_line = R.id.centre_line;
        public static final int cl_class_list = R.id.cl_class_list;
        public static final int cl_class_noclass = R.id.cl_class_noclass;
        public static final int cl_class_nologin = R.id.cl_class_nologin;
        public static final int cl_class_title = R.id.cl_class_title;
        public static final int class_qbank_list_chapter_course = R.id.class_qbank_list_chapter_course;
        public static final int class_qbank_list_chapter_icon = R.id.class_qbank_list_chapter_icon;
        public static final int class_qbank_list_chapter_line = R.id.class_qbank_list_chapter_line;
        public static final int class_qbank_list_chapter_name = R.id.class_qbank_list_chapter_name;
        public static final int class_qbank_list_chapter_num = R.id.class_qbank_list_chapter_num;
        public static final int class_qbank_list_chapter_vertical1 = R.id.class_qbank_list_chapter_vertical1;
        public static final int class_qbank_list_chapter_vertical2 = R.id.class_qbank_list_chapter_vertical2;
        public static final int class_qbank_list_right_img = R.id.class_qbank_list_right_img;
        public static final int course_divider_v = R.id.course_divider_v;
        public static final int course_go_tv = R.id.course_go_tv;
        public static final int course_time_tv = R.id.course_time_tv;
        public static final int course_title_tv = R.id.course_title_tv;
        public static final int ctl_item_tcp_root = R.id.ctl_item_tcp_root;
        public static final int ctl_service_item_root = R.id.ctl_service_item_root;
        public static final int fl_container = R.id.fl_container;
        public static final int fl_title_second = R.id.fl_title_second;
        public static final int hsv_layout = R.id.hsv_layout;
        public static final int idx_class_list = R.id.idx_class_list;
        public static final int iv_add_tip = R.id.iv_add_tip;
        public static final int iv_add_tip_title = R.id.iv_add_tip_title;
        public static final int iv_all_list = R.id.iv_all_list;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_back_black = R.id.iv_back_black;
        public static final int iv_back_white = R.id.iv_back_white;
        public static final int iv_class_list_daka = R.id.iv_class_list_daka;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_download_black = R.id.iv_download_black;
        public static final int iv_download_white = R.id.iv_download_white;
        public static final int iv_free_list = R.id.iv_free_list;
        public static final int iv_item_service = R.id.iv_item_service;
        public static final int iv_item_service_right_icon = R.id.iv_item_service_right_icon;
        public static final int iv_item_service_state = R.id.iv_item_service_state;
        public static final int iv_left = R.id.iv_left;
        public static final int iv_list_days = R.id.iv_list_days;
        public static final int iv_list_more = R.id.iv_list_more;
        public static final int iv_list_record = R.id.iv_list_record;
        public static final int iv_list_title_red = R.id.iv_list_title_red;
        public static final int iv_mock_tip_no = R.id.iv_mock_tip_no;
        public static final int iv_mock_tip_yes = R.id.iv_mock_tip_yes;
        public static final int iv_sys_list = R.id.iv_sys_list;
        public static final int iv_textbook_readstate = R.id.iv_textbook_readstate;
        public static final int iv_title_pop_red = R.id.iv_title_pop_red;
        public static final int iv_title_share = R.id.iv_title_share;
        public static final int iv_top = R.id.iv_top;
        public static final int iv_top_item = R.id.iv_top_item;
        public static final int iv_warn = R.id.iv_warn;
        public static final int iv_zx_white = R.id.iv_zx_white;
        public static final int listView = R.id.listView;
        public static final int ll_admin = R.id.ll_admin;
        public static final int ll_chapter_layout = R.id.ll_chapter_layout;
        public static final int ll_class_activity = R.id.ll_class_activity;
        public static final int ll_guide = R.id.ll_guide;
        public static final int ll_message = R.id.ll_message;
        public static final int ll_phone_storage = R.id.ll_phone_storage;
        public static final int ll_q_bank = R.id.ll_q_bank;
        public static final int ll_sdcard_storage = R.id.ll_sdcard_storage;
        public static final int ll_study_progress = R.id.ll_study_progress;
        public static final int ll_top_scroll_layout = R.id.ll_top_scroll_layout;
        public static final int ll_work_top_layout = R.id.ll_work_top_layout;
        public static final int ll_zhengshu = R.id.ll_zhengshu;
        public static final int loading_layout = R.id.loading_layout;
        public static final int lv_textbooks_content = R.id.lv_textbooks_content;
        public static final int pb_text_readprogress = R.id.pb_text_readprogress;
        public static final int recycle_view = R.id.recycle_view;
        public static final int rfl_class_list = R.id.rfl_class_list;
        public static final int rl_buy = R.id.rl_buy;
        public static final int rl_content = R.id.rl_content;
        public static final int rl_content_layout = R.id.rl_content_layout;
        public static final int rl_course_ware = R.id.rl_course_ware;
        public static final int rl_play = R.id.rl_play;
        public static final int rl_recite = R.id.rl_recite;
        public static final int rl_top_content = R.id.rl_top_content;
        public static final int rl_top_layout = R.id.rl_top_layout;
        public static final int rl_wave = R.id.rl_wave;
        public static final int rl_wdct = R.id.rl_wdct;
        public static final int rl_wdsc = R.id.rl_wdsc;
        public static final int rl_work = R.id.rl_work;
        public static final int rv_learning_record = R.id.rv_learning_record;
        public static final int rv_myclass_certificate = R.id.rv_myclass_certificate;
        public static final int sdv_class_type = R.id.sdv_class_type;
        public static final int sdv_course_ware = R.id.sdv_course_ware;
        public static final int sdv_textbook_img = R.id.sdv_textbook_img;
        /**
         * Mixed-case names such as showChacheSize, textdownCachesize and listView are resource
         * names like any other; the R side of each line must match the declared name letter for
         * letter.
         */
        public static final int showChacheSize = R.id.showChacheSize;
        public static final int smartrl = R.id.smartrl;
        public static final int state_class_root = R.id.state_class_root;
        public static final int state_layout = R.id.state_layout;
        public static final int tb_class_list = R.id.tb_class_list;
        public static final int textdownCachesize = R.id.textdownCachesize;
        public static final int textdownpro = R.id.textdownpro;
        public static final int textview1 = R.id.textview1;
        public static final int title_view = R.id.title_view;
        public static final int top_line = R.id.top_line;
        public static final int tv_action_down = R.id.tv_action_down;
        public static final int tv_action_left = R.id.tv_action_left;
        public static final int tv_action_right = R.id.tv_action_right;
        public static final int tv_action_up = R.id.tv_action_up;
        public static final int tv_all_list = R.id.tv_all_list;
        public static final int tv_bottom = R.id.tv_bottom;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_chapter_name = R.id.tv_chapter_name;
        public static final int tv_class_admin = R.id.tv_class_admin;
        public static final int tv_class_list_daka = R.id.tv_class_list_daka;
        public static final int tv_class_more_class = R.id.tv_class_more_class;
        public static final int tv_class_noclass_bt = R.id.tv_class_noclass_bt;
        public static final int tv_class_nologin_bt = R.id.tv_class_nologin_bt;
        public static final int tv_class_progress = R.id.tv_class_progress;
        public static final int tv_class_type = R.id.tv_class_type;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_course_name = R.id.tv_course_name;
        public static final int tv_date = R.id.tv_date;
        public static final int tv_download_state = R.id.tv_download_state;
        public static final int tv_free_list = R.id.tv_free_list;
        public static final int tv_item_service = R.id.tv_item_service;
        public static final int tv_lesson_name = R.id.tv_lesson_name;
        public static final int tv_lesson_time = R.id.tv_lesson_time;
        public static final int tv_list_record = R.id.tv_list_record;
        public static final int tv_middle = R.id.tv_middle;
        public static final int tv_mine_progress = R.id.tv_mine_progress;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_notice = R.id.tv_notice;
        public static final int tv_phone_storage = R.id.tv_phone_storage;
        public static final int tv_phone_storage_space = R.id.tv_phone_storage_space;
        public static final int tv_progress = R.id.tv_progress;
        public static final int tv_ranking = R.id.tv_ranking;
        public static final int tv_score1 = R.id.tv_score1;
        public static final int tv_score2 = R.id.tv_score2;
        public static final int tv_sdcard_storage = R.id.tv_sdcard_storage;
        public static final int tv_sdcard_storage_space = R.id.tv_sdcard_storage_space;
        public static final int tv_sys_list = R.id.tv_sys_list;
        public static final int tv_tcp_info = R.id.tv_tcp_info;
        public static final int tv_tcp_name = R.id.tv_tcp_name;
        public static final int tv_tcp_state = R.id.tv_tcp_state;
        public static final int tv_teacher_progress = R.id.tv_teacher_progress;
        public static final int tv_textbook_name = R.id.tv_textbook_name;
        public static final int tv_textbook_readpage = R.id.tv_textbook_readpage;
        public static final int tv_textbook_readstate = R.id.tv_textbook_readstate;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_top_item = R.id.tv_top_item;
        public static final int tv_total_score = R.id.tv_total_score;
        public static final int v_close = R.id.v_close;
        public static final int v_idx_bar = R.id.v_idx_bar;
        public static final int v_item_tip = R.id.v_item_tip;
        public static final int v_line0 = R.id.v_line0;
        public static final int v_replace_idx = R.id.v_replace_idx;
        public static final int v_service_replace = R.id.v_service_replace;
        public static final int v_title_bg = R.id.v_title_bg;
        /**
         * viewPager and viewPager_middle are different ids, so a lookup with one never returns the
         * view that carries the other.
         */
        public static final int viewPager = R.id.viewPager;
        public static final int viewPager_middle = R.id.viewPager_middle;
        public static final int view_image = R.id.view_image;
        public static final int view_indicator = R.id.view_indicator;
        /**
         * view_nagetive and view_posivite are referenced exactly as R spells them. Renaming the
         * resource means renaming the R reference here too, while the left-hand field name matters
         * only to callers.
         */
        public static final int view_nagetive = R.id.view_nagetive;
        public static final int view_posivite = R.id.view_posivite;
        public static final int view_sale_lock = R.id.view_sale_lock;
        public static final int view_share_lock = R.id.view_share_lock;
        public static final int view_top = R.id.view_top;
        public static final int vp_class_list = R.id.vp_class_list;
        public static final int wave_progress = R.id.wave_progress;
    }

    /**
     * String ids for getString or setText(int). The text is resolved for the current configuration
     * on each lookup, so a locale change shows up on the next call.
     */
    public static final class StringRes {
        public static final int ai_calendar_go_classroom = R.string.ai_calendar_go_classroom;
        public static final int ai_calendar_record = R.string.ai_calendar_record;
        public static final int ai_class_dialog_baoxian_content = R.string.ai_class_dialog_baoxian_content;
        public static final int ai_class_dialog_no_sign = R.string.ai_class_dialog_no_sign;
        public static final int ai_class_dialog_protocol = R.string.ai_class_dialog_protocol;
        public static final int ai_class_dialog_protocol_content = R.string.ai_class_dialog_protocol_content;
        public static final int ai_class_dialog_sign = R.string.ai_class_dialog_sign;
        public static final int ai_class_leave_class_tip = R.string.ai_class_leave_class_tip;
        public static final int ai_class_my_zhengshu = R.string.ai_class_my_zhengshu;
        public static final int ai_class_pay_past_tip = R.string.ai_class_pay_past_tip;
        public static final int ai_report_rank_notice_off_content = R.string.ai_report_rank_notice_off_content;
        public static final int ai_report_rank_notice_on_content = R.string.ai_report_rank_notice_on_content;
        public static final int ai_report_sr_course = R.string.ai_report_sr_course;
        public static final int ai_report_sr_qbank = R.string.ai_report_sr_qbank;
        public static final int ai_report_sr_video = R.string.ai_report_sr_video;
        public static final int ai_report_sr_work = R.string.ai_report_sr_work;
        /**
         * StringRes2 reads this same R.string entry, so both ai_str_duia_d_net_error_tip fields
         * are equal.
         */
        public static final int ai_str_duia_d_net_error_tip = R.string.ai_str_duia_d_net_error_tip;
    }

    /**
     * A second holder of R.string values; it shares one name with StringRes and adds
     * ai_class_not_open.
     */
    public static final class StringRes2 {
        public static final int ai_class_not_open = R.string.ai_class_not_open;
        public static final int ai_str_duia_d_net_error_tip = R.string.ai_str_duia_d_net_error_tip;
    }

    /**
     * Colour ids, not colours: resolve each one with ContextCompat.getColor before handing it to a
     * setter that takes an ARGB int, or the id itself would be drawn as a colour.
     */
    public static final class ColorRes2 {
        public static final int cl_C1A67D = R.color.cl_C1A67D;
        public static final int cl_13110f = R.color.cl_13110f;
        public static final int cl_19ae66 = R.color.cl_19ae66;
        public static final int cl_303132 = R.color.cl_303132;
        public static final int cl_333333 = R.color.cl_333333;
        public static final int cl_47c88a = R.color.cl_47c88a;
        public static final int cl_604830 = R.color.cl_604830;
        public static final int cl_666666 = R.color.cl_666666;
        public static final int cl_909399 = R.color.cl_909399;
        public static final int cl_999999 = R.color.cl_999999;
        /**
         * cl_E1BB69 here and cl_e1bb69 further down differ only in case. Java and R treat them as
         * two names, so they are two fields bound to two separate colour resources.
         */
        public static final int cl_E1BB69 = R.color.cl_E1BB69;
        public static final int cl_F2D399 = R.color.cl_F2D399;
        public static final int cl_F8ECD4 = R.color.cl_F8ECD4;
        public static final int cl_d3a651 = R.color.cl_d3a651;
        public static final int cl_dcdcdc = R.color.cl_dcdcdc;
        public static final int cl_e0ba67 = R.color.cl_e0ba67;
        public static final int cl_e1bb69 = R.color.cl_e1bb69;
        public static final int cl_e3be77 = R.color.cl_e3be77;
        public static final int cl_f1f1f1 = R.color.cl_f1f1f1;
        public static final int cl_ff8b1a = R.color.cl_ff8b1a;
        public static final int cl_ffffff = R.color.cl_ffffff;
    }

    /**
     * Drawable ids for setImageResource, setBackgroundResource or ContextCompat.getDrawable, which
     * pick the variant that fits the current configuration.
     */
    public static final class DrawableRes2 {
        public static final int ai_classdown_text_empty = R.drawable.ai_classdown_text_empty;
        public static final int ai_classreport_warn_off = R.drawable.ai_classreport_warn_off;
        public static final int ai_classreport_warn_on = R.drawable.ai_classreport_warn_on;
        public static final int ai_exclusive_privilege = R.drawable.ai_exclusive_privilege;
        public static final int ai_fx_dc3x = R.drawable.ai_fx_dc3x;
        public static final int ai_fx_dc_w3x = R.drawable.ai_fx_dc_w3x;
        public static final int ai_fx_p13x = R.drawable.ai_fx_p13x;
        public static final int ai_fx_p23x = R.drawable.ai_fx_p23x;
        public static final int ai_fx_p33x = R.drawable.ai_fx_p33x;
        public static final int ai_fx_tbg3x = R.drawable.ai_fx_tbg3x;
        public static final int ai_schedule_circle_progress_yellow = R.drawable.ai_schedule_circle_progress_yellow;
        public static final int ai_schedule_round_progress_gray = R.drawable.ai_schedule_round_progress_gray;
        public static final int ai_shape_10dp_gray_bg = R.drawable.ai_shape_10dp_gray_bg;
        public static final int ai_shape_calendar_gradient_15 = R.drawable.ai_shape_calendar_gradient_15;
        public static final int ai_shape_class_gradient_22 = R.drawable.ai_shape_class_gradient_22;
        public static final int ai_shape_course_dot = R.drawable.ai_shape_course_dot;
        public static final int ai_shape_radius_19_ai_class_list = R.drawable.ai_shape_radius_19_ai_class_list;
        public static final int ai_share_query_result_1 = R.drawable.ai_share_query_result_1;
        public static final int ai_share_query_result_2 = R.drawable.ai_share_query_result_2;
        public static final int ai_share_query_result_3 = R.drawable.ai_share_query_result_3;
        public static final int ai_special_course_bjxx = R.drawable.ai_special_course_bjxx;
        public static final int ai_special_course_dzjc = R.drawable.ai_special_course_dzjc;
        public static final int ai_special_course_jfzx = R.drawable.ai_special_course_jfzx;
        public static final int ai_special_course_kepj = R.drawable.ai_special_course_kepj;
        public static final int ai_special_course_mkds = R.drawable.ai_special_course_mkds;
        public static final int ai_special_course_tsjy = R.drawable.ai_special_course_tsjy;
        public static final int ai_sy_fxq3x = R.drawable.ai_sy_fxq3x;
        public static final int ai_v3_0_mynews_news = R.drawable.ai_v3_0_mynews_news;
        public static final int ai_v3_0_mynews_news_gray = R.drawable.ai_v3_0_mynews_news_gray;
        /**
         * ai_v3_0_title_back_img_black and tc_v3_0_title_back_img_black near the end of this
         * holder are two separate drawables with separate ids.
         */
        public static final int ai_v3_0_title_back_img_black = R.drawable.ai_v3_0_title_back_img_black;
        public static final int ai_v456_ic_dialog_wechat_state = R.drawable.ai_v456_ic_dialog_wechat_state;
        /**
         * signed_selected and signed_unselected form a pair, as do the _def and _select drawables
         * for free, sys and add. This holder only names both members of each pair; it does not
         * switch between them.
         */
        public static final int ai_v468_calendar_signed_selected = R.drawable.ai_v468_calendar_signed_selected;
        public static final int ai_v468_calendar_signed_unselected = R.drawable.ai_v468_calendar_signed_unselected;
        public static final int ai_v468_ic_class_list_free_def = R.drawable.ai_v468_ic_class_list_free_def;
        public static final int ai_v468_ic_class_list_free_select = R.drawable.ai_v468_ic_class_list_free_select;
        public static final int ai_v468_ic_class_list_sys_def = R.drawable.ai_v468_ic_class_list_sys_def;
        public static final int ai_v468_ic_class_list_sys_select = R.drawable.ai_v468_ic_class_list_sys_select;
        public static final int ai_v468_item_kejian_downing = R.drawable.ai_v468_item_kejian_downing;
        public static final int ai_v468_item_less_living = R.drawable.ai_v468_item_less_living;
        public static final int ai_v468_item_less_record = R.drawable.ai_v468_item_less_record;
        public static final int ai_v468_item_less_video = R.drawable.ai_v468_item_less_video;
        public static final int ai_v468_item_lesson_arror = R.drawable.ai_v468_item_lesson_arror;
        public static final int ai_v488_ic_class_theme_close = R.drawable.ai_v488_ic_class_theme_close;
        public static final int ai_v489_ic_home_no_login1 = R.drawable.ai_v489_ic_home_no_login1;
        public static final int ai_v4_10_textdown_downloading = R.drawable.ai_v4_10_textdown_downloading;
        public static final int ai_v510_ic_course_service_bjgg = R.drawable.ai_v510_ic_course_service_bjgg;
        public static final int ai_v510_ic_course_service_cjcx = R.drawable.ai_v510_ic_course_service_cjcx;
        public static final int ai_v510_ic_course_service_cxbj = R.drawable.ai_v510_ic_course_service_cxbj;
        public static final int ai_v510_ic_course_service_gbbj = R.drawable.ai_v510_ic_course_service_gbbj;
        public static final int ai_v510_ic_course_service_sbjc = R.drawable.ai_v510_ic_course_service_sbjc;
        public static final int ai_v510_ic_course_service_tsjy = R.drawable.ai_v510_ic_course_service_tsjy;
        public static final int ai_v510_ic_course_service_xxsq = R.drawable.ai_v510_ic_course_service_xxsq;
        public static final int ai_v510_ic_course_service_zbsq = R.drawable.ai_v510_ic_course_service_zbsq;
        public static final int ai_v510_ic_def_empty = R.drawable.ai_v510_ic_def_empty;
        public static final int ai_v512_ic_course_service_jfzx = R.drawable.ai_v512_ic_course_service_jfzx;
        public static final int ai_v518_ic_class_list_add_def = R.drawable.ai_v518_ic_class_list_add_def;
        public static final int ai_v518_ic_class_list_add_select = R.drawable.ai_v518_ic_class_list_add_select;
        public static final int ai_v518_ic_service_privilege = R.drawable.ai_v518_ic_service_privilege;
        public static final int class_qbank_list_add = R.drawable.class_qbank_list_add;
        public static final int class_qbank_list_check = R.drawable.class_qbank_list_check;
        public static final int class_qbank_list_minus = R.drawable.class_qbank_list_minus;
        public static final int class_qbank_list_more = R.drawable.class_qbank_list_more;
        public static final int class_qbank_list_nocheck = R.drawable.class_qbank_list_nocheck;
        public static final int tc_ic_launcher = R.drawable.tc_ic_launcher;
        public static final int tc_v3_0_title_back_img_black = R.drawable.tc_v3_0_title_back_img_black;
    }

    /**
     * Raw resource ids. Resources.openRawResource opens one as an InputStream over the file's
     * bytes as packaged, and players such as MediaPlayer.create also accept a raw id.
     */
    public static final class RawRes {
        /**
         * openRawResource throws Resources.NotFoundException for an unknown id, and whoever opens
         * the stream has to close it.
         */
        public static final int ai_duia_daka_notice = R.raw.ai_duia_daka_notice;
    }

    /**
     * Animation ids for AnimationUtils.loadAnimation or a window or activity transition; each load
     * builds a new Animation object.
     */
    public static final class AnimRes {
        public static final int ai_anim_pop_down_up = R.anim.ai_anim_pop_down_up;
        public static final int ai_anim_pop_exit = R.anim.ai_anim_pop_exit;
    }

    /**
     * Style ids; a style that holds window animations is what PopupWindow.setAnimationStyle or a
     * window's setWindowAnimations expects.
     */
    public static final class StyleRes {
        public static final int exclusive_privilege_anim_style = R.style.exclusive_privilege_anim_style;
        public static final int exclusive_privilege_anim_style2 = R.style.exclusive_privilege_anim_style2;
    }

    /**
     * Styleable entries for reading custom XML attributes through obtainStyledAttributes.
     */
    public static final class StyleableRes {
        /**
         * The same array object as R.styleable.AlignTextView, not a copy: final fixes the
         * reference, not its elements. It lists the attribute ids passed to
         * obtainStyledAttributes, and the TypedArray that comes back has one slot for each
         * element.
         */
        public static final int[] AlignTextView = R.styleable.AlignTextView;
        /**
         * An index into the AlignTextView array and into the TypedArray built from it. A getter
         * such as getInt(AlignTextView_maxL, fallback) reads the maxL attribute and returns the
         * fallback when the XML leaves maxL out.
         */
        public static final int AlignTextView_maxL = R.styleable.AlignTextView_maxL;
    }

    /**
     * Dimen ids. getDimension returns the pixel size as a float and getDimensionPixelSize rounds
     * it to an int, so 10dp at density 3.0 gives 30.0 and 30.
     */
    public static final class DimenRes {
        /**
         * The pixel value follows the current configuration, and a dimen declared in sp also
         * scales with the font-size setting.
         */
        public static final int ai_report_t_size_14 = R.dimen.ai_report_t_size_14;
    }
}
