package com.evdanix.duiba.luntan

/**
 * The forum's resources, read through one holder: each field is the R value of the same name.
 */
object LuntanResources {
    object Color2 {
        @JvmField val bang_color3 = R.color.bang_color3
        @JvmField val bang_color4 = R.color.bang_color4
        @JvmField val bang_color5 = R.color.bang_color5
        @JvmField val bang_color8 = R.color.bang_color8
    }

    object Drawable2 {
        @JvmField val lt_gift_checked_bg = R.drawable.lt_gift_checked_bg
        @JvmField val lt_sq_home_page_label_01 = R.drawable.lt_sq_home_page_label_01
        @JvmField val lt_sq_home_page_label_02 = R.drawable.lt_sq_home_page_label_02
        @JvmField val lt_sq_home_page_label_03 = R.drawable.lt_sq_home_page_label_03
        @JvmField val lt_sq_home_page_label_04 = R.drawable.lt_sq_home_page_label_04
        @JvmField val lt_sq_home_page_label_05 = R.drawable.lt_sq_home_page_label_05
        @JvmField val lt_sq_home_page_label_06 = R.drawable.lt_sq_home_page_label_06
        @JvmField val lt_sq_home_page_label_07 = R.drawable.lt_sq_home_page_label_07
        @JvmField val lt_sq_home_page_label_08 = R.drawable.lt_sq_home_page_label_08
        @JvmField val lt_sq_home_page_label_09 = R.drawable.lt_sq_home_page_label_09
        @JvmField val lt_sq_home_page_label_10 = R.drawable.lt_sq_home_page_label_10
        @JvmField val lt_sq_home_page_label_11 = R.drawable.lt_sq_home_page_label_11
        @JvmField val lt_sq_home_page_label_12 = R.drawable.lt_sq_home_page_label_12
        @JvmField val lt_topic_list_bg_white = R.drawable.lt_topic_list_bg_white
        @JvmField val lt_topic_list_top3_no_img = R.drawable.lt_topic_list_top3_no_img
    }

    object Id {
        @JvmField val fragment_collect_news_rv = R.id.fragment_collect_news_rv
        @JvmField val fragment_collect_other_rv = R.id.fragment_collect_other_rv
        @JvmField val fragment_mine_collect_news_refresh_layout = R.id.fragment_mine_collect_news_refresh_layout
        @JvmField val fragment_mine_collect_other_refresh_layout = R.id.fragment_mine_collect_other_refresh_layout
    }

