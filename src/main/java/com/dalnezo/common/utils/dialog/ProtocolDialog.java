package com.dalnezo.common.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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

/**
 * Static helper for the consent dialog and the document detail dialog. The consent choice is
 * stored in SettingSp under "privacy_policy_agree".
 */
public class ProtocolDialog {

    /**
     * Only the most recently shown dialog is kept. A second show() replaces it, and the agree and
     * refuse buttons then dismiss whichever dialog was shown last.
     */
    private static AlertDialog protocolDialog;
    private static AlertDialog protocolDetailDialog;
    /**
     * Set on each show() and read later by the tap handlers, so a tap uses the URLs from the
     * latest call.
     */
    private static String agreementUrl;
    private static String privacyUrl;

    public static boolean isUserAgreeAgreement() {
        return SettingSp.getInstance().getBooleanValue("privacy_policy_agree");
    }

    public static void setUserAgreeAgreement(boolean z) {
        SettingSp.getInstance().setBooleanValue("privacy_policy_agree", z);
    }

    /**
     * context must be an Activity. Otherwise the cast below throws, the catch swallows it, no
     * dialog appears and neither listener method is called.
     */
    public static void show(Context context, ProtocolDialogListener protocolDialogListener) {
        try {
            final String gameCpName = SettingSp.getInstance().getStringValue("game_cp_name");
            LogUtil.i("C7SDK@ProtocolDialog", "GameCpName: " + gameCpName);
            // Requested before the dialog is built so the tap handlers can later ask
            // PrivacyManager for the document text.
            PrivacyManager.getInstance().fetchPolicies(context, gameCpName);
            // Without a game_cp_name, fixed URLs are used instead of ones derived from the name.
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
            View inflate = ((Activity) context).getLayoutInflater().inflate(R.layout.ttt_protocol_dialog_layout, null);
            TextView textView = (TextView) inflate.findViewById(R.id.text5);
            textView.setClickable(true);
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Stores the tap time under "splash_close_time_millis" before any document is
                    // opened.
                    SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                    String content = PrivacyManager.getInstance().getContent("getUserAgreement");
                    // Null or empty content falls back to opening the URL in
                    // PrivacyPolicyActivity.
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
            TextView textView2 = (TextView) inflate.findViewById(R.id.text7);
            textView2.setClickable(true);
            textView2.setOnClickListener(new View.OnClickListener() {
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
            TextView textView3 = (TextView) inflate.findViewById(R.id.dialog_no);
            textView3.setClickable(true);
            textView3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The flag is saved before the listener runs, so isUserAgreeAgreement()
                    // already returns false inside onDisagree.
                    ProtocolDialog.setUserAgreeAgreement(false);
                    protocolDialogListener.onDisagree();
                    if (ProtocolDialog.protocolDialog != null) {
                        ProtocolDialog.protocolDialog.dismiss();
                    }
                }
            });
            // 创建同意按钮 并绑定监听事件
            inflate.findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Same order as refusal: the stored flag is already true when onAgree runs.
                    ProtocolDialog.setUserAgreeAgreement(true);
                    protocolDialogListener.onAgree();
                    if (ProtocolDialog.protocolDialog != null) {
                        ProtocolDialog.protocolDialog.dismiss();
                    }
                }
            });

            //builder.setView 方法可以设置加载自定义的 View
            builder.setView(inflate).setCancelable(false);
            // The dialog is not cancelable and, below, not closed by outside touches, so only the
            // two buttons close it.
            AlertDialog create = builder.create();
            create.show();
            // Stored only after show(). The buttons can be tapped only once the dialog is visible,
            // so their handlers always find it set.
            protocolDialog = create;

            Window window = create.getWindow();
            if (create != null && window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, so the window sizes to its
                    // layout and sits centred.
                    attributes.width = -2;
                    attributes.height = -2;
                    attributes.gravity = 17;
                    window.setAttributes(attributes);
                }
            }
            create.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows str as the title and str2, parsed as HTML, as the body. context must be an Activity.
     * Back dismisses it, but outside touches do not.
     */
    public static void showProtocolDialog(Context context, String str, String str2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DuiaAlertDialogBackground);
        View inflate = ((Activity) context).getLayoutInflater().inflate(R.layout.ttt_dialog_protocol_detail, null);
        TextView textView = (TextView) inflate.findViewById(R.id.dialog_detail_title);
        TextView textView2 = (TextView) inflate.findViewById(R.id.dialog_detail_content);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(Html.fromHtml(str2));
        textView.setText(str);
        textView2.setText(spannableStringBuilder);
        //builder.setView 方法可以设置加载自定义的 View
        builder.setView(inflate).setCancelable(true);
        AlertDialog show = builder.show();
        // Kept so the confirm button can dismiss it. A newer detail dialog replaces the reference.
        protocolDetailDialog = show;
        show.setCanceledOnTouchOutside(false);
        Window window = show.getWindow();
        if (show != null && window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                attributes.width = -2;
                attributes.height = -2;
                attributes.gravity = 17;
                window.setAttributes(attributes);
            }
        }
        inflate.findViewById(R.id.dialog_btn_detail_confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ProtocolDialog.protocolDetailDialog != null) {
                    ProtocolDialog.protocolDetailDialog.dismiss();
                }
            }
        });
    }

}
