/*
 * Views are built in code when first needed and then reused: builder creates the dialog once, and
 * every public method calls it first, so items, flags and listeners can be set in any order before
 * show. Sheet items go into an inner list above the cancel row, numbered from 1 in the order they
 * are added. Tapping one passes its number to its listener and dismisses the sheet.
 */
package com.evdanix.duiba.duiabang_core.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of text actions with a cancel row, shown at the bottom of the screen.
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout content;
    private LinearLayout items;
    /**
     * Source of the 1-based item numbers; it is never reset, because the dialog and its rows live
     * as long as this object.
     */
    private int itemCount = 0;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // Second and later calls return at once, so the views and dialog are created only once.
        if (dialog != null) {
            return this;
        }
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.parseColor("#EEEEEE"));
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        // items is added before the cancel row, so rows added later still land above cancel.
        content.addView(items, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = row("取消", "#333333");
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelParams.topMargin = dp(8);
        content.addView(cancel, cancelParams);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses, and no item listener is called; dialog is assigned
                // further down, before any tap can happen.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // A full-width window pinned to the bottom edge gives the sheet its look.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setupTitle() {
        return builder();
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        builder();
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        builder();
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        builder();
        final int which = ++itemCount;
        // A null color falls back to Blue.
        TextView item = row(text, (color == null ? SheetItemColor.Blue : color).getColor());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        // The 1 px gap above every row but the first lets the grey background show as a divider
        // line; the gap is in pixels, not dp.
        params.topMargin = which == 1 ? 0 : 1;
        items.addView(item, params);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so a dismiss listener fires after it.
                if (listener != null) {
                    listener.onClick(which);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public ActionSheetDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        builder();
        dialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        builder();
        dialog.show();
    }

    private TextView row(String text, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv.setTextColor(Color.parseColor(color));
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 50 dp at density 2.75 is 137.5, and adding 0.5 gives 138
        // px.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
