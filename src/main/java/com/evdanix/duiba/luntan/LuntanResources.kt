/*
 * Gathers the forum module's resource ids into nested objects, each field copying the R value of
 * the same name. The objects are grouped by R class: Color2 and ColorRes read R.color, Drawable2
 * reads R.drawable, Id, IdRes2, id and id2 read R.id, Layout2, LayoutRes and layout read R.layout,
 * and String and string read R.string. Every field is @JvmField inside an object, so Java sees
 * each one as a static field and writes LuntanResources.Drawable2.lt_emoji_001 with no INSTANCE.
 * Each nested object is its own class and copies its R values when it is first used.
 */
package com.evdanix.duiba.luntan

/**
 * The forum's resources, read through one holder: each field is the R value of the same name.
 */
object LuntanResources {
    /**
     * Four R.color ids. Each int is a resource id, not an ARGB value, so it must go through
     * ContextCompat.getColor or Resources.getColor before it is used as a paint or text colour.
     * bang_color5 is also held by ColorRes, and both fields carry the same int.
     */
    object Color2 {
        /**
         * These are plain val fields rather than const, so the value is read from R when the
         * object is first loaded. Because such a field is not a compile-time constant, Java code
         * cannot use it as a switch case label and has to compare with if or else instead.
         */
        @JvmField val bang_color3 = R.color.bang_color3
        @JvmField val bang_color4 = R.color.bang_color4
        @JvmField val bang_color5 = R.color.bang_color5
        @JvmField val bang_color8 = R.color.bang_color8
    }