    object IdRes2 {
        @JvmField val fragment_mine_reply_refresh_layout = R.id.fragment_mine_reply_refresh_layout
        @JvmField val fragment_mine_reply_rv = R.id.fragment_mine_reply_rv
        @JvmField val lt_my_reply_fragment_layout = R.id.lt_my_reply_fragment_layout
        @JvmField val toolbar = R.id.toolbar
        @JvmField val tvRightText = R.id.tvRightText
        @JvmField val wodehuodong_back = R.id.wodehuodong_back
        @JvmField val activity_mine_my_post_categary_tv = R.id.activity_mine_my_post_categary_tv
        @JvmField val activity_mine_my_post_time_tv = R.id.activity_mine_my_post_time_tv
        @JvmField val activity_mine_my_post_title_tv = R.id.activity_mine_my_post_title_tv
        @JvmField val activity_mine_reply_me_content_tv = R.id.activity_mine_reply_me_content_tv
        @JvmField val activity_other_persion_ll = R.id.activity_other_persion_ll
        @JvmField val activity_other_persion_page_back_icon = R.id.activity_other_persion_page_back_icon
        @JvmField val activity_other_persion_page_back_sdv = R.id.activity_other_persion_page_back_sdv
        @JvmField val activity_other_persion_page_head_sdv = R.id.activity_other_persion_page_head_sdv
        @JvmField val activity_other_persion_page_rv = R.id.activity_other_persion_page_rv
        @JvmField val activity_other_person_collect_tv = R.id.activity_other_person_collect_tv
        @JvmField val activity_other_person_container_fl = R.id.activity_other_person_container_fl
        @JvmField val activity_other_person_iv_isvip = R.id.activity_other_person_iv_isvip
        @JvmField val activity_other_person_metal_tv = R.id.activity_other_person_metal_tv
        @JvmField val activity_other_person_nickname_tv = R.id.activity_other_person_nickname_tv
        @JvmField val fragent_mine_collect_navigationtabstrip = R.id.fragent_mine_collect_navigationtabstrip
        @JvmField val fragent_mine_collect_vp = R.id.fragent_mine_collect_vp
        @JvmField val fragment_exchange_score_back_tv = R.id.fragment_exchange_score_back_tv
        @JvmField val image = R.id.image
        @JvmField val ll_visit = R.id.ll_visit
        @JvmField val lt_activity_search_topic_itv = R.id.lt_activity_search_topic_itv
        @JvmField val lt_activity_search_topic_record_rv = R.id.lt_activity_search_topic_record_rv
        @JvmField val lt_activity_search_topic_record_tv = R.id.lt_activity_search_topic_record_tv
        @JvmField val lt_dialog_gift_giving_bt_tv = R.id.lt_dialog_gift_giving_bt_tv
        @JvmField val lt_dialog_gift_giving_close_itv = R.id.lt_dialog_gift_giving_close_itv
        @JvmField val lt_dialog_gift_giving_integral_tv = R.id.lt_dialog_gift_giving_integral_tv
        @JvmField val lt_dialog_gift_giving_vp = R.id.lt_dialog_gift_giving_vp
        @JvmField val lt_item_gift_giving_name_tv = R.id.lt_item_gift_giving_name_tv
        @JvmField val lt_item_gift_giving_sdv = R.id.lt_item_gift_giving_sdv
        @JvmField val lt_item_gift_giving_the_integral_tv = R.id.lt_item_gift_giving_the_integral_tv
        @JvmField val lt_item_search_record_delete_itv = R.id.lt_item_search_record_delete_itv
        @JvmField val lt_item_search_record_tv = R.id.lt_item_search_record_tv
        @JvmField val lt_item_topic_huodong_head_img_sdv = R.id.lt_item_topic_huodong_head_img_sdv
        @JvmField val lt_item_topic_list_big_pic_sdv = R.id.lt_item_topic_list_big_pic_sdv
        @JvmField val lt_item_topic_list_common_layout = R.id.lt_item_topic_list_common_layout
        @JvmField val lt_item_topic_list_common_num_tv = R.id.lt_item_topic_list_common_num_tv
        @JvmField val lt_item_topic_list_dianta_pic_layout = R.id.lt_item_topic_list_dianta_pic_layout
        @JvmField val lt_item_topic_list_dianta_topic_lesson_num_tv = R.id.lt_item_topic_list_dianta_topic_lesson_num_tv
        @JvmField val lt_item_topic_list_dianta_topic_time_tv = R.id.lt_item_topic_list_dianta_topic_time_tv
        @JvmField val lt_item_topic_list_header_img_sdv = R.id.lt_item_topic_list_header_img_sdv
        @JvmField val lt_item_topic_list_home_page_top3_jia_jing_tv = R.id.lt_item_topic_list_home_page_top3_jia_jing_tv
        @JvmField val lt_item_topic_list_home_page_top3_reply_num_tv = R.id.lt_item_topic_list_home_page_top3_reply_num_tv
        @JvmField val lt_item_topic_list_home_page_top3_sdv = R.id.lt_item_topic_list_home_page_top3_sdv
        @JvmField val lt_item_topic_list_huodong_common_himg_rv = R.id.lt_item_topic_list_huodong_common_himg_rv
        @JvmField val lt_item_topic_list_huodong_join_num_tv = R.id.lt_item_topic_list_huodong_join_num_tv
        @JvmField val lt_item_topic_list_public2_category_tv = R.id.lt_item_topic_list_public2_category_tv
        @JvmField val lt_item_topic_list_read_num_tv = R.id.lt_item_topic_list_read_num_tv
        @JvmField val lt_item_topic_list_send_topic_data_tv = R.id.lt_item_topic_list_send_topic_data_tv
        @JvmField val lt_item_topic_list_topic_content_tv = R.id.lt_item_topic_list_topic_content_tv
        @JvmField val lt_item_topic_list_topic_imgs_rv = R.id.lt_item_topic_list_topic_imgs_rv
        @JvmField val lt_item_topic_list_topic_title_tv = R.id.lt_item_topic_list_topic_title_tv
        @JvmField val lt_item_topic_list_user_emblem_sdv = R.id.lt_item_topic_list_user_emblem_sdv
        @JvmField val lt_item_topic_list_user_name_tv = R.id.lt_item_topic_list_user_name_tv
        @JvmField val lt_item_topic_list_user_right_tv = R.id.lt_item_topic_list_user_right_tv
        @JvmField val lt_item_topic_list_user_vip_sdv = R.id.lt_item_topic_list_user_vip_sdv
        @JvmField val lt_item_topic_list_zan_ictv = R.id.lt_item_topic_list_zan_ictv
        @JvmField val lt_item_topic_list_zan_layout = R.id.lt_item_topic_list_zan_layout
        @JvmField val lt_item_topic_list_zan_num_tv = R.id.lt_item_topic_list_zan_num_tv
        @JvmField val lt_item_topic_other_img_sdv = R.id.lt_item_topic_other_img_sdv
        @JvmField val lt_mycollection_fragment_layout = R.id.lt_mycollection_fragment_layout
        @JvmField val lt_other_persion_metal_sdv = R.id.lt_other_persion_metal_sdv
        @JvmField val lt_sq_fragment_forum_search_view_et = R.id.lt_sq_fragment_forum_search_view_et
        @JvmField val lt_sq_fragment_forum_search_view_sbt_itv = R.id.lt_sq_fragment_forum_search_view_sbt_itv
        @JvmField val lt_vp_item_gift_rv = R.id.lt_vp_item_gift_rv
        @JvmField val option_ic = R.id.option_ic
        @JvmField val sq_item_filtrate_label_sdv = R.id.sq_item_filtrate_label_sdv
        @JvmField val sq_item_filtrate_label_tv = R.id.sq_item_filtrate_label_tv
    }

