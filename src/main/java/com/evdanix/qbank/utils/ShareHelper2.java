/*
 * Fetches the app's share configuration and forwards it as a local broadcast that some receiver
 * turns into a share action. The singleton is created lazily and holds no state, so both entry
 * points only start one request. The request runs on the io scheduler, its result is delivered on
 * the main thread, and it is bound to the caller's lifecycle so the result is dropped once that
 * lifecycle ends. A valid reply becomes an intent of share extras. An invalid reply or an error
 * shows the same "not enabled" toast.
 */
package com.evdanix.qbank.utils;

import com.evdanix.tool_core.helper.AppContext;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.qbank.api.QbankConfig;
import com.evdanix.qbank.bean.QbankShareContentVo;
import com.evdanix.qbank.network.RetrofitProvider;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ShareHelper2 {
    private static ShareHelper2 instance;

    private ShareHelper2() {
    }

    public static ShareHelper2 getInstance() {
        if (instance == null) {
            instance = new ShareHelper2();
        }
        return instance;
    }

    /**
     * Passes a null path, which is placed in the intent only when shareSource is
     * SHARE_SOURCE_QBANK_ANSWER.
     */
    public void share(LifecycleProvider activity, String shareSource) {
        fetchAndSendShare(activity, shareSource, null);
    }

    public void fetchAndSendShare(LifecycleProvider activity, String shareSource, String townInfo) {
        // The LifecycleProvider supplies bindToLifecycle, which ends the subscription when the
        // caller's lifecycle ends, so no callback runs on a destroyed screen.
        RetrofitProvider.INSTANCE.getKetangService()
                .getCommonShareList(QbankConfig.INSTANCE.getAppId(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new Observer<QbankShareContentVo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QbankShareContentVo vo) {
                        // Only the state, the title and the content are checked. The other fields
                        // are copied into extras unchecked and may be null.
                        if (vo.getState() == 0 &&
                                vo.getResInfo() != null &&
                                !TextUtils.isEmpty(vo.getResInfo().getTxContent()) &&
                                !TextUtils.isEmpty(vo.getResInfo().getTxTitle())) {
                            QbankShareContentVo.ShareBean shareBeanVo = vo.getResInfo();

                            Intent intent = new Intent();
                            intent.setAction(AppContext.getContext().getPackageName() + ".QBANK_ACTION");
                            intent.putExtra("qbank_share_source", shareSource);
                            // 微信小程序路径
                            if(shareSource.equals("SHARE_SOURCE_QBANK_ANSWER")){
                                // shareSource must be non-null, because equals is called on it.
                                // The answer source sends the mini-program path from townInfo
                                // along with type 6, and every other source uses type 1.
                                intent.putExtra("qbank_action_share_appid", "YOUR_MINI_PROGRAM_ID");
                                intent.putExtra("qbank_action_share_path", townInfo);
                                intent.putExtra("QBANK_ACTION_TYPE", 6);
                            }else{
                                intent.putExtra("QBANK_ACTION_TYPE", 1);
                            }
                            // Every "TK" in the title is replaced with the current user name, so
                            // "TK invites you" becomes "<name> invites you".
                            intent.putExtra("qbank_action_share_title",shareBeanVo.getTxTitle().replace("TK", QbankConfig.INSTANCE.getUserName()));
                            intent.putExtra("qbank_action_share_content", shareBeanVo.getTxContent());
                            intent.putExtra("qbank_action_share_weibo_content", shareBeanVo.getWeiboContent());
                            intent.putExtra("qbank_action_share_link", shareBeanVo.getTxLink());
                            intent.putExtra("qbank_action_share_weibo_link", shareBeanVo.getWeiboLink());
                            intent.putExtra("qbank_action_share_url", shareBeanVo.getTxUrl());

                            LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);

                        } else {
                            Toast.makeText(AppContext.getContext(), "该功能暂未开通", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors show the same toast as an invalid reply, so the user cannot tell
                        // a network failure from a feature that is switched off.
                        Toast.makeText(AppContext.getContext(), "该功能暂未开通", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
