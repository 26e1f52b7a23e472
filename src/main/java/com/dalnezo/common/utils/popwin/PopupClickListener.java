/*
 * Callback contract that receives only the position of the float-menu entry that was clicked.
 */
package com.dalnezo.common.utils.popwin;

/**
 * Click on an entry of the float menu: 0 agreement, 1 privacy policy, 2 contact e-mail.
 */
public interface PopupClickListener {
    void click(int position);
}
