/*
 * Forwards telephone call-state changes to a DuiaLivingKitProxy. Any broadcast other than a new
 * outgoing call registers phoneListener with the TelephonyManager. From then on, ringing and
 * off-hook both call receiverPhoneBussy with the number, and idle calls receiverPhoneIdle.
 * Outgoing-call broadcasts are only logged, and release unregisters the listener.
 */
package duia.living.sdk.living.play.manager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;

/**
 * 电话所用的广播接收器
 */
public class PhoneBroadcastReceiver extends BroadcastReceiver {
    DuiaLivingKitProxy mProxy;

    /**
     * Held in a field so onReceive and release pass the same instance to listen, which lets
     * release stop it.
     */
    PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    LoggerHelper.e("onCallStateChanged>>[state, incomingNumber]>>" + "挂断:" + incomingNumber, "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    mProxy.receiverPhoneIdle();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    LoggerHelper.e("onCallStateChanged>>[state, incomingNumber]>>" + "响铃:" + "来电号码" + incomingNumber, "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    mProxy.receiverPhoneBussy(incomingNumber);
                    break;
                // An answered call is reported exactly like a ringing one, so the proxy sees both
                // as busy.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    LoggerHelper.e("onCallStateChanged>>[state, incomingNumber]>>" + "接听:" + "接听号码" + incomingNumber, "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    mProxy.receiverPhoneBussy(incomingNumber);
                    break;
            }
        }
    };
    public PhoneBroadcastReceiver(DuiaLivingKitProxy player) {
        mProxy=player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An outgoing call only logs the dialled number and does not register the call-state
        // listener.
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            LoggerHelper.e("onReceive>>[context, intent]>>" + "call OUT:" + intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER), "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        } else {
            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    /**
     * Stops the call-state listener that onReceive registered; the owner calls it when it
     * unregisters this receiver.
     */
    public void release(Context context) {
        TelephonyManager tm =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE clears every event for this listener, so the proxy gets no more call-state
        // callbacks.
        tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }
}
