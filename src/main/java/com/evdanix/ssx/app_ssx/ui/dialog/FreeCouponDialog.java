package com.evdanix.ssx.app_ssx.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;

import pay.webview.PayWebCallback;

/**
 * The free book coupon popup of the main screen (SSXMainActivity.showCouponDialog): the coupon's
 * discount and validity. showState 1 is a coupon just fetched, 0 one shown again from the cache.
 * "Use" opens the book shop, or, when the book shop's back handling asked for the dialog
 * (payHandler set), keeps the user on that page; closing the dialog in that case lets the page go
 * back as it was about to.
 */
public class FreeCouponDialog extends DialogFragment {

    private static final String KEY_SHOW_STATE = "show_state";
    private static final String KEY_DISCOUNT = "discount";
    private static final String KEY_DATE_LIMIT = "date_limit";

    /** The waiting book-shop page, or null when the main screen queued the dialog itself. */
    public PayWebCallback payHandler;

    private boolean used;

    public static FreeCouponDialog newInstance(int showState, String discount, String dateLimit) {
        FreeCouponDialog dialog = new FreeCouponDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_SHOW_STATE, showState);
        args.putString(KEY_DISCOUNT, discount);
        args.putString(KEY_DATE_LIMIT, dateLimit);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.ssx_dialog_free_coupon, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        TextView title = view.findViewById(R.id.ssx_tv_coupon_title);
        title.setText(args.getInt(KEY_SHOW_STATE) == 1 ? R.string.ssx_coupon_title_new : R.string.ssx_coupon_title_cached);
        ((TextView) view.findViewById(R.id.ssx_tv_coupon_discount)).setText(args.getString(KEY_DISCOUNT));
        ((TextView) view.findViewById(R.id.ssx_tv_coupon_date)).setText(getString(R.string.ssx_coupon_date, args.getString(KEY_DATE_LIMIT)));
        view.findViewById(R.id.ssx_tv_coupon_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                used = true;
                if (payHandler == null) {
                    SsxLoginHelper.openBookShop(v.getContext(), SsxPreferences.getCurrentSku(v.getContext()) + "");
                }
                dismiss();
            }
        });
        view.findViewById(R.id.ssx_tv_coupon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (payHandler != null && !used) {
            payHandler.onPayCompleted();
        }
    }
}
