/*
 * Lifecycle callbacks of a component dialog: shown, confirmed, cancelled or closed.
 */
package com.dalnezo.component;

public interface ComDialogListener {
    void onCancel();

    void onClose();

    void onConfirm();

    void onShow();
}
