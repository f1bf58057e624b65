/*
 * Mirrors a chosen set of the module's generated R ids in holder classes, one for each resource
 * kind, so other classes write ResIds.IdRes2.x instead of R.id.x. Each field copies the R entry of
 * the same name, and nothing here computes or checks a value. Because every copy is a static final
 * assignment from R, renaming or deleting a resource stops compilation in this file. A new
 * resource becomes reachable through ResIds only after a matching field is added by hand to the
 * right holder.
 */
package com.evdanix.video;

/**
 * Resource ids of the video module, read by name: each field is the R value of the same name.
 */
public final class ResIds {
    /**
     * Private and empty so the outer class is never instantiated; only the static nested holders
     * carry values.
     */
    private ResIds() {
    }

    /**
     * Its single field comes from R.anim, not R.animator, so whatever the holder is called, the
     * value is an anim resource id.
     */
    public static final class AnimatorRes {
        public static final int xn_scale = R.anim.xn_scale;
    }

    /**
     * These are color resource ids, not color values. Each int must be resolved through the
     * resources, for example with ContextCompat.getColor, before it goes to setTextColor or
     * setBackgroundColor. Passed directly, the id would be read as an ARGB value.
     */
    public static final class ColorRes2 {
        public static final int download_video_ing_numtv_color = R.color.download_video_ing_numtv_color;
        public static final int explain_text = R.color.explain_text;
        public static final int navigat_title_nor_tv_color = R.color.navigat_title_nor_tv_color;
        public static final int navigat_title_sel_tv_color = R.color.navigat_title_sel_tv_color;
        public static final int pop_down_videoname_weikan_tv = R.color.pop_down_videoname_weikan_tv;
        public static final int pop_down_videoname_yikan_tv = R.color.pop_down_videoname_yikan_tv;
        public static final int video_bottom = R.color.video_bottom;
        public static final int video_downloading_stop_tv_color = R.color.video_downloading_stop_tv_color;
        public static final int video_state_dowing_bg = R.color.video_state_dowing_bg;
        public static final int video_state_yilixian_bg = R.color.video_state_yilixian_bg;
        public static final int videolist_section_name_ing_tv_color = R.color.videolist_section_name_ing_tv_color;
        public static final int videolist_section_name_tv_color = R.color.videolist_section_name_tv_color;
        public static final int videolist_section_shiting_tv_color = R.color.videolist_section_shiting_tv_color;
        /**
         * Like the other fields, white is only an id; its shade is whatever the resource defines.
         */
        public static final int white = R.color.white;
    }

    /**
     * Drawable ids for calls that take an id rather than a Drawable, such as
     * ImageView.setImageResource or View.setBackgroundResource.
     */
    public static final class DrawableRes2 {
        public static final int dquancuan_13x = R.drawable.dquancuan_13x;
        public static final int dquancuan_23x = R.drawable.dquancuan_23x;
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int kchc_1_3x = R.drawable.kchc_1_3x;
        public static final int kchc_2_3x = R.drawable.kchc_2_3x;
        public static final int sple_1_3x = R.drawable.sple_1_3x;
        public static final int sple_3_3x = R.drawable.sple_3_3x;
        public static final int sple_6_3x = R.drawable.sple_6_3x;
        public static final int ssx_video = R.drawable.ssx_video;
        public static final int video_down_pause = R.drawable.video_down_pause;
        public static final int video_pro_gray = R.drawable.video_pro_gray;
        public static final int video_pro_gray_1 = R.drawable.video_pro_gray_1;
        public static final int xiazai_1_3x = R.drawable.xiazai_1_3x;
        public static final int xiazai_2_3x = R.drawable.xiazai_2_3x;
        public static final int xiazai_4_3x = R.drawable.xiazai_4_3x;
        public static final int zhahc3_3x = R.drawable.zhahc3_3x;
        public static final int zhahc_3x = R.drawable.zhahc_3x;
    }

