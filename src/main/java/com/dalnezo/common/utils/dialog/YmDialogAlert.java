/*
 * A custom dialog with a title, an HTML message, an optional image, and one or two buttons,
 * configured through chained setters before showing. onCreate inflates the layout, finds the
 * views, applies the settings through updateViews, binds the buttons to a YmDialogOnClickListener,
 * and starts a policy fetch. show runs updateViews again, so settings changed after creation still
 * appear. Links in the message open the user agreement or privacy policy, either inline from
 * fetched HTML or through PrivacyPolicyActivity. The buttons only notify the listener and leave
 * dismissal to it.
 */
package com.dalnezo.common.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.sdk.service.PrivacyManager;
import com.dalnezo.common.utils.page.activity.PrivacyPolicyActivity;
import com.dalnezo.sdk.channel.vivo.unionads.R;

public class YmDialogAlert extends Dialog implements View.OnKeyListener {
    private String agreementUrl;
    private Button negativeButton;
    private String negativeText;
    private Button positiveButton;
    private String positiveText;
    private TextView titleView;
    private TextView messageView;
    private String title;
    private String message;
    private ImageView imageView;
    private View columnLine;
    private Context context;
    /**
     * A value of -1 means unset, for the image and for both colors below. Because -1 as an ARGB
     * int is opaque white, passing white for a color counts as unset.
     */
    private int imageResId;
    private int positiveBackgroundColor;
    private int positiveTextColor;
    /**
     * True by default, which hides the negative button and its divider line.
     */
    private boolean single;
    /**
     * May be null; both button handlers check it before calling.
     */
    public YmDialogOnClickListener onClickBottomListener;
    private String privacyUrl;
    /**
     * Holds the latest detail dialog, which its confirm button dismisses.
     */
    private AlertDialog detailDialog;

    /**
     * The context is kept for the link handlers; showProtocolDetail casts it to Activity, so link
     * clicks need an Activity here.
     */
    public YmDialogAlert(Context context) {
        super(context, R.style.YmAlertDialog);
        this.detailDialog = null;
        this.positiveBackgroundColor = -1;
        this.positiveTextColor = -1;
        this.imageResId = -1;
        this.single = true;
        this.context = context;
    }

    public int getImageResId() {
        return this.imageResId;
    }

    public String getMessage() {
        return this.message;
    }

    public String getNegtive() {
        return this.negativeText;
    }

    public String getPositive() {
        return this.positiveText;
    }

    public int getPositiveBackgroundColor() {
        return this.positiveBackgroundColor;
    }

