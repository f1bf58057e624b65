/*
 * Text item built from a code and a text. Its title and subtitle fields have no setter here, so
 * they stay null unless same-package code assigns them.
 */
package com.evdanix.ssx.lib_common.ssx.holder;

public class TextualItem {
    String title;
    String subtitle;
    int code;
    String text;

    public TextualItem(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
