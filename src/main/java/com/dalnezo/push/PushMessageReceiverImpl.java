/*
 * Receives push-service callbacks. It logs the registration id, and for pass-through messages it
 * runs the superclass handler, then shows the message text in a long toast and logs it.
 */
package com.dalnezo.push;

import android.content.Context;
import android.widget.Toast;

import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.dalnezo.common.utils.LogUtil;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    private static final String TAG = "C7SDK@PushMessageReceiverImpl";

    @Override
    public void onReceiveRegId(Context context, String regId) {
        LogUtil.i(TAG, " onReceiveRegId= " + regId);
    }

    /**
     * 透传消息回调
     */
    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        super.onTransmissionMessage(context, message);
        String msg = message.getMessage();
        // String concatenation turns a null message text into the word null rather than failing.
        Toast.makeText(context, " 收到透传通知： " + msg, Toast.LENGTH_LONG).show();
        LogUtil.i(TAG, " onTransmissionMessage= " + message.getMessage());

    }
}
