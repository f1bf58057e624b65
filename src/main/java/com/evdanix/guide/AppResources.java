/*
 * Maps the onboarding guide's resource names to their R values through static nested holder
 * classes: anim arrays, drawables, view ids, layouts and styles. Code elsewhere reads the values
 * through these holders, for example AppResources.LayoutRes.item_style1 and
 * AppResources.IdRes2.tv_option in GuideSkuAdapter.
 */
package com.evdanix.guide;

/**
 * Resource holder of the onboarding guide: each field is the R value of the same name.
 */
public class AppResources {

    /**
     * Despite the holder's name, both entries are array resources (R.array), not anim resources.
     */
    public static class AnimRes {
        public static final int chat_loading_anim = R.array.chat_loading_anim;
        public static final int guide_anim = R.array.guide_anim;
    }

    /**
     * Pressed-state pictures of the three choices whose ids (image_university, image_work,
     * image_other) are in IdRes2.
     */
    public static class DrawableRes {
        public static final int guide_university_press = R.drawable.guide_university_press;
        public static final int guide_work_press = R.drawable.guide_work_press;
        public static final int guide_other_press = R.drawable.guide_other_press;
    }

    /**
     * Five of these ids (rv_category, sdv_img, sku_layout_background, tv_cn_desc, tv_en_desc) are
     * also in IdRes2 with the same R value, so either holder may be used for them.
     */
    public static class IdRes {
        public static final int ll_container = R.id.ll_container;
        public static final int profess_layout_background = R.id.profess_layout_background;
        public static final int rv_category = R.id.rv_category;
        public static final int sdv_img = R.id.sdv_img;
        public static final int sku_layout_background = R.id.sku_layout_background;
        public static final int tv_cn_desc = R.id.tv_cn_desc;
        public static final int tv_en_desc = R.id.tv_en_desc;
    }

    /**
     * Ids of the chat rows, the option row and the three-choice layout; the shared ids hold the
     * same values as in IdRes.
     */
    public static class IdRes2 {
        public static final int image_other = R.id.image_other;
        public static final int image_university = R.id.image_university;
        public static final int image_work = R.id.image_work;
        public static final int iv_chat_loading = R.id.iv_chat_loading;
        public static final int layout_other = R.id.layout_other;
        public static final int layout_university = R.id.layout_university;
        public static final int layout_work = R.id.layout_work;
        public static final int ll_chat_p = R.id.ll_chat_p;
        public static final int rv_category = R.id.rv_category;
        public static final int sdv_edit = R.id.sdv_edit;
        public static final int sdv_img = R.id.sdv_img;
        public static final int sdv_robot = R.id.sdv_robot;
        public static final int sku_layout_background = R.id.sku_layout_background;
        public static final int tv_cn_desc = R.id.tv_cn_desc;
        public static final int tv_en_desc = R.id.tv_en_desc;
        public static final int tv_message = R.id.tv_message;
        public static final int tv_option = R.id.tv_option;
    }

    /**
     * item_style1 is the option row GuideSkuAdapter inflates; left_chat and right_chat are the two
     * chat bubble layouts.
     */
    public static class LayoutRes {
        public static final int dialog_style_profession = R.layout.dialog_style_profession;
        public static final int dialog_style_sku = R.layout.dialog_style_sku;
        public static final int guide_popup_bg = R.layout.guide_popup_bg;
        public static final int guide_sku_popup_bg = R.layout.guide_sku_popup_bg;
        public static final int item_style1 = R.layout.item_style1;
        public static final int left_chat = R.layout.left_chat;
        public static final int right_chat = R.layout.right_chat;
    }

    /**
     * Style resources for the bottom dialog and the guide popup's animation.
     */
    public static class StyleRes {
        public static final int BottomDialog = R.style.BottomDialog;
        public static final int GuidePopAnimStyle = R.style.GuidePopAnimStyle;
    }
}
