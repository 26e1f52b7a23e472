/*
 * Receives the consent choice from ProtocolDialog's agree and refuse buttons.
 */
package com.dalnezo.common.utils.dialog;

public interface ProtocolDialogListener {

    void onAgree();

    void onDisagree();

}
