/*
 * Runs a timed chat in which each step leads to a popup and each popup choice leads to the next
 * step. onCreate reads the steps from the view model at once, but nothing starts until the guide
 * info arrives. After that, showStep adds the robot's lines and posts the popup; showPopup opens
 * the dialog for the step's role; answer adds the user's reply and posts the next showStep.
 * stepIndex, pendingPopup and the one Handler hold the shared progress between these calls.
 * onDestroy removes every posted callback and the subscription, so a closed screen advances no
 * further.
 */
package com.evdanix.guide.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.guide.GuideManager;
import com.evdanix.guide.R;
import com.evdanix.guide.adapter.ChatAdapter;
import com.evdanix.guide.bean.ChatBean;
import com.evdanix.guide.bean.ChatLeftAndRight;
import com.evdanix.guide.bean.GuideInfoBean;
import com.evdanix.guide.bean.PopWindowBean;
import com.evdanix.guide.event.GuideShowLoginEvent;
import com.evdanix.guide.event.LoginTypeEvent;
import com.evdanix.guide.popwindow.AddressSelectListener;
import com.evdanix.guide.popwindow.ItemSelectListener;
import com.evdanix.guide.popwindow.PopWindowFactory;
import com.evdanix.guide.utils.GuideConfig;
import com.evdanix.ssx.lib_common.utils.PrefsUtils;
import com.evdanix.guide.viewmodel.GuideViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The onboarding guide screen: a robot chat (ChatAdapter) that goes through the steps of
 * assets/chatconfig.json; each step's robot messages are followed by the popup of the same role
 * (sku, first, profession, address) from the guide content, and the choice is answered on the
 * right. Choosing an exam reports its SKU to GuideManager's listener (onPageChanged); after the
 * last step the listener's onGuideFinish opens the main screen.
 * loginAllowed tells whether the guide may still ask for login: a login or privacy screen being
 * open forbids it (GuideShowLoginEvent); when the user leaves the login for the main screen
 * (LoginTypeEvent) the guide closes.
 */
public class GuideActivity extends AppCompatActivity {

    /**
     * Static, so the value outlives this screen and is shared by every instance; onGuideShowLogin
     * is its only writer here.
     */
    public static boolean loginAllowed = true;

    /** Time for the robot's loading animation before the step's popup comes up. */
    private static final long POPUP_DELAY = 1500;

