/*
 * Answer of a two-button dialog: confirm or cancel, with no close or show events.
 */
package com.dalnezo.sdk.api;

/**
 * Answer of a two-button dialog (privacy consent, exit).
 */
public interface YmDialogListener {
    void onConfirm();

    void onCancel();
}
