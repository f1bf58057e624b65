/*
 * Gathers the question bank's Android resource ids into static int fields, grouped in nested
 * holders by resource type, so code can name a resource as QbankResources.DrawableRes.x instead of
 * through R directly. Nothing here loads, inflates or resolves a resource; each field only stores
 * an id. Several types are spread over two holders (ColorRes and ColorRes2, DrawableRes and
 * DrawableRes2, IdRes and IdRes2), and lowercase holders id and layout sit beside IdRes and
 * LayoutRes. Which holder a field lives in never changes its value.
 */
package com.evdanix.qbank;

/**
 * Resource holder the question bank reads its resources through (missing class, written from
 * its callers): each field is the R value of the same name. Layout fields are added as the
 * layouts are written.
 */
public final class QbankResources {
    /**
     * Private and empty so no instance is made. Every member is a static nested class or a static
     * field, reached through the class name.
     */
    private QbankResources() {
    }

    /**
     * Holds an R.anim id, which names an animation resource. It is handed to an animation loader,
     * not used as a duration or a view id.
     */
    public static final class AnimRes {
        /**
         * Java initializes each nested holder on its own, on first use of a non-constant field. If
         * R's fields are compile-time constants, the value is instead inlined into the code that
         * reads it.
         */
        public static final int nqbank_rotate_anim = R.anim.nqbank_rotate_anim;
    }

    /**
     * These are color resource ids, not ARGB colors. Resolve them through a Context's Resources
     * (for example ContextCompat.getColor) before use as a color; passed straight to a method that
     * expects a color int, the id's bits are painted as if they were a color.
     */
    public static final class ColorRes {
        public static final int nqbank_daynight_group41 = R.color.nqbank_daynight_group41;
        /**
         * Also declared in ColorRes2 with the same initializer, so both fields hold equal ints.
         * Changing one initializer without the other would make the same name mean two colors.
         */
        public static final int qbank_c_909399 = R.color.qbank_c_909399;
    }

    /**
     * Second color holder. It shares only qbank_c_909399 with ColorRes; every other color here
     * exists only in this holder.
     */
    public static final class ColorRes2 {
        public static final int nqbank_daynight_group13 = R.color.nqbank_daynight_group13;
        public static final int nqbank_daynight_group19 = R.color.nqbank_daynight_group19;
        public static final int nqbank_daynight_group7 = R.color.nqbank_daynight_group7;
        public static final int qbank_c_909399 = R.color.qbank_c_909399;
        public static final int qbank_c_ffffff = R.color.qbank_c_ffffff;
        /**
         * The field name follows the resource name exactly, so renaming the color in the resource
         * files stops this line from compiling until the field is renamed too.
         */
        public static final int qbank_color_main = R.color.qbank_color_main;
        public static final int qbank_color_vice = R.color.qbank_color_vice;
    }

    /**
     * Drawable ids for setters that take a resource id, such as setImageResource or
     * setBackgroundResource. The Drawable object is only created when such a setter or Resources
     * loads it.
     */
    public static final class DrawableRes {
        /**
         * Generated ids can change from one build to the next, so these ints are for use inside
         * one running app and should not be saved across installs or builds.
         */
        public static final int nqbank_home_dot_normal = R.drawable.nqbank_home_dot_normal;
        public static final int nqbank_home_dot_selected = R.drawable.nqbank_home_dot_selected;
        /**
         * The field keeps the resource's spelling letter for letter. The right-hand side only
         * compiles while a drawable of exactly that name exists.
         */
        public static final int nqbank_yuyin_play_daynighht = R.drawable.nqbank_yuyin_play_daynighht;
        public static final int nqbank_yuyin_stop_daynighht = R.drawable.nqbank_yuyin_stop_daynighht;
        /**
         * This is a different R.drawable entry from nqbank_yuyin_play_daynighht, so the two fields
         * hold different ids even though the names look alike.
         */
        public static final int nqbank_yuyun_play_huise_daynight = R.drawable.nqbank_yuyun_play_huise_daynight;
        public static final int nqbank_yuyun_stop_huise_daynight = R.drawable.nqbank_yuyun_stop_huise_daynight;
    }

