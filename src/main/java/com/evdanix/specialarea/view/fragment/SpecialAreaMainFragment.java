/*
 * Shows the selected special area to the logged-in user. onCreate injects the view model and
 * onViewCreated binds the views. refresh() is called from outside or by tapping the state text; it
 * fetches the area's question and video resources and the user's mailed-book list. The static
 * isFirstLoad flag is shared by every instance and gates refresh: it is cleared when a load
 * starts, and set again by newInstance(), a state-text tap, logout and a failed resource load.
 * Mail results become SpecialLogisticsView cards stacked in a LoopTagView, and each card gets the
 * view model and the view lifecycle.
 */
package com.evdanix.specialarea.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.evdanix.specialarea.SpecialAreaApp;
import com.evdanix.specialarea.SpecialAreaResources;
import com.evdanix.specialarea.SpecialAreaUtils;
import com.evdanix.specialarea.ViewModel.SpecialAreaModel;
import com.evdanix.specialarea.config.AppConfig;
import com.evdanix.specialarea.di.SpecialAreaModule;
import com.evdanix.specialarea.di.activity.DaggerSpecialAreaFragmentComponent;
import com.evdanix.specialarea.model.bean.ResultBean;
import com.evdanix.specialarea.model.bean.SpecialVideoAndQuestionBean;
import com.evdanix.specialarea.model.bean.UserLogsticsBean;
import com.evdanix.specialarea.view.widget.LoopTagView;
import com.evdanix.specialarea.view.widget.main.SpecialLogisticsView;
import com.evdanix.specialarea.view.widget.main.SpecialMainBannerView;

import java.util.List;

/**
 * The VIP special area: question cards and video courses of the user's area (header banner view)
 * and the cards of the books mailed to the user. A logged-out user sees a login hint instead.
 * {@link #refresh()} loads the area when {@link #isFirstLoad} is set: on the first show, and again
 * after the user opened a paper or a course from here.
 */
public class SpecialAreaMainFragment extends Fragment {

    /** Set when the next refresh must load the area again. */
    public static boolean isFirstLoad = true;

    /**
     * Package-private so SpecialAreaModelInjector can assign it; it is null until the inject call
     * in onCreate.
     */
    SpecialAreaModel viewModel;

    private TextView stateView;
    private SpecialMainBannerView bannerView;
    private View logisticsTitle;
    private LoopTagView logisticsView;

    /**
     * Sets the shared flag again, so the new fragment's first refresh fetches even if an earlier
     * instance already loaded.
     */
    public static SpecialAreaMainFragment newInstance() {
        isFirstLoad = true;
        return new SpecialAreaMainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerSpecialAreaFragmentComponent.builder()
                .setAppComponent(SpecialAreaApp.init(requireContext()))
                .setActivityModule(new SpecialAreaModule(this))
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(SpecialAreaResources.Layouts.special_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateView = view.findViewById(SpecialAreaResources.Ids.special_state);
        bannerView = view.findViewById(SpecialAreaResources.Ids.special_banner_view);
        logisticsTitle = view.findViewById(SpecialAreaResources.Ids.special_logistics_title);
        logisticsView = view.findViewById(SpecialAreaResources.Ids.special_logistics);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag first makes a tap force a reload after a failure; while logged
                // out it only shows the login hint again.
                isFirstLoad = true;
                refresh();
            }
        });
    }

    public void refresh() {
        // getView() is null before the view is created and after it is destroyed. Returning keeps
        // the calls away from getViewLifecycleOwner(), which throws without a view.
        if (getView() == null) {
            return;
        }
        final long userId = AppConfig.getInstance().getUser().getId();
        // Logged out means an id of 0 or less. The banner and mail cards are cleared on every
        // call, and the flag is left set so the first refresh after login fetches.
        if (userId <= 0) {
            showState(SpecialAreaResources.Strings.special_login_first);
            bannerView.clear();
            showLogistics(null);
            isFirstLoad = true;
            return;
        }
        if (!isFirstLoad) {
            return;
        }
        // Cleared before the requests start, so a second refresh while they are in flight does not
        // start another pair.
        isFirstLoad = false;
        final long areaId = SpecialAreaUtils.getSelectedArea();
        showState(SpecialAreaResources.Strings.special_loading);
        viewModel.getAreaResource(userId, areaId).observe(getViewLifecycleOwner(), new Observer<ResultBean<SpecialVideoAndQuestionBean>>() {
            @Override
            public void onChanged(ResultBean<SpecialVideoAndQuestionBean> result) {
                // A null result, a non-zero state or null data each count as failure. The failure
                // text stays visible, and tapping it retries. The flag is set so the next refresh
                // loads again.
                if (result == null || result.getState() != 0 || result.getResInfo() == null) {
                    showState(SpecialAreaResources.Strings.special_load_failed);
                    bannerView.clear();
                    isFirstLoad = true;
                    return;
                }
                stateView.setVisibility(View.GONE);
                SpecialVideoAndQuestionBean data = result.getResInfo();
                // The whole bean goes along with the card list, so the banner also has the tiku
                // papers that the cards' paperId values refer to.
                bannerView.setQuesttionList(data.getResourceList(), data);
                bannerView.setVideoList(data.getAppCourseDtos());
            }
        });
        viewModel.getUserBookMail(userId, areaId).observe(getViewLifecycleOwner(), new Observer<ResultBean<UserLogsticsBean>>() {
            @Override
            public void onChanged(ResultBean<UserLogsticsBean> result) {
                // A failed mail request is shown as no mail, which hides the title and the cards.
                // It does not set the flag, so it is retried only when something else sets it.
                showLogistics(result == null || result.getState() != 0 || result.getResInfo() == null
                        ? null : result.getResInfo().getMailList());
            }
        });
    }

    /**
     * Every state text also makes the view visible, undoing the GONE that a successful load sets.
     */
    private void showState(int textRes) {
        stateView.setText(textRes);
        stateView.setVisibility(View.VISIBLE);
    }

    private void showLogistics(List<UserLogsticsBean.MailListBean> mails) {
        // The old cards are removed first, so each result replaces the stack instead of adding to
        // it.
        logisticsView.clear();
        // The title and the stack are shown together only when there is at least one mail; a null
        // list and an empty list both hide them.
        boolean any = mails != null && !mails.isEmpty();
        logisticsTitle.setVisibility(any ? View.VISIBLE : View.GONE);
        logisticsView.setVisibility(any ? View.VISIBLE : View.GONE);
        if (!any) {
            return;
        }
        for (int i = 0; i < mails.size(); i++) {
            UserLogsticsBean.MailListBean mail = mails.get(i);
            List<UserLogsticsBean.MailListBean.DataBean> track = mail.getData();
            SpecialLogisticsView card = new SpecialLogisticsView(getContext());
            card.setLoopTagView(logisticsView);
            // Only the first tracking entry (index 0) goes to the card as its summary; a mail with
            // no entries gets null.
            card.initData(track == null || track.isEmpty() ? null : track.get(0), mail, viewModel, getViewLifecycleOwner());
            logisticsView.add(card);
            // Only the front card asks about a signed parcel.
            card.showSignInDialog(i == 0);
        }
    }
}
