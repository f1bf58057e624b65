/*
 * Hosts the share panel. On creation it reads the platform list from the ShareConfig singleton,
 * builds a SelfShareView and slides its inner layout up inside the r_parent container. A platform
 * tap first checks that the client app is installed. It then either hands the position to the
 * caller's ShareSelfCallback, or closes the panel and passes the chosen platform to ShareLauncher,
 * relaying results to the config's ShareSdkBackListener. Cancel, or a tap on the panel view
 * itself, runs hideSharePanel, which slides the layout out and finishes the activity.
 */
package com.evdanix.library.share.selfshare;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;

import com.evdanix.library.share.R;

import java.util.HashMap;
import java.util.List;

public class ShareActivity extends FragmentActivity {

    ViewGroup container;
    SelfShareView shareView;
    List<SharePlatform> platforms;
    /**
     * True between showSharePanel and hideSharePanel; hideSharePanel does nothing while it is
     * false.
     */
    boolean panelShown = false;
    ShareConfig shareConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duia_share_activity_share);

        container = (ViewGroup) findViewById(R.id.r_parent);
        // getInstance creates an empty config when none exists, so a launch without a ShareBuilder
        // still gets a list built from ShareSDK's registered platforms.
        shareConfig = ShareConfig.getInstance();
        if (shareConfig != null) {
            platforms = shareConfig.getPlatformsList();
        }
        showSharePanel();
    }


    private void showSharePanel() {
        if (shareConfig == null) {
            return;
        }
        // The view is built once per activity and reused if the panel is shown again.
        if (shareView == null) {
            shareView = new SelfShareView(this, platforms, new SelfShareView.SelfShareListener() {
                @Override
                public void onPlatformClick(final int position) {
                    // When the client is missing, the tap ends here after the checker's toast and
                    // the panel stays open.
                    if (!new PlatformInstallChecker().isPlatformInstalled(getApplicationContext(), platforms.get(position).getPlatName())) {
                        return;
                    }
                    // Entries flagged selfCallBack skip ShareSDK: the caller receives the grid
                    // position, and the panel closes even when no selfCallback is set.
                    if (platforms.get(position).isSelfCallBack()) {
                        if (shareConfig != null && shareConfig.selfCallback != null) {
                            shareConfig.selfCallback.callBack(position);
                        }
                        hideSharePanel();
                    } else {
                        // finish inside hideSharePanel only schedules the activity's end, so the
                        // launch below still runs. It gets the application context, not this
                        // finishing activity.
                        hideSharePanel();
                        // Each result is forwarded to the listener set through ShareBuilder, if
                        // one is set.
                        ShareLauncher.launch(getApplicationContext(), shareConfig, platforms.get(position), new ShareSdkBackListener() {
                            @Override
                            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                                if (shareConfig != null && shareConfig.shareSdkBackListener != null) {
                                    shareConfig.shareSdkBackListener.onComplete(platform, action, res);
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (shareConfig != null && shareConfig.shareSdkBackListener != null) {
                                    shareConfig.shareSdkBackListener.onCancel();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onCancel() {
                    hideSharePanel();
                }
            });
        }

        // addView throws IllegalStateException for a view that already has a parent, so the view
        // is detached first. Note that removeAllViews clears that whole parent, not only this
        // view.
        ViewGroup parent = (ViewGroup) shareView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        // Failures while attaching or animating are only logged. panelShown is still set
        // afterward, so the hide path stays reachable.
        try {
            container.setVisibility(View.VISIBLE);
            container.clearAnimation();
            container.addView(shareView);

            slideIn(shareView.getPortraitView(), 0);

            // A click on the panel view itself closes it, the same as cancel.
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSharePanel();
                }
            });
        } catch (Exception e) {
            Log.e("SelfModuleShare", ">>>>>>>>>分享sdk有问题，联系张三解决，谢谢>>>>>>>>>>>>");
        }

        panelShown = true;
    }

    /**
     * Returns at once unless the panel is marked shown, so a second cancel or outside tap does
     * nothing. Otherwise it starts the slide-out, clears the flag and finishes the activity.
     */
    public void hideSharePanel() {
        if (!panelShown) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        try {
            if (shareView != null) {
                // slideOut starts the downward move and sets the layout GONE in the same call.
                slideOut(shareView.getPortraitView(), 0);
            }
        } catch (Exception e) {
            Log.e("SelfModuleShare",
                  ">>>>>>>>>>>>>>分享sdk有问题，联系张三解决，谢谢>>>>>>>>>>>>");
        }
        panelShown = false;
        finish();
    }


    /**
     * Moves the view from one full own height below its place up to its place, over a fixed 300
     * ms; the duration argument is not read. AnimationSet(true) makes the set's children share one
     * interpolator.
     */
    public static void slideIn(View fromView, int duration) {
        AnimationSet animationSet = new AnimationSet(true);

        TranslateAnimation move0 =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                                       0f,
                                       Animation.RELATIVE_TO_SELF,
                                       0f,
                                       Animation.RELATIVE_TO_SELF,
                                       1f,
                                       Animation.RELATIVE_TO_SELF, -0f);
        move0.setRepeatMode(Animation.REVERSE);
        move0.setDuration(300);
        animationSet.addAnimation(move0);
        fromView.setVisibility(View.VISIBLE);
        fromView.startAnimation(animationSet);
    }


    /**
     * The reverse of slideIn: it moves the view from its place down by its own height over 300 ms.
     * It sets the view GONE right after the animation starts, not when the animation ends.
     */
    public static void slideOut(final View fromView, int duration) {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation move0 =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                                       0f,
                                       Animation.RELATIVE_TO_SELF,
                                       0f,
                                       Animation.RELATIVE_TO_SELF,
                                       0f,
                                       Animation.RELATIVE_TO_SELF,
                                       1f);
        move0.setDuration(300);
        animationSet.addAnimation(move0);
        fromView.startAnimation(animationSet);
        fromView.setVisibility(View.GONE);
    }
}