    /**
     * View ids for findViewById. An id finds a view only when the searched layout contains a view
     * with that id; otherwise findViewById returns null. A cast like the one in MyViewHolder
     * succeeds on null, and the failure shows up only when the field is first used.
     */
    public static final class IdRes2 {
        public static final int action_bar_back = R.id.action_bar_back;
        public static final int app_dialog_ll = R.id.app_dialog_ll;
        public static final int back_title = R.id.back_title;
        public static final int bar_title = R.id.bar_title;
        public static final int cache_size_text = R.id.cache_size_text;
        public static final int conn_error_img = R.id.conn_error_img;
        public static final int delete = R.id.delete;
        public static final int down_rb_itemSelect = R.id.down_rb_itemSelect;
        public static final int down_tv_pr = R.id.down_tv_pr;
        public static final int download_loading_num = R.id.download_loading_num;
        public static final int download_pro = R.id.download_pro;
        public static final int download_remove_tv = R.id.download_remove_tv;
        public static final int download_state = R.id.download_state;
        public static final int download_stop_rl = R.id.download_stop_rl;
        public static final int download_stop_rl_c = R.id.download_stop_rl_c;
        public static final int edit_ll = R.id.edit_ll;
        public static final int error = R.id.error;
        public static final int fl_div = R.id.fl_div;
        public static final int fl_newhascache = R.id.fl_newhascache;
        public static final int foot_progress = R.id.foot_progress;
        public static final int head_rl = R.id.head_rl;
        public static final int iv_allselected = R.id.iv_allselected;
        public static final int iv_bar_right = R.id.iv_bar_right;
        public static final int iv_cahcelv_itemImage = R.id.iv_cahcelv_itemImage;
        public static final int iv_cahcelv_itemSelect = R.id.iv_cahcelv_itemSelect;
        public static final int iv_line_bottom = R.id.iv_line_bottom;
        public static final int iv_newhascacheitem_video = R.id.iv_newhascacheitem_video;
        public static final int iv_notnet = R.id.iv_notnet;
        public static final int iv_padding_point = R.id.iv_padding_point;
        public static final int iv_paddingline = R.id.iv_paddingline;
        public static final int iv_show = R.id.iv_show;
        public static final int iv_show_chapter = R.id.iv_show_chapter;
        public static final int iv_video_state_1 = R.id.iv_video_state_1;
        public static final int iv_videolist_point = R.id.iv_videolist_point;
        public static final int linetop = R.id.linetop;
        public static final int loading = R.id.loading;
        public static final int lv_download = R.id.lv_download;
        public static final int lv_download_video = R.id.lv_download_video;
        public static final int lv_newcache = R.id.lv_newcache;
        public static final int lv_video = R.id.lv_video;
        public static final int no_video_cache_ll = R.id.no_video_cache_ll;
        public static final int pdfView = R.id.pdfView;
        public static final int po_down_hcgl = R.id.po_down_hcgl;
        public static final int pop_close_fl = R.id.pop_close_fl;
        public static final int pop_concel_tv = R.id.pop_concel_tv;
        public static final int pop_confirm_tv = R.id.pop_confirm_tv;
        public static final int pop_down_bar_title = R.id.pop_down_bar_title;
        public static final int pop_down_choosepath_tv = R.id.pop_down_choosepath_tv;
        public static final int pop_down_num_tv = R.id.pop_down_num_tv;
        public static final int rl_addnewvideo = R.id.rl_addnewvideo;
        public static final int rl_all = R.id.rl_all;
        public static final int rl_delete = R.id.rl_delete;
        public static final int rl_select_all = R.id.rl_select_all;
        public static final int runoff_content = R.id.runoff_content;
        public static final int runoff_title = R.id.runoff_title;
        public static final int select_all = R.id.select_all;
        public static final int select_all_tv = R.id.select_all_tv;
        public static final int start_all = R.id.start_all;
        public static final int stop_all = R.id.stop_all;
        public static final int sv_function = R.id.sv_function;
        public static final int sv_functionitem = R.id.sv_functionitem;
        public static final int sv_xn = R.id.sv_xn;
        public static final int sv_xn_line = R.id.sv_xn_line;
        public static final int tv_bar_right = R.id.tv_bar_right;
        public static final int tv_cachelv_number = R.id.tv_cachelv_number;
        public static final int tv_cachelv_size = R.id.tv_cachelv_size;
        public static final int tv_cachelv_title = R.id.tv_cachelv_title;
        public static final int tv_download_size = R.id.tv_download_size;
        public static final int tv_download_speed = R.id.tv_download_speed;
        public static final int tv_download_title = R.id.tv_download_title;
        public static final int tv_fail = R.id.tv_fail;
        public static final int tv_function = R.id.tv_function;
        public static final int tv_goon = R.id.tv_goon;
        /**
         * MyViewHolder reads this id to find the entry's title, so the view that carries it must
         * be a TextView or the cast there fails.
         */
        public static final int tv_navigat_title = R.id.tv_navigat_title;
        public static final int tv_newhascacheitem_title = R.id.tv_newhascacheitem_title;
        public static final int tv_newhascacheitem_video = R.id.tv_newhascacheitem_video;
        public static final int tv_show_downloadCacheState = R.id.tv_show_downloadCacheState;
        public static final int tv_show_videoCacheState = R.id.tv_show_videoCacheState;
        public static final int tv_space_phone1 = R.id.tv_space_phone1;
        public static final int tv_space_sd1 = R.id.tv_space_sd1;
        public static final int tv_title_downloaded_num = R.id.tv_title_downloaded_num;
        public static final int tv_video_title = R.id.tv_video_title;
        public static final int tv_videolist_pernum = R.id.tv_videolist_pernum;
        public static final int tv_videolist_progress = R.id.tv_videolist_progress;
        public static final int tv_videolist_timelength = R.id.tv_videolist_timelength;
        public static final int tv_wifistate = R.id.tv_wifistate;
        /**
         * MyViewHolder reads this id for the indicator and keeps it as a plain View, so any view
         * type works here.
         */
        public static final int v_navigat_indicator = R.id.v_navigat_indicator;
    }

