/*
 * Builds and shows dialogs directly with the platform AlertDialog, and each button forwards to
 * exactly one ComDialogListener method.
 */
package com.dalnezo.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Ready-made dialogs of the SDK.
 */
public class YmComponentApi {

    /**
     * Asks the player for a review. Confirm, cancel and close each dismiss the dialog and report
     * to the listener; onShow when it appears.
     */
    public static void showCommentGuideDialog(Activity activity, final ComDialogListener listener) {
        // The dialog is not cancelable, so the back key and touches outside it do not dismiss it.
        // The three buttons are the only way out, and AlertDialog dismisses itself after any
        // button click. listener is called with no null check, so it must be non-null.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("喜欢这款游戏吗？")
                .setMessage("给我们一个好评吧！")
                .setPositiveButton("去好评", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setNeutralButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClose();
                    }
                })
                .setCancelable(false)
                .create();
        // The show listener is attached before show() so that onShow fires for this display.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onShow();
            }
        });
        // Like any dialog show, this needs a live activity and the UI thread.
        dialog.show();
    }
}