    /**
     * Second drawable holder. No name here also appears in DrawableRes, so each drawable is found
     * in exactly one of the two.
     */
    public static final class DrawableRes2 {
        /**
         * The three numbered backgrounds are separate fields. Code that picks one by a number must
         * map each number to a field itself, because nothing here indexes them.
         */
        public static final int nqbank_bzt_btn_bg1 = R.drawable.nqbank_bzt_btn_bg1;
        public static final int nqbank_bzt_btn_bg2 = R.drawable.nqbank_bzt_btn_bg2;
        public static final int nqbank_bzt_btn_bg3 = R.drawable.nqbank_bzt_btn_bg3;
        public static final int nqbank_dialog_common_consult = R.drawable.nqbank_dialog_common_consult;
        public static final int nqbank_item_add = R.drawable.nqbank_item_add;
        public static final int nqbank_item_nol_substact = R.drawable.nqbank_item_nol_substact;
        public static final int nqbank_item_substact = R.drawable.nqbank_item_substact;
        /**
         * Each mock_share and share entry below is its own drawable id; sharing a name prefix does
         * not make two fields equal.
         */
        public static final int nqbank_mock_share_def_head_pic = R.drawable.nqbank_mock_share_def_head_pic;
        public static final int nqbank_mock_share_f1_d2x = R.drawable.nqbank_mock_share_f1_d2x;
        public static final int nqbank_mock_share_f1_d2x_estimate = R.drawable.nqbank_mock_share_f1_d2x_estimate;
        public static final int nqbank_mock_share_f1_ts2x_estimate = R.drawable.nqbank_mock_share_f1_ts2x_estimate;
        public static final int nqbank_mock_share_f1_ts2x_mock = R.drawable.nqbank_mock_share_f1_ts2x_mock;
        public static final int nqbank_points_item_star_nor = R.drawable.nqbank_points_item_star_nor;
        public static final int nqbank_points_item_star_sel = R.drawable.nqbank_points_item_star_sel;
        public static final int nqbank_report_add_daynight = R.drawable.nqbank_report_add_daynight;
        public static final int nqbank_report_down_daynight = R.drawable.nqbank_report_down_daynight;
        public static final int nqbank_report_nan_daynight = R.drawable.nqbank_report_nan_daynight;
        public static final int nqbank_report_right_daynight = R.drawable.nqbank_report_right_daynight;
        public static final int nqbank_report_star_sel_daynight = R.drawable.nqbank_report_star_sel_daynight;
        public static final int nqbank_report_sub_daynight = R.drawable.nqbank_report_sub_daynight;
        public static final int nqbank_report_up_daynight = R.drawable.nqbank_report_up_daynight;
        public static final int nqbank_report_yi_daynight = R.drawable.nqbank_report_yi_daynight;
        public static final int nqbank_report_zhong_daynight = R.drawable.nqbank_report_zhong_daynight;
        public static final int nqbank_share_f1_estimate = R.drawable.nqbank_share_f1_estimate;
        public static final int nqbank_share_f1_mock = R.drawable.nqbank_share_f1_mock;
        public static final int nqbank_zwpj_green_daynighht = R.drawable.nqbank_zwpj_green_daynighht;
        public static final int nqbank_zwpj_red_daynighht = R.drawable.nqbank_zwpj_red_daynighht;
        /**
         * Two separate entries with distinct ids. Code that switches between states must name both
         * fields, since neither is derived from the other.
         */
        public static final int qbank_answer_more_collect = R.drawable.qbank_answer_more_collect;
        public static final int qbank_answer_more_not_collect = R.drawable.qbank_answer_more_not_collect;
        public static final int qbank_exported_error_select = R.drawable.qbank_exported_error_select;
        public static final int qbank_exported_error_unselect = R.drawable.qbank_exported_error_unselect;
    }