    /**
     * Created while the activity is built on the main thread, so the popups and step advances it
     * posts run on the main thread.
     */
    private final Handler handler = new Handler();
    private ChatAdapter chatAdapter;
    private GuideInfoBean guideInfo;
    private List<ChatLeftAndRight> steps;
    /**
     * Index of the step in progress. showStep sets it, even when the index runs past the end;
     * answer and the no-popup skip both continue from it.
     */
    private int stepIndex;
    /**
     * Subscription to the guide info; onDestroy disposes it.
     */
    private Disposable disposable;
    /**
     * A step whose popup came due while fragment state was saved; onPostResume shows it later.
     */
    private ChatLeftAndRight pendingPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);
        // Registering lets the two @Subscribe methods receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        RecyclerView chatList = findViewById(R.id.guide_rv_chat);
        chatList.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; showStep adds the robot lines and answer adds the user replies.
        chatAdapter = new ChatAdapter(new ArrayList<ChatBean>());
        chatAdapter.bindToRecyclerView(chatList);

        GuideViewModel viewModel = ViewModelProviders.of(this).get(GuideViewModel.class);
        // The steps are read before the guide info arrives; showStep finishes the guide when they
        // are null.
        steps = viewModel.getChatConfig();
        disposable = viewModel.getGuideInfo().subscribe(new Consumer<GuideInfoBean>() {
            @Override
            public void accept(GuideInfoBean info) throws Exception {
                guideInfo = info;
                // The colours are stored before step 0 starts, so the first popup, shown 1.5 s
                // later, reads the new values from preferences.
                saveColors(info);
                showStep(0);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // When the guide info fails to load, the host is told the guide finished, just as
                // after the last step, and the screen closes without any chat.
                GuideManager.GuideListener listener = GuideManager.getInstance().getListener();
                if (listener != null) {
                    listener.onGuideFinish(GuideActivity.this);
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending popup and every step advance, so no dialog is shown
        // on a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Fragment transactions are allowed again at this point. The field is cleared before the
        // popup is shown, so the same popup is never shown twice.
        if (pendingPopup != null) {
            ChatLeftAndRight step = pendingPopup;
            pendingPopup = null;
            showPopup(step);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideShowLogin(GuideShowLoginEvent event) {
        // ALLOW_SHOW sets true and FORBID_SHOW sets false; the latest event always wins.
        loginAllowed = event.getType() == GuideShowLoginEvent.GuideShowLoginType.ALLOW_SHOW;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginType(LoginTypeEvent event) {
        // The event's type is not read: any LoginTypeEvent closes the guide.
        finish();
    }

    /** The popups read their colours from the guide's preferences. */
    private void saveColors(GuideInfoBean info) {
        save("paramColorButton", info.getParamColorButton());
        save("paramColorButtonClick", info.getParamColorButtonClick());
        save("paramColorButtonFont", info.getParamColorButtonFont());
        save("paramColorButtonClickFont", info.getParamColorButtonClickFont());
        save("paramColorCardCn", info.getParamColorCardCn());
        save("paramColorCardEn", info.getParamColorCardEn());
        save("paramColorCardBackground", info.getParamColorCardBackground());
    }

    private void save(String key, String value) {
        // A null colour writes nothing, so that key keeps whatever value it held before.
        if (value != null) {
            PrefsUtils.putString2(GuideConfig.getContext(), key, value);
        }
    }

    private void showStep(int index) {
        stepIndex = index;
        // This is where the guide ends. For example, with 4 steps, answering step 3 calls
        // showStep(4); 4 >= 4, so the host's onGuideFinish runs and the screen closes.
        if (steps == null || index >= steps.size()) {
            GuideManager.GuideListener listener = GuideManager.getInstance().getListener();
            if (listener != null) {
                listener.onGuideFinish(this);
            }
            finish();
            return;
        }
        final ChatLeftAndRight step = steps.get(index);
        for (String message : step.getLeft()) {
            // Each left line becomes one robot bubble ("1") with the guide's avatar and left-side
            // colours.
            chatAdapter.addData(new ChatBean("1", guideInfo.getHeadImg(), guideInfo.getLeftBoxColor(),
                    guideInfo.getLeftFontColor(), message, true));
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Showing a DialogFragment after state is saved throws, so in that case the step
                // is parked until onPostResume.
                if (getSupportFragmentManager().isStateSaved()) {
                    pendingPopup = step;
                } else {
                    showPopup(step);
                }
            }
        }, POPUP_DELAY);
    }

    private void showPopup(final ChatLeftAndRight step) {
        final GuideInfoBean.GuidePopBean pop = findPop(step.getRole());
        // A role with no matching popup gets no answer bubble; the next step starts at once.
        if (pop == null) {
            showStep(stepIndex + 1);
            return;
        }
        PopWindowBean<GuideInfoBean.GuidePopOptionBean> bean = new PopWindowBean<>(pop.getIcon(),
                pop.getTitleCn(), pop.getTitleEn(), pop.getOptions());
        ItemSelectListener itemListener = new ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // position indexes the popup's own option list. Only the sku step records the SKU
                // in GuideConfig and reports it to the host, and it does so before the reply is
                // added.
                GuideInfoBean.GuidePopOptionBean option = pop.getOptions().get(position);
                if ("sku".equals(step.getRole())) {
                    GuideConfig.setSkuId(option.getSku());
                    GuideManager.GuideListener listener = GuideManager.getInstance().getListener();
                    if (listener != null) {
                        listener.onPageChanged(option.getSku());
                    }
                }
                answer(step, option.getText());
            }
        };
        DialogFragment popup;
        if ("sku".equals(step.getRole())) {
            popup = PopWindowFactory.Creator.createSkuPopup(bean, itemListener);
        } else if ("profession".equals(step.getRole())) {
            popup = PopWindowFactory.Creator.createProfessionPopup(bean, itemListener);
        } else if ("address".equals(step.getRole())) {
            // The address is built by concatenation with no separator. For example, "Province A",
            // then "City B", then "District C" gives "Province ACity BDistrict C". A new province
            // starts the address over, and only the district choice answers.
            popup = PopWindowFactory.Creator.createAddressPopup(bean, new AddressSelectListener() {
                private String address = "";

                @Override
                public void onProvinceSelected(String province) {
                    address = province;
                }

                @Override
                public void onCitySelected(String city) {
                    address = address + city;
                }

                @Override
                public void onDistrictSelected(String area) {
                    address = address + area;
                    // If all three names are empty, the first option's text is the answer, so the
                    // address popup needs at least one option.
                    answer(step, address.isEmpty() ? pop.getOptions().get(0).getText() : address);
                }
            });
        } else {
            // Every role other than sku, profession or address, the first step included, uses the
            // first-style popup.
            popup = PopWindowFactory.Creator.createFirstPopup(bean, itemListener);
        }
        // A popup of this step restored with a recreated screen has no listener (the guide started
        // over), so this one replaces it.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(step.getRole());
        if (restored instanceof DialogFragment) {
            ((DialogFragment) restored).dismiss();
        }
        // The tag is the role, which is what the lookup above uses to find a restored dialog.
        popup.show(getSupportFragmentManager(), step.getRole());
    }

    private GuideInfoBean.GuidePopBean findPop(String role) {
        // Returns the first popup whose type equals the role; it returns null when there are no
        // popups or none matches.
        if (guideInfo.getPops() != null) {
            for (GuideInfoBean.GuidePopBean pop : guideInfo.getPops()) {
                if (pop.getType().equals(role)) {
                    return pop;
                }
            }
        }
        return null;
    }

    private void answer(ChatLeftAndRight step, String choice) {
        chatAdapter.addData(new ChatBean("2", null, guideInfo.getRightBoxColor(), guideInfo.getRightFontColor(),
                String.format(step.getRight(), choice), false));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // stepIndex is read when the post runs, not when it is posted.
                showStep(stepIndex + 1);
            }
        }, 500);
    }
}
