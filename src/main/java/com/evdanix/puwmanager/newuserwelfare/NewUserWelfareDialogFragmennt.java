/*
 * Shows a welfare promotion image in a borderless dialog that is 80% of the screen width.
 * newInstance packs the image URL and a second string into the arguments, and onCreate copies them
 * into fields. onCreateView loads the image and wires two clicks: the close view only dismisses,
 * while tapping the image posts an OnClickNewUserWelfareEvent carrying the second string on the
 * default EventBus and then dismisses. Both show overloads first write a shared-preferences flag,
 * which NewUserWelfareManager reads to decide whether to fetch again.
 */
package com.evdanix.puwmanager.newuserwelfare;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdanix.library.util.AnswerPageBuilder;
import com.evdanix.library.util.DensityUtil2;
import com.evdanix.library.util.SharedPreferencesUtil;
import com.evdanix.puwmanager.WelfareApi;
import com.evdanix.puwmanager.newuserwelfare.bean.OnClickNewUserWelfareEvent;
import com.evdanix.puwmanager.res.R;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

public class NewUserWelfareDialogFragmennt extends DialogFragment {

    /**
     * Raw image address from the arguments; it is resolved through WelfareApi.getUrl before
     * loading.
     */
    String imgUrl = "";
    /**
     * Not displayed; it is only passed on in the click event.
     */
    String xiaoNeng = "";
    public static final String TAG = NewUserWelfareDialogFragmennt.class.getName();

    /**
     * Use this factory, since the fields are filled only from the arguments in onCreate, and
     * fragment arguments survive re-creation by the fragment manager.
     */
    public static NewUserWelfareDialogFragmennt newInstance(String newUserWelfareImgUrl, String xiaoNeng) {
        NewUserWelfareDialogFragmennt fragment = new NewUserWelfareDialogFragmennt();
        Bundle bundle = new Bundle();
        bundle.putString("newUserWelfareImgUrl", newUserWelfareImgUrl);
        // Read back in onCreate under the same literal key, so both places must change together.
        bundle.putString("", xiaoNeng);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, or the style does not apply.
        setStyle(STYLE_NO_TITLE, R.style.puwUserWelfareDialog);
        Bundle arguments = getArguments();
        // getArguments is non-null only when the fragment was made through newInstance.
        imgUrl = arguments.getString("newUserWelfareImgUrl");
        xiaoNeng = arguments.getString("");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // The dialog already exists when onCreateView runs, so its window can be sized here.
        Window window = getDialog().getWindow();

        getDialog().setCanceledOnTouchOutside(true);

        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        // 80% of the screen width in pixels, truncated; for example, 1080 px gives 864.
        int width = (int) (outMetrics.widthPixels * 0.8);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置背景透明
        window.setBackgroundDrawable(new ColorDrawable(0));

        // Inflated without attaching, because the dialog hosts the view.
        View view = inflater.inflate(R.layout.puw_dialog_new_user_welfare, container, false);
        SimpleDraweeView messageImg = view.findViewById(R.id.puw_message_img);
        View puw_message_close_SDV = view.findViewById(R.id.puw_message_close_sdv);
        puw_message_close_SDV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Loads at the size set in the image view's layout params, with a corner radius of 5 dp
        // converted to pixels; the other options are null, false or 0.
        Uri uri = AnswerPageBuilder.parseUri(WelfareApi.getUrl(getContext(), imgUrl));
        AnswerPageBuilder.loadImage(getContext()
                , messageImg
                , uri
                , messageImg.getLayoutParams().width
                , messageImg.getLayoutParams().height
                , null, null, false, DensityUtil2.dip2px(getContext(), 5), 0,
                0);
        messageImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before dismiss; its subscribers decide what the value leads
                // to.
                EventBus.getDefault().post(new OnClickNewUserWelfareEvent(xiaoNeng));
                dismiss();
            }
        });
        return view;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // The flag is written before the base show runs; the manager's seven-day skip check
        // depends on it.
        SharedPreferencesUtil.putBoolean(getContext(), "newUserWelfareDialogFragmenntShowed", true);

        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Same flag as the transaction overload, so either way of showing counts.
        SharedPreferencesUtil.putBoolean(getContext(), "newUserWelfareDialogFragmenntShowed", true);

        super.show(manager, tag);
    }
}