    /**
     * View ids for findViewById inside an inflated layout. An id does not say which layout holds
     * the view, so the lookup returns null when the current view tree has no view with that id.
     */
    public static final class IdRes {
        /**
         * R.id has one entry per name, so an unprefixed id like this one is shared by every layout
         * that declares the same android:id. The value alone does not tell which layout's view is
         * meant.
         */
        public static final int iv_loading = R.id.iv_loading;
        public static final int iv_play = R.id.iv_play;
        public static final int ntk_home_ll_dot = R.id.ntk_home_ll_dot;
        public static final int ntk_home_v_dot = R.id.ntk_home_v_dot;
        public static final int ntk_home_viewpager = R.id.ntk_home_viewpager;
        public static final int qbank_fragment_back_view = R.id.qbank_fragment_back_view;
        public static final int qbank_net_error_wrong_set = R.id.qbank_net_error_wrong_set;
        public static final int qbank_not_data_wrong_set = R.id.qbank_not_data_wrong_set;
        /**
         * The ids of this holder are also separate from IdRes2. A name appears in only one of the
         * two.
         */
        public static final int qbank_status_retry = R.id.qbank_status_retry;
        public static final int qbank_wrong_newset_rv = R.id.qbank_wrong_newset_rv;
        public static final int rl_play = R.id.rl_play;
        /**
         * Like iv_loading, this plain name is one R.id entry reused by any layout that declares
         * it.
         */
        public static final int seekbar = R.id.seekbar;
        public static final int tv_to_error_list = R.id.tv_to_error_list;
        public static final int tv_voice_progress_time = R.id.tv_voice_progress_time;
        public static final int tv_voice_total_time = R.id.tv_voice_total_time;
        public static final int tv_voice_unstar = R.id.tv_voice_unstar;
        public static final int v_close = R.id.v_close;
    }

