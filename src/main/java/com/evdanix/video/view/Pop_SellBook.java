/*
 * Dialog that loads the course book for the stored user's sku when its view is created, shows the
 * book's name and price, and on buy hands the book's id to the play screen by local broadcast. The
 * book field stays null until a load succeeds, so buy does nothing before that. buildPayParams,
 * pay, onPayFailed and onPaySuccess are called from outside. The last two touch the view only when
 * it exists, and dismiss only when the dialog is added.
 */
package com.evdanix.video.view;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.video.api.ApiClient;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.BookCommodityBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.utils.ApplicationHolder;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The book offered with the course (commodity/getBookCommodityList): tapping buy asks the play
 * screen to start the payment (local broadcast "<package>.book.wxpay" with result 5 and the
 * bookComId); the payment's result comes back the same way. No payment SDK is in the app, so
 * pay answers unpaid (result -1).
 */
public class Pop_SellBook extends DialogFragment {
    private TextView nameText;
    private TextView stateText;
    /**
     * Null until a load answers with state 0 and a book.
     */
    private BookCommodityBean book;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        root.setBackgroundColor(0xFFFFFFFF);
        nameText = new TextView(context);
        nameText.setTextSize(16);
        nameText.setTextColor(0xFF1F2329);
        nameText.setText("配套教材");
        root.addView(nameText);
        stateText = new TextView(context);
        stateText.setTextColor(0xFF5C6270);
        root.addView(stateText);
        TextView buy = new TextView(context);
        buy.setText("立即购买");
        buy.setTextColor(0xFF1E88E5);
        buy.setGravity(Gravity.CENTER);
        buy.setPadding(0, 24, 0, 8);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (book == null) {
                    return;
                }
                // The action is the package name plus ".book.wxpay", the same one pay sends, so
                // one receiver on the host hears both the buy request (result 5) and the payment
                // answer.
                Intent intent = new Intent(v.getContext().getPackageName() + ".book.wxpay");
                intent.putExtra("result", 5);
                intent.putExtra("bookComId", String.valueOf(book.getId()));
                LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
            }
        });
        root.addView(buy);
        // The request starts with each view creation. Until it answers, the dialog shows the
        // placeholder title and an empty state line.
        loadBook();
        return root;
    }

    private void loadBook() {
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(ApplicationHolder.getApplication());
        // With no user stored, sku 0 is sent.
        int skuId = user == null ? 0 : user.getSkuId();
        ApiClient.getApiService(ApplicationHolder.getApplication()).getBookCommodityList(skuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseModle<BookCommodityBean>>() {
                    @Override
                    public void accept(BaseModle<BookCommodityBean> baseModle) {
                        // Only state 0 with a book fills the dialog. Otherwise the server's state
                        // text is shown and book keeps its earlier value.
                        if (baseModle.getState() == 0 && baseModle.getResInfo() != null) {
                            book = baseModle.getResInfo();
                            nameText.setText(book.getName());
                            stateText.setText(book.getPrice());
                        } else {
                            stateText.setText(baseModle.getStateInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network and parsing errors land here. The text views are touched on the
                        // main thread because of observeOn above.
                        stateText.setText("加载失败，请稍后重试");
                    }
                });
    }

    /**
     * The order of the book for the user and sku, as JSON.
     */
    public String buildPayParams(String bookComId) {
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(ApplicationHolder.getApplication());
        JSONObject params = new JSONObject();
        try {
            params.put("bookComId", bookComId);
            // Without a stored user, userId and skuId are 0 and the order still builds. A
            // JSONException only logs, and what was put so far is returned.
            params.put("userId", user == null ? 0 : user.getUserId());
            params.put("skuId", user == null ? 0 : user.getSkuId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * Hands the order to payment; without a payment SDK the answer is "failed".
     */
    public void pay(String payParams) {
        Context context = ApplicationHolder.getApplication();
        Intent intent = new Intent(context.getPackageName() + ".book.wxpay");
        // Result -1 reaches the same receiver as the buy request and marks the order unpaid.
        intent.putExtra("result", -1);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void onPayFailed() {
        // The view may not exist yet or any more, hence the null check.
        if (stateText != null) {
            stateText.setText("支付失败，请重试");
        }
    }

    public void onPaySuccess() {
        // Only an added dialog is dismissed; otherwise the call does nothing.
        if (isAdded()) {
            dismiss();
        }
    }
}