    public int getPositiveTextColor() {
        return this.positiveTextColor;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isSingle() {
        return this.single;
    }

    /**
     * Views must be found before updateViews uses them, and buttons bound after. Outside touches
     * are ignored, but back still cancels because the dialog stays cancelable.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ym_dialog_alert);
        setCanceledOnTouchOutside(false);
        initViews();
        updateViews();
        bindClickListeners();
        String gameCpName = SettingSp.getInstance().getStringValue("game_cp_name");
        PrivacyManager.getInstance().fetchPolicies(this.context, gameCpName);
    }

    /**
     * The setters only store values; they reach the screen on the next updateViews, which runs
     * from onCreate and show.
     */
    public YmDialogAlert setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public YmDialogAlert setMessage(String message) {
        this.message = message;
        return this;
    }

    public YmDialogAlert setNegtive(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public YmDialogAlert setOnClickBottomListener(YmDialogOnClickListener listener) {
        this.onClickBottomListener = listener;
        return this;
    }

    public YmDialogAlert setPositive(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public YmDialogAlert setPositiveBackgroundColor(int color) {
        this.positiveBackgroundColor = color;
        return this;
    }

    public YmDialogAlert setPositiveTextColor(int color) {
        this.positiveTextColor = color;
        return this;
    }

    public YmDialogAlert setSingle(boolean single) {
        this.single = single;
        return this;
    }

    public YmDialogAlert setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * On the first call, super.show runs onCreate, so updateViews runs twice; later calls refresh
     * from the current settings.
     */
    public void show() {
        super.show();
        updateViews();
    }

    private void initViews() {
        this.negativeButton = (Button) findViewById(R.id.negtive);
        this.positiveButton = (Button) findViewById(R.id.positive);
        this.titleView = (TextView) findViewById(R.id.title);
        this.messageView = (TextView) findViewById(R.id.message);
        this.imageView = (ImageView) findViewById(R.id.image);
        this.columnLine = findViewById(R.id.column_line);
    }

    /**
     * Requires initViews to have run. A null or empty title or image hides that view, and empty
     * button texts fall back to defaults.
     */
    private void updateViews() {
        if (!TextUtils.isEmpty(this.title)) {
            this.titleView.setText(this.title);
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.GONE);
        }
        // If the message is empty, the message view keeps whatever text it had before.
        if (!TextUtils.isEmpty(this.message)) {
            String gameCpName = SettingSp.getInstance().getStringValue("game_cp_name");
            LogUtil.i("C7SDK@YmDialogAlert", "gameCpName=" + gameCpName);
            // A null or empty "game_cp_name" selects fixed fallback URLs. The fields are reset on
            // each call and read at click time.
            if (!TextUtils.isEmpty(gameCpName)) {
                this.agreementUrl = SDKUtils.getAgreementUrl(gameCpName);
                this.privacyUrl = SDKUtils.getPrivacyUrl(gameCpName);
            } else {
                this.agreementUrl = "https://docs.example/doc/agreement";
                this.privacyUrl = "https://docs.example/doc/policy";
            }
            LogUtil.i("C7SDK@YmDialogAlert", "agreementUrl=" + this.agreementUrl);
            LogUtil.i("C7SDK@YmDialogAlert", "privacyUrl=" + this.privacyUrl);
            Uri.parse(this.agreementUrl);
            Uri.parse(this.privacyUrl);
            // The message is parsed as HTML so that its anchor tags become URLSpans, which the
            // loop below replaces.
            Spanned html = Html.fromHtml(this.message);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(html);
            // Replace each link in the message with a span that opens the agreement or privacy policy
            for (URLSpan urlSpan : spannableStringBuilder.getSpans(0, html.length(), URLSpan.class)) {
                // The range and flags are read before the old span is removed, so the new span
                // covers exactly the same text.
                int spanStart = spannableStringBuilder.getSpanStart(urlSpan);
                int spanEnd = spannableStringBuilder.getSpanEnd(urlSpan);
                int spanFlags = spannableStringBuilder.getSpanFlags(urlSpan);
                final String url = urlSpan.getURL();
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    public void onClick(View view) {
                        // Offline, a click only shows a toast and nothing opens.
                        if (!SDKUtils.isNetworkConnected(YmDialogAlert.this.context)) {
                            SDKUtils.showToast(YmDialogAlert.this.context, "请连接网络后打开！");
                        } else if (url.equals("UserAgreement.html")) {
                            SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                            String content = PrivacyManager.getInstance().getContent("getUserAgreement");
                            if (!TextUtils.isEmpty(content)) {
                                showProtocolDetail(YmDialogAlert.this.context, "用户协议", content);
                                return;
                            }
                            Intent intent = new Intent();
                            // This reads the enclosing agreementUrl field at click time, not a
                            // value captured when the span was built.
                            intent.putExtra("url", agreementUrl);
                            intent.setClass(YmDialogAlert.this.context, PrivacyPolicyActivity.class);
                            YmDialogAlert.this.context.startActivity(intent);
                        } else {
                            SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                            String privacyContent = PrivacyManager.getInstance().getContent("getPrivacyPolicy");
                            if (!TextUtils.isEmpty(privacyContent)) {
                                showProtocolDetail(YmDialogAlert.this.context, "隐私政策", privacyContent);
                                return;
                            }
                            Intent privacyIntent = new Intent();
                            privacyIntent.putExtra("url", privacyUrl);
                            privacyIntent.setClass(YmDialogAlert.this.context, PrivacyPolicyActivity.class);
                            YmDialogAlert.this.context.startActivity(privacyIntent);
                        }
                    }
                }, spanStart, spanEnd, spanFlags);
                // With the URLSpan removed, a tap runs only the handler above and not URLSpan's
                // own attempt to open the raw href.
                spannableStringBuilder.removeSpan(urlSpan);
            }
            this.messageView.setLinksClickable(true);
            // The spans receive taps only with LinkMovementMethod set on the view.
            this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
            this.messageView.setText(spannableStringBuilder);
        }
        if (this.positiveBackgroundColor != -1) {
            this.positiveButton.setBackgroundColor(this.positiveBackgroundColor);
        }
        // Without a custom text, the positive button reads "确定" and the negative button "取消".
        if (!TextUtils.isEmpty(this.positiveText)) {
            this.positiveButton.setText(this.positiveText);
        } else {
            this.positiveButton.setText("确定");
        }
        if (this.positiveTextColor != -1) {
            this.positiveButton.setTextColor(this.positiveTextColor);
        }
        if (!TextUtils.isEmpty(this.negativeText)) {
            this.negativeButton.setText(this.negativeText);
        } else {
            this.negativeButton.setText("取消");
        }
        if (this.imageResId != -1) {
            this.imageView.setImageResource(this.imageResId);
            this.imageView.setVisibility(View.VISIBLE);
        } else {
            this.imageView.setVisibility(View.GONE);
        }
        // In single mode the negative button and divider are hidden; otherwise both are made
        // visible again, so toggling single and calling show works both ways.
        if (this.single) {
            this.columnLine.setVisibility(View.GONE);
            this.negativeButton.setVisibility(View.GONE);
            return;
        }
        this.negativeButton.setVisibility(View.VISIBLE);
        this.columnLine.setVisibility(View.VISIBLE);
    }

    /**
     * Neither button dismisses the dialog; the listener must do so if needed.
     */
    private void bindClickListeners() {
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (YmDialogAlert.this.onClickBottomListener != null) {
                    YmDialogAlert.this.onClickBottomListener.onAgree();
                }
            }
        });
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (YmDialogAlert.this.onClickBottomListener != null) {
                    YmDialogAlert.this.onClickBottomListener.onExit();
                }
            }
        });
    }

    /**
     * Builds the same detail dialog as ProtocolDialog.showProtocolDialog but keeps it in an
     * instance field and leaves the window size unchanged. The back key closes it, outside touches
     * do not.
     */
    private void showProtocolDetail(Context context, String title, String htmlContent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DuiaAlertDialogBackground);
        View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.ttt_dialog_protocol_detail, null);
        TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_detail_title);
        TextView contentView = (TextView) dialogView.findViewById(R.id.dialog_detail_content);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(Html.fromHtml(htmlContent));
        titleView.setText(title);
        contentView.setText(spannableStringBuilder);
        //builder.setView 方法可以设置加载自定义的 View
        builder.setView(dialogView).setCancelable(true);
        AlertDialog dialog = builder.show();
        this.detailDialog = dialog;
        dialog.setCanceledOnTouchOutside(false);
        // The confirm button dismisses through detailDialog, so it closes the most recent detail
        // dialog from this alert.
        dialogView.findViewById(R.id.dialog_btn_detail_confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (YmDialogAlert.this.detailDialog != null) {
                    YmDialogAlert.this.detailDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returning true consumes the search key, and every other key passes through.
     */
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
