/*
 * Receives taps on YmDialogAlert's positive and negative buttons as onAgree and onExit.
 */
package com.dalnezo.common.utils.dialog;

public interface YmDialogOnClickListener {

    void onAgree();

    void onExit();

}