    /**
     * Second view-id holder. Its entries are not kept in order (the *_three_* ids sit at the end),
     * so search for a name instead of relying on its position; a new id can be added anywhere.
     */
    public static final class IdRes2 {
        public static final int anserinfo_danxuan = R.id.anserinfo_danxuan;
        public static final int anserinfo_zizhupanfen = R.id.anserinfo_zizhupanfen;
        public static final int fl_layout = R.id.fl_layout;
        public static final int iv_collect = R.id.iv_collect;
        public static final int iv_describe_icon = R.id.iv_describe_icon;
        public static final int iv_finish = R.id.iv_finish;
        public static final int iv_head = R.id.iv_head;
        public static final int iv_qr = R.id.iv_qr;
        public static final int iv_qr_left_icon = R.id.iv_qr_left_icon;
        public static final int iv_rank_type_icon = R.id.iv_rank_type_icon;
        public static final int iv_video_pic = R.id.iv_video_pic;
        public static final int iv_voice_analyze_loading = R.id.iv_voice_analyze_loading;
        public static final int iv_voice_anim = R.id.iv_voice_anim;
        public static final int iv_voice_end_view = R.id.iv_voice_end_view;
        public static final int iv_zzpf_state = R.id.iv_zzpf_state;
        public static final int ll_bm_layout = R.id.ll_bm_layout;
        public static final int ll_danx_duox_answer = R.id.ll_danx_duox_answer;
        public static final int ll_point = R.id.ll_point;
        public static final int nqbank_psc_sv = R.id.nqbank_psc_sv;
        /**
         * View ids and layout ids are separate R types. A value from this holder is never a valid
         * argument for inflation, though both are plain ints and the compiler accepts either.
         */
        public static final int qbank_answer_rv_title = R.id.qbank_answer_rv_title;
        public static final int qbank_answer_tv_submit = R.id.qbank_answer_tv_submit;
        public static final int qbank_chapter_item_into_tv = R.id.qbank_chapter_item_into_tv;
        public static final int qbank_cl_itwo = R.id.qbank_cl_itwo;
        public static final int qbank_fl_fast_back = R.id.qbank_fl_fast_back;
        public static final int qbank_fl_guid = R.id.qbank_fl_guid;
        public static final int qbank_fl_history_back = R.id.qbank_fl_history_back;
        public static final int qbank_fl_history_terrain = R.id.qbank_fl_history_terrain;
        public static final int qbank_home_select_subject_close_iv = R.id.qbank_home_select_subject_close_iv;
        public static final int qbank_home_select_subject_item_cb = R.id.qbank_home_select_subject_item_cb;
        public static final int qbank_home_select_subject_no_net_iv = R.id.qbank_home_select_subject_no_net_iv;
        public static final int qbank_home_select_subject_rv = R.id.qbank_home_select_subject_rv;
        public static final int qbank_item_chapter_item_two_bottom_line = R.id.qbank_item_chapter_item_two_bottom_line;
        public static final int qbank_item_chapter_item_two_center_line = R.id.qbank_item_chapter_item_two_center_line;
        public static final int qbank_item_chapter_item_two_difficulty = R.id.qbank_item_chapter_item_two_difficulty;
        public static final int qbank_item_chapter_item_two_number = R.id.qbank_item_chapter_item_two_number;
        public static final int qbank_item_chapter_item_two_top_line = R.id.qbank_item_chapter_item_two_top_line;
        public static final int qbank_item_chapter_item_two_tv = R.id.qbank_item_chapter_item_two_tv;
        public static final int qbank_item_points_item_one_add_iv = R.id.qbank_item_points_item_one_add_iv;
        public static final int qbank_item_points_item_one_bottom_line = R.id.qbank_item_points_item_one_bottom_line;
        public static final int qbank_item_points_item_one_center_cl = R.id.qbank_item_points_item_one_center_cl;
        public static final int qbank_item_points_item_one_center_line = R.id.qbank_item_points_item_one_center_line;
        public static final int qbank_item_points_item_one_current = R.id.qbank_item_points_item_one_current;
        /**
         * Five separate ids, one per view. Code that loops over the five must list the fields
         * itself, since no array or index maps to them.
         */
        public static final int qbank_item_points_item_one_start1 = R.id.qbank_item_points_item_one_start1;
        public static final int qbank_item_points_item_one_start2 = R.id.qbank_item_points_item_one_start2;
        public static final int qbank_item_points_item_one_start3 = R.id.qbank_item_points_item_one_start3;
        public static final int qbank_item_points_item_one_start4 = R.id.qbank_item_points_item_one_start4;
        public static final int qbank_item_points_item_one_start5 = R.id.qbank_item_points_item_one_start5;
        public static final int qbank_item_points_item_one_top_line = R.id.qbank_item_points_item_one_top_line;
        public static final int qbank_item_points_item_one_total = R.id.qbank_item_points_item_one_total;
        public static final int qbank_item_points_item_one_tv = R.id.qbank_item_points_item_one_tv;
        public static final int qbank_item_points_item_two_rv = R.id.qbank_item_points_item_two_rv;
        public static final int qbank_item_points_one_cl = R.id.qbank_item_points_one_cl;
        public static final int qbank_item_points_one_line = R.id.qbank_item_points_one_line;
        public static final int qbank_item_special_item_one_add_iv = R.id.qbank_item_special_item_one_add_iv;
        public static final int qbank_item_special_item_one_bottom_line = R.id.qbank_item_special_item_one_bottom_line;
        public static final int qbank_item_special_item_one_center_line = R.id.qbank_item_special_item_one_center_line;
        public static final int qbank_item_special_item_one_top_line = R.id.qbank_item_special_item_one_top_line;
        public static final int qbank_item_special_item_one_tv = R.id.qbank_item_special_item_one_tv;
        public static final int qbank_item_special_item_two_rv = R.id.qbank_item_special_item_two_rv;
        public static final int qbank_item_special_one_line = R.id.qbank_item_special_one_line;
        public static final int qbank_item_special_one_line2 = R.id.qbank_item_special_one_line2;
        public static final int qbank_item_wrong_item_two_add_iv = R.id.qbank_item_wrong_item_two_add_iv;
        public static final int qbank_item_wrong_item_two_bottom_line = R.id.qbank_item_wrong_item_two_bottom_line;
        public static final int qbank_item_wrong_item_two_bottom_line2 = R.id.qbank_item_wrong_item_two_bottom_line2;
        public static final int qbank_item_wrong_item_two_center_ll = R.id.qbank_item_wrong_item_two_center_ll;
        public static final int qbank_item_wrong_item_two_left_ll = R.id.qbank_item_wrong_item_two_left_ll;
        public static final int qbank_item_wrong_item_two_rv = R.id.qbank_item_wrong_item_two_rv;
        public static final int qbank_item_wrong_item_two_top_line = R.id.qbank_item_wrong_item_two_top_line;
        public static final int qbank_item_wrong_item_two_tv = R.id.qbank_item_wrong_item_two_tv;
        public static final int qbank_iv_history_arrow = R.id.qbank_iv_history_arrow;
        public static final int qbank_iv_itwo_icon = R.id.qbank_iv_itwo_icon;
        public static final int qbank_iv_t_diline = R.id.qbank_iv_t_diline;
        public static final int qbank_list_back_iv = R.id.qbank_list_back_iv;
        public static final int qbank_list_frame = R.id.qbank_list_frame;
        public static final int qbank_list_title_tv = R.id.qbank_list_title_tv;
        public static final int qbank_ll_pop = R.id.qbank_ll_pop;
        public static final int qbank_ll_r_leftstart = R.id.qbank_ll_r_leftstart;
        public static final int qbank_ll_r_rightstart = R.id.qbank_ll_r_rightstart;
        public static final int qbank_point_item_into_tv = R.id.qbank_point_item_into_tv;
        public static final int qbank_points_item_into_iv = R.id.qbank_points_item_into_iv;
        public static final int qbank_report_guid_center = R.id.qbank_report_guid_center;
        public static final int qbank_report_guid_rate_center = R.id.qbank_report_guid_rate_center;
        public static final int qbank_report_guid_rate_right = R.id.qbank_report_guid_rate_right;
        public static final int qbank_report_guid_right = R.id.qbank_report_guid_right;
        public static final int qbank_rv_history_list = R.id.qbank_rv_history_list;
        public static final int qbank_rv_itwo_list = R.id.qbank_rv_itwo_list;
        public static final int qbank_rv_pop_terrain = R.id.qbank_rv_pop_terrain;
        public static final int qbank_srl_betandhistroy = R.id.qbank_srl_betandhistroy;
        public static final int qbank_tika_acv_card = R.id.qbank_tika_acv_card;
        public static final int qbank_tika_rl_title = R.id.qbank_tika_rl_title;
        public static final int qbank_tika_tv_submit = R.id.qbank_tika_tv_submit;
        public static final int qbank_title_iv_finish = R.id.qbank_title_iv_finish;
        public static final int qbank_tv_fast_start = R.id.qbank_tv_fast_start;
        public static final int qbank_tv_history_terrainname = R.id.qbank_tv_history_terrainname;
        public static final int qbank_tv_history_title = R.id.qbank_tv_history_title;
        public static final int qbank_tv_itwo_content = R.id.qbank_tv_itwo_content;
        public static final int qbank_tv_itwo_title = R.id.qbank_tv_itwo_title;
        public static final int qbank_tv_paper_name = R.id.qbank_tv_paper_name;
        public static final int qbank_tv_pop_terrain_cancel = R.id.qbank_tv_pop_terrain_cancel;
        public static final int qbank_tv_pop_terrain_sure = R.id.qbank_tv_pop_terrain_sure;
        public static final int qbank_tv_r_pointname = R.id.qbank_tv_r_pointname;
        public static final int qbank_tv_title_name = R.id.qbank_tv_title_name;
        public static final int qbank_tv_title_rules = R.id.qbank_tv_title_rules;
        public static final int qbank_v_itwo_line = R.id.qbank_v_itwo_line;
        public static final int qbank_v_terrain_popbg = R.id.qbank_v_terrain_popbg;
        public static final int qbank_wrong_item_exported_select_iv = R.id.qbank_wrong_item_exported_select_iv;
        public static final int qbank_wrong_item_into_iv = R.id.qbank_wrong_item_into_iv;
        public static final int qbank_wrong_item_two_close_rl = R.id.qbank_wrong_item_two_close_rl;
        public static final int qbank_wrong_item_two_into_tv = R.id.qbank_wrong_item_two_into_tv;
        public static final int qbank_wrong_slide_sml_one = R.id.qbank_wrong_slide_sml_one;
        public static final int qbank_yati_cl_exam = R.id.qbank_yati_cl_exam;
        public static final int qbank_yati_cl_preview = R.id.qbank_yati_cl_preview;
        public static final int qbank_yati_iv_finish = R.id.qbank_yati_iv_finish;
        public static final int qbank_yati_tv_title = R.id.qbank_yati_tv_title;
        /**
         * Each entry maps to one R.id name; two fields hold the same value only if they name the
         * same R entry, which happens in no pair of this holder.
         */
        public static final int rc_xctk = R.id.rc_xctk;
        public static final int rcv_point = R.id.rcv_point;
        public static final int rl_explain = R.id.rl_explain;
        public static final int rl_recite_title = R.id.rl_recite_title;
        public static final int rl_voice = R.id.rl_voice;
        public static final int rl_zwpj = R.id.rl_zwpj;
        public static final int tv_all_people = R.id.tv_all_people;
        public static final int tv_analyze_voice_time = R.id.tv_analyze_voice_time;
        public static final int tv_answer = R.id.tv_answer;
        public static final int tv_answer_analyze_content = R.id.tv_answer_analyze_content;
        public static final int tv_answer_analyze_text = R.id.tv_answer_analyze_text;
        public static final int tv_bm_answer = R.id.tv_bm_answer;
        public static final int tv_bm_jx_text = R.id.tv_bm_jx_text;
        public static final int tv_ckjx_text = R.id.tv_ckjx_text;
        public static final int tv_dev_grade = R.id.tv_dev_grade;
        public static final int tv_dev_time = R.id.tv_dev_time;
        public static final int tv_exam_part = R.id.tv_exam_part;
        public static final int tv_grade = R.id.tv_grade;
        public static final int tv_max_grade = R.id.tv_max_grade;
        public static final int tv_moke_name = R.id.tv_moke_name;
        public static final int tv_my_answer = R.id.tv_my_answer;
        public static final int tv_my_answer_text = R.id.tv_my_answer_text;
        public static final int tv_nickname = R.id.tv_nickname;
        public static final int tv_panduan_reason = R.id.tv_panduan_reason;
        public static final int tv_part = R.id.tv_part;
        public static final int tv_sku_name = R.id.tv_sku_name;
        public static final int tv_special_hot = R.id.tv_special_hot;
        public static final int tv_video_text = R.id.tv_video_text;
        public static final int tv_voice_text = R.id.tv_voice_text;
        public static final int tv_zwpj_text = R.id.tv_zwpj_text;
        public static final int v_answer_lin = R.id.v_answer_lin;
        public static final int vp_recite = R.id.vp_recite;
        /**
         * These five *_three_* ids follow the rest of the holder out of order. Each still names
         * its own R.id entry.
         */
        public static final int qbank_item_wrong_item_three_tv = R.id.qbank_item_wrong_item_three_tv;
        public static final int qbank_wrong_item_three_into_tv = R.id.qbank_wrong_item_three_into_tv;
        public static final int qbank_item_wrong_item_three_bottom_line = R.id.qbank_item_wrong_item_three_bottom_line;
        public static final int qbank_item_wrong_item_three_center_ll = R.id.qbank_item_wrong_item_three_center_ll;
        public static final int qbank_wrong_item_three_close_rl = R.id.qbank_wrong_item_three_close_rl;
    }

