/*
 * Shows a consent dialog with links to a user agreement and a privacy policy, plus agree and
 * refuse buttons. Each button stores its choice as a boolean under "privacy_policy_agree" in
 * SettingSp, notifies a ProtocolDialogListener, and closes the dialog. A link first asks
 * PrivacyManager for fetched HTML and shows it in a detail dialog. If there is none, it opens
 * PrivacyPolicyActivity with a URL built from "game_cp_name". The dialogs and URLs are held in
 * static fields, so every show call replaces what the handlers of earlier dialogs read.
 */
package com.dalnezo.common.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.sdk.service.PrivacyManager;
import com.dalnezo.common.utils.page.activity.PrivacyPolicyActivity;
import com.dalnezo.sdk.channel.vivo.unionads.R;

public class ProtocolDialog {

    /**
     * Holds the dialog from the latest show call. The agree and refuse handlers of every dialog
     * dismiss whatever this field holds when they run.
     */
    private static AlertDialog protocolDialog;
    /**
     * Holds the detail dialog from the latest showProtocolDialog call, which its confirm button
     * dismisses.
     */
    private static AlertDialog protocolDetailDialog;
    /**
     * Set on each show call and read when a link is clicked, not when it is bound, so a later show
     * call changes what an open dialog's link loads.
     */
    private static String agreementUrl;
    private static String privacyUrl;

    /**
     * Reads the value last written by setUserAgreeAgreement, which the agree and refuse buttons
     * call before notifying the listener.
     */
    public static boolean isUserAgreeAgreement() {
        return SettingSp.getInstance().getBooleanValue("privacy_policy_agree");
    }

    public static void setUserAgreeAgreement(boolean agree) {
        SettingSp.getInstance().setBooleanValue("privacy_policy_agree", agree);
    }

    /**
     * context must be an Activity; otherwise the cast below throws, the catch swallows it, and no
     * dialog appears. The listener is called without a null check when a button is clicked,
     * outside this try.
     */
    public static void show(Context context, ProtocolDialogListener protocolDialogListener) {
        try {
            final String gameCpName = SettingSp.getInstance().getStringValue("game_cp_name");
            LogUtil.i("C7SDK@ProtocolDialog", "GameCpName: " + gameCpName);
            // Policy fetching starts before the view is built. The links call getContent only on
            // click, so whatever has been stored by then decides between the inline detail dialog
            // and the web page.
            PrivacyManager.getInstance().fetchPolicies(context, gameCpName);
            // A null or empty name selects fixed fallback URLs instead of ones built from the
            // name.
            if (!TextUtils.isEmpty(gameCpName)) {
                agreementUrl = SDKUtils.getAgreementUrl(gameCpName);
                privacyUrl = SDKUtils.getPrivacyUrl(gameCpName);
            } else {
                agreementUrl = "https://docs.example/doc/policy";
                privacyUrl = "https://docs.example/doc/policy";
            }
            LogUtil.i("C7SDK@ProtocolDialog", "agreementUrl=" + agreementUrl);
            LogUtil.i("C7SDK@ProtocolDialog", "privacyUrl=" + privacyUrl);
            // 创建协议对话框构建器
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DuiaAlertDialogBackground);
            // 创建弹出框
            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.ttt_protocol_dialog_layout, null);
            TextView agreementLink = (TextView) dialogView.findViewById(R.id.text5);
            agreementLink.setClickable(true);
            agreementLink.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Every link handler in this class and in YmDialogAlert writes the current
                    // time under "splash_close_time_millis" before showing the policy.
                    SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                    String content = PrivacyManager.getInstance().getContent("getUserAgreement");
                    // Fetched HTML takes priority; null or empty content falls back to opening the
                    // activity with the stored URL.
                    if (!TextUtils.isEmpty(content)) {
                        showProtocolDialog(context, "用户协议", content);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("url", agreementUrl);
                        intent.setClass(context, PrivacyPolicyActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            TextView privacyLink = (TextView) dialogView.findViewById(R.id.text7);
            privacyLink.setClickable(true);
            privacyLink.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                    String content = PrivacyManager.getInstance().getContent("getPrivacyPolicy");
                    if (!TextUtils.isEmpty(content)) {
                        showProtocolDialog(context, "隐私政策", content);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("url", privacyUrl);
                        intent.setClass(context, PrivacyPolicyActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            // 创建拒绝按钮 并绑定监听事件
            TextView refuseButton = (TextView) dialogView.findViewById(R.id.dialog_no);
            refuseButton.setClickable(true);
            refuseButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The choice is stored before onDisagree runs, so a listener that calls
                    // isUserAgreeAgreement already sees false.
                    ProtocolDialog.setUserAgreeAgreement(false);
                    protocolDialogListener.onDisagree();
                    if (ProtocolDialog.protocolDialog != null) {
                        ProtocolDialog.protocolDialog.dismiss();
                    }
                }
            });
            // 创建同意按钮 并绑定监听事件
            dialogView.findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The same order applies here: true is stored first, then onAgree runs, then
                    // the dialog is dismissed.
                    ProtocolDialog.setUserAgreeAgreement(true);
                    protocolDialogListener.onAgree();
                    if (ProtocolDialog.protocolDialog != null) {
                        ProtocolDialog.protocolDialog.dismiss();
                    }
                }
            });

            //builder.setView 方法可以设置加载自定义的 View
            builder.setView(dialogView).setCancelable(false);
            // With setCancelable(false) set on the builder, the back key does nothing, so only the
            // two buttons close this dialog.
            AlertDialog dialog = builder.create();
            dialog.show();
            // The field is assigned right after show and before any click can reach the handlers
            // that dismiss through it.
            protocolDialog = dialog;

            // The window is sized to wrap its content and centered once the dialog is showing.
            Window window = dialog.getWindow();
            if (dialog != null && window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    attributes.gravity = Gravity.CENTER;
                    window.setAttributes(attributes);
                }
            }
            // Together with the non-cancelable builder, this leaves the agree and refuse buttons
            // as the only way out.
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the title, and htmlContent parsed as HTML as the body. context must be an Activity.
     * Back dismisses it, but outside touches do not.
     */
    public static void showProtocolDialog(Context context, String title, String htmlContent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DuiaAlertDialogBackground);
        View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.ttt_dialog_protocol_detail, null);
        TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_detail_title);
        TextView contentView = (TextView) dialogView.findViewById(R.id.dialog_detail_content);
        // The body is parsed as HTML, so tags set its styling rather than appearing as text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(Html.fromHtml(htmlContent));
        titleView.setText(title);
        contentView.setText(spannableStringBuilder);
        //builder.setView 方法可以设置加载自定义的 View
        builder.setView(dialogView).setCancelable(true);
        // The builder creates and shows the dialog in one step, so its window exists for the
        // sizing below.
        AlertDialog dialog = builder.show();
        protocolDetailDialog = dialog;
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (dialog != null && window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.gravity = Gravity.CENTER;
                window.setAttributes(attributes);
            }
        }
        // The confirm button dismisses through the static field, which points at the most recently
        // shown detail dialog.
        dialogView.findViewById(R.id.dialog_btn_detail_confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ProtocolDialog.protocolDetailDialog != null) {
                    ProtocolDialog.protocolDetailDialog.dismiss();
                }
            }
        });
    }

}