    /**
     * R.drawable ids, used with calls such as setImageResource, setBackgroundResource or
     * ContextCompat.getDrawable. A field only names the drawable and loads nothing by itself.
     */
    object Drawable2 {
        /**
         * The two duiabang_adv_bt fields are separate names with no index between them, so a
         * caller choosing by the number 1 or 2 has to map that number to the field itself.
         */
        @JvmField val duiabang_adv_bt1 = R.drawable.duiabang_adv_bt1
        @JvmField val duiabang_adv_bt2 = R.drawable.duiabang_adv_bt2
        /**
         * The run lt_emoji_001 to lt_emoji_104 has 104 fields whose numbers are zero-padded to
         * three digits: emoji 7 is lt_emoji_007, 42 is lt_emoji_042 and 104 is lt_emoji_104. No
         * array is built here, so a caller that wants an emoji by number must keep its own list of
         * these fields or look the name up with Resources.getIdentifier. A number outside 1 to 104
         * has no field.
         */
        @JvmField val lt_emoji_001 = R.drawable.lt_emoji_001
        @JvmField val lt_emoji_002 = R.drawable.lt_emoji_002
        @JvmField val lt_emoji_003 = R.drawable.lt_emoji_003
        @JvmField val lt_emoji_004 = R.drawable.lt_emoji_004
        @JvmField val lt_emoji_005 = R.drawable.lt_emoji_005
        @JvmField val lt_emoji_006 = R.drawable.lt_emoji_006
        @JvmField val lt_emoji_007 = R.drawable.lt_emoji_007
        @JvmField val lt_emoji_008 = R.drawable.lt_emoji_008
        @JvmField val lt_emoji_009 = R.drawable.lt_emoji_009
        @JvmField val lt_emoji_010 = R.drawable.lt_emoji_010
        @JvmField val lt_emoji_011 = R.drawable.lt_emoji_011
        @JvmField val lt_emoji_012 = R.drawable.lt_emoji_012
        @JvmField val lt_emoji_013 = R.drawable.lt_emoji_013
        @JvmField val lt_emoji_014 = R.drawable.lt_emoji_014
        @JvmField val lt_emoji_015 = R.drawable.lt_emoji_015
        @JvmField val lt_emoji_016 = R.drawable.lt_emoji_016
        @JvmField val lt_emoji_017 = R.drawable.lt_emoji_017
        @JvmField val lt_emoji_018 = R.drawable.lt_emoji_018
        @JvmField val lt_emoji_019 = R.drawable.lt_emoji_019
        @JvmField val lt_emoji_020 = R.drawable.lt_emoji_020
        @JvmField val lt_emoji_021 = R.drawable.lt_emoji_021
        @JvmField val lt_emoji_022 = R.drawable.lt_emoji_022
        @JvmField val lt_emoji_023 = R.drawable.lt_emoji_023
        @JvmField val lt_emoji_024 = R.drawable.lt_emoji_024
        @JvmField val lt_emoji_025 = R.drawable.lt_emoji_025
        @JvmField val lt_emoji_026 = R.drawable.lt_emoji_026
        @JvmField val lt_emoji_027 = R.drawable.lt_emoji_027
        @JvmField val lt_emoji_028 = R.drawable.lt_emoji_028
        @JvmField val lt_emoji_029 = R.drawable.lt_emoji_029
        @JvmField val lt_emoji_030 = R.drawable.lt_emoji_030
        @JvmField val lt_emoji_031 = R.drawable.lt_emoji_031
        @JvmField val lt_emoji_032 = R.drawable.lt_emoji_032
        @JvmField val lt_emoji_033 = R.drawable.lt_emoji_033
        @JvmField val lt_emoji_034 = R.drawable.lt_emoji_034
        @JvmField val lt_emoji_035 = R.drawable.lt_emoji_035
        @JvmField val lt_emoji_036 = R.drawable.lt_emoji_036
        @JvmField val lt_emoji_037 = R.drawable.lt_emoji_037
        @JvmField val lt_emoji_038 = R.drawable.lt_emoji_038
        @JvmField val lt_emoji_039 = R.drawable.lt_emoji_039
        @JvmField val lt_emoji_040 = R.drawable.lt_emoji_040
        @JvmField val lt_emoji_041 = R.drawable.lt_emoji_041
        @JvmField val lt_emoji_042 = R.drawable.lt_emoji_042
        @JvmField val lt_emoji_043 = R.drawable.lt_emoji_043
        @JvmField val lt_emoji_044 = R.drawable.lt_emoji_044
        @JvmField val lt_emoji_045 = R.drawable.lt_emoji_045
        @JvmField val lt_emoji_046 = R.drawable.lt_emoji_046
        @JvmField val lt_emoji_047 = R.drawable.lt_emoji_047
        @JvmField val lt_emoji_048 = R.drawable.lt_emoji_048
        @JvmField val lt_emoji_049 = R.drawable.lt_emoji_049
        @JvmField val lt_emoji_050 = R.drawable.lt_emoji_050
        @JvmField val lt_emoji_051 = R.drawable.lt_emoji_051
        @JvmField val lt_emoji_052 = R.drawable.lt_emoji_052
        @JvmField val lt_emoji_053 = R.drawable.lt_emoji_053
        @JvmField val lt_emoji_054 = R.drawable.lt_emoji_054
        @JvmField val lt_emoji_055 = R.drawable.lt_emoji_055
        @JvmField val lt_emoji_056 = R.drawable.lt_emoji_056
        @JvmField val lt_emoji_057 = R.drawable.lt_emoji_057
        @JvmField val lt_emoji_058 = R.drawable.lt_emoji_058
        @JvmField val lt_emoji_059 = R.drawable.lt_emoji_059
        @JvmField val lt_emoji_060 = R.drawable.lt_emoji_060
        @JvmField val lt_emoji_061 = R.drawable.lt_emoji_061
        @JvmField val lt_emoji_062 = R.drawable.lt_emoji_062
        @JvmField val lt_emoji_063 = R.drawable.lt_emoji_063
        @JvmField val lt_emoji_064 = R.drawable.lt_emoji_064
        @JvmField val lt_emoji_065 = R.drawable.lt_emoji_065
        @JvmField val lt_emoji_066 = R.drawable.lt_emoji_066
        @JvmField val lt_emoji_067 = R.drawable.lt_emoji_067
        @JvmField val lt_emoji_068 = R.drawable.lt_emoji_068
        @JvmField val lt_emoji_069 = R.drawable.lt_emoji_069
        @JvmField val lt_emoji_070 = R.drawable.lt_emoji_070
        @JvmField val lt_emoji_071 = R.drawable.lt_emoji_071
        @JvmField val lt_emoji_072 = R.drawable.lt_emoji_072
        @JvmField val lt_emoji_073 = R.drawable.lt_emoji_073
        @JvmField val lt_emoji_074 = R.drawable.lt_emoji_074
        @JvmField val lt_emoji_075 = R.drawable.lt_emoji_075
        @JvmField val lt_emoji_076 = R.drawable.lt_emoji_076
        @JvmField val lt_emoji_077 = R.drawable.lt_emoji_077
        @JvmField val lt_emoji_078 = R.drawable.lt_emoji_078
        @JvmField val lt_emoji_079 = R.drawable.lt_emoji_079
        @JvmField val lt_emoji_080 = R.drawable.lt_emoji_080
        @JvmField val lt_emoji_081 = R.drawable.lt_emoji_081
        @JvmField val lt_emoji_082 = R.drawable.lt_emoji_082
        @JvmField val lt_emoji_083 = R.drawable.lt_emoji_083
        @JvmField val lt_emoji_084 = R.drawable.lt_emoji_084
        @JvmField val lt_emoji_085 = R.drawable.lt_emoji_085
        @JvmField val lt_emoji_086 = R.drawable.lt_emoji_086
        @JvmField val lt_emoji_087 = R.drawable.lt_emoji_087
        @JvmField val lt_emoji_088 = R.drawable.lt_emoji_088
        @JvmField val lt_emoji_089 = R.drawable.lt_emoji_089
        @JvmField val lt_emoji_090 = R.drawable.lt_emoji_090
        @JvmField val lt_emoji_091 = R.drawable.lt_emoji_091
        @JvmField val lt_emoji_092 = R.drawable.lt_emoji_092
        @JvmField val lt_emoji_093 = R.drawable.lt_emoji_093
        @JvmField val lt_emoji_094 = R.drawable.lt_emoji_094
        @JvmField val lt_emoji_095 = R.drawable.lt_emoji_095
        @JvmField val lt_emoji_096 = R.drawable.lt_emoji_096
        @JvmField val lt_emoji_097 = R.drawable.lt_emoji_097
        @JvmField val lt_emoji_098 = R.drawable.lt_emoji_098
        @JvmField val lt_emoji_099 = R.drawable.lt_emoji_099
        @JvmField val lt_emoji_100 = R.drawable.lt_emoji_100
        @JvmField val lt_emoji_101 = R.drawable.lt_emoji_101
        @JvmField val lt_emoji_102 = R.drawable.lt_emoji_102
        @JvmField val lt_emoji_103 = R.drawable.lt_emoji_103
        /**
         * Last of the numbered emoji. An emoji 105 would need both a drawable named lt_emoji_105
         * and a new field here, or R.drawable.lt_emoji_105 will not resolve.
         */
        @JvmField val lt_emoji_104 = R.drawable.lt_emoji_104
        /**
         * lt_type_close and lt_type_open are two separate drawables. The caller picks one for each
         * state, and swapping them only swaps which picture shows.
         */
        @JvmField val lt_type_close = R.drawable.lt_type_close
        @JvmField val lt_type_open = R.drawable.lt_type_open
        @JvmField val lt_gift_checked_bg = R.drawable.lt_gift_checked_bg
        /**
         * The run lt_sq_home_page_label_01 to _12 has twelve fields whose numbers are padded to
         * two digits, unlike the emoji run: label 3 is lt_sq_home_page_label_03 and label 12 is
         * _12. There is no thirteenth field, so any larger number needs its own fallback in the
         * caller.
         */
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
        /**
         * The last two drawables stand alone and belong to neither numbered run above.
         */
        @JvmField val lt_topic_list_bg_white = R.drawable.lt_topic_list_bg_white
        @JvmField val lt_topic_list_top3_no_img = R.drawable.lt_topic_list_top3_no_img
    }