    /**
     * Layout ids for LayoutInflater.inflate or setContentView; only the layouts listed here can be
     * reached through ResIds.
     */
    public static final class LayoutRes {
        public static final int video_activity_app_dialog = R.layout.video_activity_app_dialog;
        public static final int video_activity_newcache = R.layout.video_activity_newcache;
        public static final int video_activity_newhascache = R.layout.video_activity_newhascache;
        public static final int video_dialog_cacheactdelete = R.layout.video_dialog_cacheactdelete;
        public static final int video_dialog_choose_path = R.layout.video_dialog_choose_path;
        public static final int video_dialog_choose_runoff = R.layout.video_dialog_choose_runoff;
        public static final int video_download_lv_item = R.layout.video_download_lv_item;
        public static final int video_download_pop = R.layout.video_download_pop;
        public static final int video_download_title_lv_item = R.layout.video_download_title_lv_item;
        public static final int video_fragment_download = R.layout.video_fragment_download;
        public static final int video_fragment_newhascache = R.layout.video_fragment_newhascache;
        public static final int video_item_cachelv = R.layout.video_item_cachelv;
        public static final int video_item_functionmore = R.layout.video_item_functionmore;
        public static final int video_item_functionnavigation = R.layout.video_item_functionnavigation;
        public static final int video_item_functiontucao = R.layout.video_item_functiontucao;
        public static final int video_item_newhascache_title = R.layout.video_item_newhascache_title;
        public static final int video_item_newhascachevideo = R.layout.video_item_newhascachevideo;
        public static final int video_item_videodown = R.layout.video_item_videodown;
        public static final int video_lv_videopager_item = R.layout.video_lv_videopager_item;
        public static final int video_pager_title_lv_item = R.layout.video_pager_title_lv_item;
        public static final int video_view_contentnavigt_item = R.layout.video_view_contentnavigt_item;
        public static final int video_viewpager_lecture = R.layout.video_viewpager_lecture;
        public static final int video_viewpager_video2 = R.layout.video_viewpager_video2;
    }

    /**
     * Strings are split across two holders. allow234_warn4 lives here, while allow234_warn and the
     * rest live in StringRes2, so a lookup must name the right holder.
     */
    public static final class StringRes {
        public static final int allow234_warn4 = R.string.allow234_warn4;
    }

    /**
     * Second string holder. It shares no field name with StringRes, so adding a string means
     * choosing one of the two holders.
     */
    public static final class StringRes2 {
        public static final int allow234_warn = R.string.allow234_warn;
        public static final int app_name = R.string.app_name;
        public static final int cache_size_less_500 = R.string.cache_size_less_500;
        public static final int cache_video_down = R.string.cache_video_down;
        public static final int cache_video_exits = R.string.cache_video_exits;
        public static final int cache_video_noadd = R.string.cache_video_noadd;
        public static final int connect_break = R.string.connect_break;
        public static final int ssx_no_net = R.string.ssx_no_net;
        public static final int video_nonet = R.string.video_nonet;
        public static final int video_download_channel = R.string.video_download_channel;
        public static final int video_runoff_download_content = R.string.video_runoff_download_content;
        public static final int video_runoff_download_goon = R.string.video_runoff_download_goon;
        public static final int video_runoff_download_state = R.string.video_runoff_download_state;
        public static final int video_runoff_download_title = R.string.video_runoff_download_title;
    }

    /**
     * Single style id. Like every field here it is the resource id, not the resolved style
     * attributes.
     */
    public static final class StyleRes {
        public static final int popupAnimation = R.style.popupAnimation;
    }

}
