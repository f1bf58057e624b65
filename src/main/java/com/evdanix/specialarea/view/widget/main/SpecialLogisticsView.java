/*
 * Renders one parcel-tracking card with a status line and the latest location, and opens the full
 * track list on tap. After a successful delete request it removes itself from its LoopTagView.
 * initData must be called first, because it stores the entry, view model and lifecycle owner that
 * the click, delete and sign-in paths all read. For signed parcels a prompt offers deletion.
 * Choosing the other option records the courier number in preferences so the prompt is skipped
 * next time for that number.
 */
package com.evdanix.specialarea.view.widget.main;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evdanix.specialarea.SpecialAreaResources;
import com.evdanix.specialarea.ViewModel.SpecialAreaModel;
import com.evdanix.specialarea.config.CourierNumberUtils;
import com.evdanix.specialarea.config.PreferenceHelper;
import com.evdanix.specialarea.model.bean.ResultBean;
import com.evdanix.specialarea.model.bean.UserLogsticsBean;
import com.evdanix.specialarea.model.util.StatusIcons;
import com.evdanix.specialarea.view.dialog.LogisticsDialog;
import com.evdanix.specialarea.view.dialog.LogisticsListDialog;
import com.evdanix.specialarea.view.widget.LoopTagView;

public class SpecialLogisticsView extends FrameLayout implements View.OnClickListener {
    TextView txt_name, txt_currentAdr;
    private ImageView imgDetete;


    private UserLogsticsBean.MailListBean bean;
    private SpecialAreaModel viewModel;
    private LifecycleOwner owner;
    private CardView cardView;
    private LoopTagView loopTagView;

    public SpecialLogisticsView(@NonNull Context context) {
        super(context);
        init();
    }

    public SpecialLogisticsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpecialLogisticsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(SpecialAreaResources.Layouts.special_main_adapter_from, null);
        addView(view);
        txt_currentAdr = view.findViewById(SpecialAreaResources.Ids.txt_currentAdr);
        txt_name = view.findViewById(SpecialAreaResources.Ids.txt_name);
        // Called on this view rather than the inflated child, so it finds the card only because
        // addView already ran above.
        cardView = findViewById(SpecialAreaResources.Ids.logistics_bg);
        imgDetete = view.findViewById(SpecialAreaResources.Ids.img_delete);
        imgDetete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(v);
            }
        });
        setOnClickListener(SpecialLogisticsView.this);
    }

    public int getCardBackgroundColor() {
        // Returns the default color of the card's color state list, meaning the color used for
        // states with no specific entry.
        return cardView.getCardBackgroundColor().getDefaultColor();
    }

    public void setCardBackgroundColor(int bg) {
        cardView.setCardBackgroundColor(bg);
    }

    @Override
    public void onClick(View v) {
        // Shows the full track list for the entry stored by initData.
        new LogisticsListDialog.Builder(getContext()).setDatas(bean).create().show();
    }


    public void setLoopTagView(LoopTagView v) {
        this.loopTagView = v;
    }

    /**
     * dataBean is optional, and when it is null the location text keeps whatever it showed before;
     * bean is required, since its status is read unconditionally below.
     */
    public void initData(UserLogsticsBean.MailListBean.DataBean dataBean, UserLogsticsBean.MailListBean bean, SpecialAreaModel viewModel, LifecycleOwner owner) {
        this.bean = bean;
        this.viewModel = viewModel;
        this.owner = owner;
        if (dataBean != null) {
            txt_currentAdr.setText(dataBean.getContext());
        }
        txt_name.setText("我的宝贝-" + bean.getStatus() + "\t>");
        // The delete icon is shown only for signed parcels, the same status for which
        // showSignInDialog prompts.
        imgDetete.setVisibility(StatusIcons.isSigned(bean.getStatus()) ? VISIBLE : GONE);

    }

    /**
     * This is a no-op when isInit is false or no entry is set. The preference is keyed by the raw
     * courier number, while the comparison uses the formatted forms of both the current and the
     * stored number.
     */
    public void showSignInDialog(boolean isInit) {
        if (!isInit) {
            return;
        }
        if (bean == null) {
            return;
        }
        final String no = CourierNumberUtils.format(bean.getCourierNum());
        String number = PreferenceHelper.getInstance(getContext()).get(bean.getCourierNum(), "").toString();
        String newNumber = CourierNumberUtils.format(number);
        if (StatusIcons.isSigned(bean.getStatus())) {
            // If the current number is already stored under this key, the prompt is skipped. An
            // empty or different stored value still shows it.
            if (!TextUtils.isEmpty(number) && no.equals(newNumber)) {
                return;
            }

            showDeteleDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Saves the formatted number under the raw-number key. This runs only for
                    // dialog choices other than 0, so choosing delete leaves nothing stored.
                    PreferenceHelper.getInstance(getContext()).put(bean.getCourierNum(), no);
                }
            });
        }

    }

    private void delete(View view) {
        // A result state of 0 is treated as success and is the only case that removes this card;
        // other states and a null result leave it in place.
        viewModel.deleteLogistics(bean.getId()).observe(owner, new Observer<ResultBean<String>>() {
            @Override
            public void onChanged(@Nullable ResultBean<String> result) {
                if (result != null) {
                    if (result.getState() == 0) {
                        loopTagView.remove(SpecialLogisticsView.this);
                    }
                }
            }
        });
    }

    private void showDeteleDialog(final DialogInterface.OnClickListener listener) {
        new LogisticsDialog.Builder(getContext()).setListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // Choice 0 sends the same delete request as delete(), guarded so that a missing
                // collaborator simply skips it; any other choice is forwarded to the caller's
                // listener.
                if (which == 0) {
                    if (loopTagView != null) {
                        if (viewModel != null) {
                            if (owner != null) {
                                if (bean != null) {
                                    viewModel.deleteLogistics(bean.getId()).observe(owner, new Observer<ResultBean<String>>() {
                                        @Override
                                        public void onChanged(@Nullable ResultBean<String> result) {
                                            if (result != null) {
                                                if (result.getState() == 0) {
                                                    loopTagView.remove(SpecialLogisticsView.this);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }


                } else {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
                // Dismissed for every choice, including when the delete request is skipped.
                dialog.dismiss();
            }
        }).create().show();


    }


}