    /**
     * Layout ids for setContentView or a LayoutInflater. An IdRes value passed here instead fails
     * only at runtime, because every field in this class is a plain int.
     */
    public static final class LayoutRes {
        public static final int activity_qbank_simple_answer = R.layout.activity_qbank_simple_answer;
        public static final int activity_qbank_ya_ti_selete = R.layout.activity_qbank_ya_ti_selete;
        public static final int nqbank_activity_home_n = R.layout.nqbank_activity_home_n;
        public static final int nqbank_activity_home_select_subject = R.layout.nqbank_activity_home_select_subject;
        public static final int nqbank_fragment_title_card = R.layout.nqbank_fragment_title_card;
        public static final int nqbank_fragment_title_type = R.layout.nqbank_fragment_title_type;
        public static final int nqbank_home_dot = R.layout.nqbank_home_dot;
        public static final int nqbank_home_girdviewpager = R.layout.nqbank_home_girdviewpager;
        public static final int nqbank_home_gridview = R.layout.nqbank_home_gridview;
        public static final int nqbank_item_home_select_subject = R.layout.nqbank_item_home_select_subject;
        public static final int nqbank_activity_fasttrain = R.layout.nqbank_activity_fasttrain;
        public static final int nqbank_activity_historyandbet = R.layout.nqbank_activity_historyandbet;
        public static final int nqbank_activity_special_list = R.layout.nqbank_activity_special_list;
        public static final int nqbank_item_chapter_two = R.layout.nqbank_item_chapter_two;
        public static final int nqbank_item_points_one = R.layout.nqbank_item_points_one;
        public static final int nqbank_item_special_one = R.layout.nqbank_item_special_one;
        public static final int nqbank_list_pop_terrain = R.layout.nqbank_list_pop_terrain;
        public static final int nqbank_activity_recite_page = R.layout.nqbank_activity_recite_page;
        public static final int nqbank_fragment_wrong_newset = R.layout.nqbank_fragment_wrong_newset;
        public static final int nqbank_item_wrong_topic_set_two = R.layout.nqbank_item_wrong_topic_set_two;
        /**
         * Added after its *_two_* counterpart. Order inside the holder has no effect on the
         * values.
         */
        public static final int nqbank_item_wrong_topic_set_three = R.layout.nqbank_item_wrong_topic_set_three;
        public static final int nqbank_answer_voice_layout = R.layout.nqbank_answer_voice_layout;
        public static final int nqbank_analyze_view = R.layout.nqbank_analyze_view;
        /**
         * As with the drawables, the field copies the resource name exactly; the right-hand side
         * compiles only while a layout of that exact name exists.
         */
        public static final int nqbank_error_export_guide_diglog = R.layout.nqbank_error_export_guide_diglog;
        public static final int nqbank_item_report_know_two = R.layout.nqbank_item_report_know_two;
        public static final int nqbank_item_report_power_view = R.layout.nqbank_item_report_power_view;
        public static final int nqbank_power_pop = R.layout.nqbank_power_pop;
        public static final int nqbank_view_reportguid = R.layout.nqbank_view_reportguid;
        public static final int nqbank_mock_rank_big_share_view = R.layout.nqbank_mock_rank_big_share_view;
    }