    object Layout2 {
        @JvmField val lt_item_topic_list_diantai = R.layout.lt_item_topic_list_diantai
        @JvmField val lt_item_topic_list_huodong = R.layout.lt_item_topic_list_huodong
        @JvmField val lt_item_topic_list_other = R.layout.lt_item_topic_list_other
        @JvmField val lt_item_topic_list_zixun = R.layout.lt_item_topic_list_zixun
        @JvmField val lt_topic_list_she_qu_home_page_top3 = R.layout.lt_topic_list_she_qu_home_page_top3
    }

    object LayoutRes {
        @JvmField val lt_activity_my_reply = R.layout.lt_activity_my_reply
        @JvmField val lt_fragment_my_reply = R.layout.lt_fragment_my_reply
        @JvmField val lt_activity_mine_my_post_item = R.layout.lt_activity_mine_my_post_item
        @JvmField val lt_activity_my_collect = R.layout.lt_activity_my_collect
        @JvmField val lt_activity_other_persion_page = R.layout.lt_activity_other_persion_page
        @JvmField val lt_activity_search_topic = R.layout.lt_activity_search_topic
        @JvmField val lt_dialog_gift_giving = R.layout.lt_dialog_gift_giving
        @JvmField val lt_fragment_collect_news = R.layout.lt_fragment_collect_news
        @JvmField val lt_fragment_collect_post = R.layout.lt_fragment_collect_post
        @JvmField val lt_fragment_my_collect = R.layout.lt_fragment_my_collect
        @JvmField val lt_fragment_my_collect_not_lt_collectactivity = R.layout.lt_fragment_my_collect_not_lt_collectactivity
        @JvmField val lt_item_gift_giving = R.layout.lt_item_gift_giving
        @JvmField val lt_item_other_persion_metal = R.layout.lt_item_other_persion_metal
        @JvmField val lt_item_search_record = R.layout.lt_item_search_record
        @JvmField val lt_item_topic_huodong_head_img = R.layout.lt_item_topic_huodong_head_img
        @JvmField val lt_item_topic_other_img = R.layout.lt_item_topic_other_img
        @JvmField val lt_sq_item_filtrate_label = R.layout.lt_sq_item_filtrate_label
        @JvmField val lt_vp_item_gift = R.layout.lt_vp_item_gift
    }

