/*
 * Gson fills these beans by reflection from assets/guideinfo.json; no constructor or setter is
 * used, and an absent key leaves null, or 0 for the int fields. GuideActivity reads the bubble
 * colours directly, stores the popup colours through saveColors, and matches each step's role
 * against a popup's type.
 */
package com.evdanix.guide.bean;

import java.util.List;

/**
 * The guide's content for one SKU: the robot's avatar and bubble colours, the popup colours the
 * popups read from preferences, and one popup per chat step (type = the step's role).
 */
public class GuideInfoBean {
    /**
     * GuideRepository returns the entry whose skuId equals the requested SKU, or the first entry
     * when none does.
     */
    private int skuId;
    private String headImg;
    /**
     * The left pair colours the robot's bubbles.
     */
    private String leftBoxColor;
    private String leftFontColor;
    /**
     * The right pair colours the user's reply bubbles.
     */
    private String rightBoxColor;
    private String rightFontColor;
    /**
     * The seven popup colours are saved to preferences under keys named like the fields; a null
     * colour is skipped.
     */
    private String paramColorButton;
    private String paramColorButtonClick;
    private String paramColorButtonFont;
    private String paramColorButtonClickFont;
    private String paramColorCardCn;
    private String paramColorCardEn;
    private String paramColorCardBackground;
    /**
     * May be null; the step lookup then finds no popup, and each step is skipped straight after
     * the robot's lines.
     */
    private List<GuidePopBean> pops;

    public int getSkuId() {
        return skuId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getLeftBoxColor() {
        return leftBoxColor;
    }

    public String getLeftFontColor() {
        return leftFontColor;
    }

    public String getRightBoxColor() {
        return rightBoxColor;
    }

    public String getRightFontColor() {
        return rightFontColor;
    }

    public String getParamColorButton() {
        return paramColorButton;
    }

    public String getParamColorButtonClick() {
        return paramColorButtonClick;
    }

    public String getParamColorButtonFont() {
        return paramColorButtonFont;
    }

    public String getParamColorButtonClickFont() {
        return paramColorButtonClickFont;
    }

    public String getParamColorCardCn() {
        return paramColorCardCn;
    }

    public String getParamColorCardEn() {
        return paramColorCardEn;
    }

    public String getParamColorCardBackground() {
        return paramColorCardBackground;
    }

    public List<GuidePopBean> getPops() {
        return pops;
    }

    public static class GuidePopBean {
        private String type;
        private String icon;
        private String titleCn;
        private String titleEn;
        /**
         * The list index is the position onItemSelected receives; the address popup falls back to
         * the first entry's text.
         */
        private List<GuidePopOptionBean> options;

        public String getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitleCn() {
            return titleCn;
        }

        public String getTitleEn() {
            return titleEn;
        }

        public List<GuidePopOptionBean> getOptions() {
            return options;
        }
    }

    /**
     * One option of a popup; sku is the SKU id an exam option stands for (0 for other options).
     */
    public static class GuidePopOptionBean implements ItemTextInterface {
        private String text;
        private String url;
        private int sku;

        @Override
        public String getText() {
            return text;
        }

        @Override
        public String getUrl() {
            return url;
        }

        /**
         * GuideActivity uses this value only on the sku step, storing it in GuideConfig and
         * passing it to onPageChanged.
         */
        public int getSku() {
            return sku;
        }
    }
}