    /**
     * Four R.id values, an rv and a refresh_layout for each of the collect_news and collect_other
     * names. findViewById returns null when the searched view tree does not contain the id, so
     * these resolve only inside layouts that declare them.
     */
    object Id {
        /**
         * Kotlin names are case-sensitive, so this object Id and the later object id are two
         * different holders with different fields.
         */
        @JvmField val fragment_collect_news_rv = R.id.fragment_collect_news_rv
        @JvmField val fragment_collect_other_rv = R.id.fragment_collect_other_rv
        @JvmField val fragment_mine_collect_news_refresh_layout = R.id.fragment_mine_collect_news_refresh_layout
        @JvmField val fragment_mine_collect_other_refresh_layout = R.id.fragment_mine_collect_other_refresh_layout
    }

    /**
     * The largest set of R.id values. An id may appear in more than one holder:
     * activity_mine_reply_me_content_tv is here and in id, and both fields hold the same int, so
     * either one finds the same view.
     */
    object IdRes2 {
        @JvmField val activity_mine_post_container_fl = R.id.activity_mine_post_container_fl
        @JvmField val toolbarTitle = R.id.toolbarTitle
        @JvmField val face_frag_gv = R.id.face_frag_gv
        @JvmField val face_vp = R.id.face_vp
        @JvmField val lt_choose_img = R.id.lt_choose_img
        @JvmField val lt_choose_text = R.id.lt_choose_text
        @JvmField val lt_intro_day = R.id.lt_intro_day
        @JvmField val lt_intro_everyprace = R.id.lt_intro_everyprace
        @JvmField val lt_intro_help = R.id.lt_intro_help
        @JvmField val lt_intro_month = R.id.lt_intro_month
        @JvmField val lt_intro_note = R.id.lt_intro_note
        @JvmField val lt_intro_topic = R.id.lt_intro_topic
        @JvmField val send_close = R.id.send_close
        /**
         * The send_news_face_radio fields are numbered 1 to 5 with no padding. There is no sixth,
         * and no list ties them together for looping.
         */
        @JvmField val send_news_face_radio1 = R.id.send_news_face_radio1
        @JvmField val send_news_face_radio2 = R.id.send_news_face_radio2
        @JvmField val send_news_face_radio3 = R.id.send_news_face_radio3
        @JvmField val send_news_face_radio4 = R.id.send_news_face_radio4
        @JvmField val send_news_face_radio5 = R.id.send_news_face_radio5
        @JvmField val sendtopic_intro_bj = R.id.sendtopic_intro_bj
        @JvmField val tv_backgroud = R.id.tv_backgroud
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
        /**
         * The strip and vp ids are looked up on their own. Finding both views does not link them;
         * that needs a separate call on the found views.
         */
        @JvmField val fragent_mine_collect_navigationtabstrip = R.id.fragent_mine_collect_navigationtabstrip
        @JvmField val fragent_mine_collect_vp = R.id.fragent_mine_collect_vp
        @JvmField val fragment_exchange_score_back_tv = R.id.fragment_exchange_score_back_tv
        /**
         * An R.id name stands for one int across the whole package, so findViewById with image
         * returns the first view carrying that id in the tree it searches, whichever layout
         * declared it.
         */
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