    object String {
        @JvmField val duia_base_no_more_data = R.string.duia_base_no_more_data
        @JvmField val lt_mine_reply_dialog = R.string.lt_mine_reply_dialog
        @JvmField val diff_ali_wechat_appid = R.string.diff_ali_wechat_appid
        @JvmField val lt_detail_click_cancel_collect_fail = R.string.lt_detail_click_cancel_collect_fail
        @JvmField val lt_detail_click_cancel_collect_success = R.string.lt_detail_click_cancel_collect_success
        @JvmField val lt_detail_click_collect_fail = R.string.lt_detail_click_collect_fail
        @JvmField val lt_detail_click_collect_success = R.string.lt_detail_click_collect_success
        @JvmField val lt_topic_detail_huodong_aleady_join_toast_alert = R.string.lt_topic_detail_huodong_aleady_join_toast_alert
        @JvmField val lt_topic_detail_huodong_join_fail = R.string.lt_topic_detail_huodong_join_fail
        @JvmField val lt_topic_detail_huodong_join_success = R.string.lt_topic_detail_huodong_join_success
        @JvmField val lt_cancel_collect_bt = R.string.lt_cancel_collect_bt
        @JvmField val lt_gift_giving_failure = R.string.lt_gift_giving_failure
        @JvmField val lt_gift_giving_get_integral_failure_please_wait_retry = R.string.lt_gift_giving_get_integral_failure_please_wait_retry
        @JvmField val lt_gift_giving_no_can_giving = R.string.lt_gift_giving_no_can_giving
        @JvmField val lt_gift_giving_not_enough_integral = R.string.lt_gift_giving_not_enough_integral
        @JvmField val lt_gift_giving_please_select = R.string.lt_gift_giving_please_select
        @JvmField val lt_gift_giving_success = R.string.lt_gift_giving_success
        @JvmField val lt_list_already_fix = R.string.lt_list_already_fix
        @JvmField val lt_list_click_zan_already_zan = R.string.lt_list_click_zan_already_zan
        @JvmField val lt_list_click_zan_fail = R.string.lt_list_click_zan_fail
        @JvmField val lt_list_click_zan_success = R.string.lt_list_click_zan_success
        @JvmField val lt_list_click_zan_text = R.string.lt_list_click_zan_text
        @JvmField val lt_list_comment_text = R.string.lt_list_comment_text
        @JvmField val lt_list_read_text = R.string.lt_list_read_text
        @JvmField val lt_list_un_fix = R.string.lt_list_un_fix
        @JvmField val lt_search_content_cant_empty = R.string.lt_search_content_cant_empty
        @JvmField val lt_select_gift_giving_integral_text = R.string.lt_select_gift_giving_integral_text
        @JvmField val lt_topic_type_diantai = R.string.lt_topic_type_diantai
        @JvmField val lt_topic_type_general = R.string.lt_topic_type_general
        @JvmField val lt_topic_type_huodong = R.string.lt_topic_type_huodong
        @JvmField val lt_topic_type_qiu_zhu = R.string.lt_topic_type_qiu_zhu
        @JvmField val lt_topic_type_share = R.string.lt_topic_type_share
        @JvmField val lt_topic_type_unknown_special = R.string.lt_topic_type_unknown_special
        @JvmField val lt_topic_type_zixun = R.string.lt_topic_type_zixun
        @JvmField val mini_program_appid = R.string.mini_program_appid
        @JvmField val mobile_wrong_server_exception = R.string.mobile_wrong_server_exception
        @JvmField val net_error = R.string.net_error
    }

    object string {
        @JvmField val lt_topic_type_unknown_special = R.string.lt_topic_type_unknown_special
    }

    object id {
        @JvmField val activity_mine_reply_me_content_tv = R.id.activity_mine_reply_me_content_tv
        @JvmField val activity_mine_reply_me_reddot_sdv = R.id.activity_mine_reply_me_reddot_sdv
        @JvmField val activity_mine_reply_me_time_tv = R.id.activity_mine_reply_me_time_tv
        @JvmField val tv_delete = R.id.tv_delete
        @JvmField val loading_imgv = R.id.loading_imgv
        @JvmField val lt_activity_topic_detail_reply_layout_wv_srl = R.id.lt_activity_topic_detail_reply_layout_wv_srl
    }

    object layout {
        @JvmField val lt_item_mine_reply_me_item = R.layout.lt_item_mine_reply_me_item
    }
}
