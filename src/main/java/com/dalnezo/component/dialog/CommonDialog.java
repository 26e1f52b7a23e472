/*
 * Builds a non-cancelable dialog with a title, a scrollable description and either a two-button
 * row or a single confirm button. Each setter returns the same instance, so calls can be chained
 * before show(). Confirm text and colours are written to both confirm views, so either layout
 * shows them. setRequestPermissionDialog is a preset built from these same setters.
 */
package com.dalnezo.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalnezo.sdk.channel.vivo.unionads.R;

public class CommonDialog extends Dialog {

    /**
     * Alias of this that every setter returns, which is what lets calls be chained.
     */
    CommonDialog self = this;
    Context context;

    TextView titleView;
    TextView confirmView;

    TextView yesButton;     //当仅出现一个按钮时的确认按钮样式

    TextView cancelView;
    TextView descView;

    View greyLine;          //两个按钮的灰色分割线
    View doubleBtnLayout;   //两个按钮的总布局
    View singleBtnLayout;   //单按钮的总布局

    public CommonDialog(@NonNull Context context) {

        super(context);
        this.context = context;
        // The content view is set in the constructor, not in onCreate, so the findViewById calls
        // below already find their views and setters can run right after construction.
        setContentView(R.layout.ym_dialog_common);
        titleView = findViewById(R.id.tv_title);
        confirmView = findViewById(R.id.tv_confirm);
        yesButton = findViewById(R.id.btn_yes);
        cancelView = findViewById(R.id.tv_cancel);
        greyLine = findViewById(R.id.grey_line);
        doubleBtnLayout = findViewById(R.id.doubleBtn);
        singleBtnLayout = findViewById(R.id.singleBtn);
        descView = findViewById(R.id.tv_des);
        // Lets a long description scroll inside its text view; the permission preset replaces this
        // with link movement.
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());
        EditText feedbackContent = findViewById(R.id.tv_feeback);
        getWindow().setBackgroundDrawableResource(R.color.common_white);
        // Neither an outside tap nor the back key closes this dialog, so dismissing is left to the
        // button listeners.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

    }

    public  CommonDialog title(String title) {

        titleView.setText(title);
        return self;
    }

    public  CommonDialog titleBackground(@ColorInt int color) {

        titleView.setBackgroundColor(color);
        return self;
    }

    public CommonDialog content(String content) {

        descView.setText(content);
        return self;

    }

    /**
     * Setting a listener does not dismiss the dialog; the listener has to call dismiss itself if
     * the dialog should close.
     */
    public CommonDialog setCancelClick(View.OnClickListener listener) {

        cancelView.setOnClickListener(listener);
        return self;
    }

    public CommonDialog setConfirmClick(View.OnClickListener listener) {

        confirmView.setOnClickListener(listener);
        return self;
    }

    public CommonDialog confirmColor(@ColorInt int color) {

        confirmView.setTextColor(color);
        yesButton.setTextColor(color);
        return self;
    }

    public CommonDialog confirmBgColor(@ColorInt int color) {

        confirmView.setBackgroundColor(color);
        yesButton.setBackgroundColor(color);
        return self;
    }

    public CommonDialog cancelColor(@ColorInt int color) {

        cancelView.setTextColor(color);
        return self;
    }

    public CommonDialog cancelBgColor(@ColorInt int color) {

        cancelView.setBackgroundColor(color);
        return self;
    }

    public CommonDialog setCancel(String text) {

        cancelView.setText(text);
        return self;
    }

    public CommonDialog setConfirm(String text) {

        confirmView.setText(text);
        yesButton.setText(text);
        return self;
    }

    /**
     * Shows the single-button layout and hides the two-button row and its divider; no method here
     * switches back.
     */
    public CommonDialog hideCancel() {
        singleBtnLayout.setVisibility(View.VISIBLE);
        doubleBtnLayout.setVisibility(View.GONE);
        greyLine.setVisibility(View.GONE);
        return self;
    }

    /**
     * 用于权限申请的提示弹窗
     */
    public CommonDialog setRequestPermissionDialog() {

        // Permission-prompt preset: fake bold draws the default typeface as bold, the description
        // turns dark grey and gets fixed two-item text, and the buttons get their own labels with
        // a grey cancel colour.
        titleView.getPaint().setFakeBoldText(true);
        descView.setTextColor(Color.parseColor("#545454"));
        descView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannableString = new SpannableString("1." + "设备信息权限\n" +
                "仅用于获取（IMEI、OAID、Android ID）以确保游戏进度。\n\n" +
                "2.存储权限\n" +
                "仅用于存储游戏中需要的图片信息。");
        descView.setText(spannableString);
        // The title wraps the app name from resources in quotes; the chain works because each
        // setter returns self.
        title("\"" + context.getString(R.string.app_name) + "\"" + "正在申请以下权限")
                .setCancel("暂不授权").cancelColor(ContextCompat.getColor(context, R.color.disagree_grey))
                .setConfirm("去授权");

        return self;
    }

}