    /**
     * Five R.layout ids for the topic-list rows. A field only names the layout; inflating it needs
     * LayoutInflater.inflate or setContentView.
     */
    object Layout2 {
        @JvmField val lt_item_topic_list_diantai = R.layout.lt_item_topic_list_diantai
        @JvmField val lt_item_topic_list_huodong = R.layout.lt_item_topic_list_huodong
        @JvmField val lt_item_topic_list_other = R.layout.lt_item_topic_list_other
        @JvmField val lt_item_topic_list_zixun = R.layout.lt_item_topic_list_zixun
        @JvmField val lt_topic_list_she_qu_home_page_top3 = R.layout.lt_topic_list_she_qu_home_page_top3
    }

    /**
     * More R.layout ids. No layout id appears in more than one of Layout2, LayoutRes and layout,
     * so each layout here has exactly one field.
     */
    object LayoutRes {
        @JvmField val lt_activity_my_post = R.layout.lt_activity_my_post
        @JvmField val lt_activity_sendtopic_intro = R.layout.lt_activity_sendtopic_intro
        @JvmField val lt_fragment_face = R.layout.lt_fragment_face
        @JvmField val lt_fragment_send_face = R.layout.lt_fragment_send_face
        @JvmField val lt_item_choose = R.layout.lt_item_choose
        @JvmField val lt_item_face_gv = R.layout.lt_item_face_gv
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