    /**
     * String resource ids. setText(int) and getString resolve them to text, whereas joining one of
     * these ints into a String gives its digits, not the words.
     */
    public static final class StringRes {
        public static final int qbank_list_terrain_default = R.string.qbank_list_terrain_default;
        public static final int qbank_list_zt_title = R.string.qbank_list_zt_title;
        public static final int qbank_no_network = R.string.qbank_no_network;
        /**
         * A separate entry from qbank_no_network, with its own id; the two names never resolve to
         * the same resource.
         */
        public static final int qbank_nonetwork_toast = R.string.qbank_nonetwork_toast;
    }

    /**
     * A lowercase holder named like R.id, so a reference reads QbankResources.id.x. Its entries
     * are view ids like those in IdRes and IdRes2, and appear in neither of them.
     */
    public static final class id {
        public static final int tv_entry_count = R.id.tv_entry_count;
        public static final int tv_recite_name = R.id.tv_recite_name;
        public static final int tv_rember_count = R.id.tv_rember_count;
    }

    /**
     * A lowercase holder named like R.layout for two more layout ids. Neither appears in
     * LayoutRes, so these two layouts are only reachable through this holder.
     */
    public static final class layout {
        public static final int nqbank_item_recite_collect = R.layout.nqbank_item_recite_collect;
        public static final int nqbank_item_recite = R.layout.nqbank_item_recite;
    }
}