    /**
     * R.string ids, each an int to pass to getString or to a setText overload that takes a
     * resource id. Inside LuntanResources the simple name String means this object, so code in
     * this file that needs the text type must write kotlin.String.
     */
    object String {
        @JvmField val lt_note_net_error = R.string.lt_note_net_error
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
        /**
         * lt_topic_type_unknown_special is also the single field of the lower-case object string,
         * and both fields hold the same int.
         */
        @JvmField val lt_topic_type_unknown_special = R.string.lt_topic_type_unknown_special
        @JvmField val lt_topic_type_zixun = R.string.lt_topic_type_zixun
        @JvmField val mini_program_appid = R.string.mini_program_appid
        @JvmField val mobile_wrong_server_exception = R.string.mobile_wrong_server_exception
        @JvmField val net_error = R.string.net_error
    }

    /**
     * A separate object from String, since the names differ in case. Its only field matches one
     * already held by String.
     */
    object string {
        @JvmField val lt_topic_type_unknown_special = R.string.lt_topic_type_unknown_special
    }

    /**
     * Six more R.id values. activity_mine_reply_me_content_tv repeats the IdRes2 field with the
     * same int.
     */
    object id {
        @JvmField val activity_mine_reply_me_content_tv = R.id.activity_mine_reply_me_content_tv
        @JvmField val activity_mine_reply_me_reddot_sdv = R.id.activity_mine_reply_me_reddot_sdv
        @JvmField val activity_mine_reply_me_time_tv = R.id.activity_mine_reply_me_time_tv
        @JvmField val tv_delete = R.id.tv_delete
        @JvmField val loading_imgv = R.id.loading_imgv
        @JvmField val lt_activity_topic_detail_reply_layout_wv_srl = R.id.lt_activity_topic_detail_reply_layout_wv_srl
    }

    /**
     * Two R.layout ids not held by Layout2 or LayoutRes.
     */
    object layout {
        @JvmField val lt_activity_sendtopic_audioverify = R.layout.lt_activity_sendtopic_audioverify
        @JvmField val lt_item_mine_reply_me_item = R.layout.lt_item_mine_reply_me_item
    }

    /**
     * R.id values for the verify-code views. tverifycode1 to tverifycode6 are six fields with
     * unpadded numbers, so box 4 is tverifycode4. Nothing here indexes them, so a loop over the
     * six needs its own list.
     */
    object id2 {
        @JvmField val lt_verify_close = R.id.lt_verify_close
        @JvmField val sendCode__button = R.id.sendCode__button
        @JvmField val sendCode__error = R.id.sendCode__error
        @JvmField val timer__verifybutton = R.id.timer__verifybutton
        @JvmField val tverifycode1 = R.id.tverifycode1
        @JvmField val tverifycode2 = R.id.tverifycode2
        @JvmField val tverifycode3 = R.id.tverifycode3
        @JvmField val tverifycode4 = R.id.tverifycode4
        @JvmField val tverifycode5 = R.id.tverifycode5
        @JvmField val tverifycode6 = R.id.tverifycode6
        @JvmField val verifyCode__edit = R.id.verifyCode__edit
        @JvmField val verifyCode__phone = R.id.verifyCode__phone
        @JvmField val verifyCode_picsend = R.id.verifyCode_picsend
    }

    /**
     * Two R.color ids. bang_color5 repeats the Color2 field with the same int, and bang_color1 is
     * held only here.
     */
    object ColorRes {
        @JvmField val bang_color1 = R.color.bang_color1
        @JvmField val bang_color5 = R.color.bang_color5
    }
}
