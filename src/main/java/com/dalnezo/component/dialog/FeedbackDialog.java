/*
 * Shows a themed dialog with a contact line and one OK button, passes taps to an optional callback
 * and swallows the search key. Views only exist after onCreate, which runs inside the first
 * show(). So setContact just stores the string, and show() writes it to the view each time.
 */
package com.dalnezo.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalnezo.sdk.channel.vivo.unionads.R;

public class FeedbackDialog extends Dialog implements View.OnKeyListener {

    private Button okButton;

    private TextView contactView;

    private String contact;

    public interface FeedbackDialogOnClickListener
    {
        public void onClick();
    }

    private FeedbackDialogOnClickListener bottomListener;

    public FeedbackDialog(@NonNull Context context) {
        super(context, R.style.YmFeedbackDialog);
    }

    private void initViews()
    {
        contactView = findViewById(R.id.tvContact);
        okButton = findViewById(R.id.okBtn);
    }

    private void fillContact()
    {
        contactView.setText(contact);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ym_dialog_feedback);
        // Outside taps don't close it, but the back key still can, since cancelable is left at its
        // default.
        setCanceledOnTouchOutside(false);

        // Views must be found before the contact is filled or the listener bound, or both would
        // touch null fields.
        initViews();
        fillContact();
        bindClickListener();
        // The dialog hands every key to its own listener first, so the search key is blocked there.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return FeedbackDialog.this.onKey(getWindow().getDecorView(), keyCode, event);
            }
        });
    }

    public FeedbackDialog setContact(String contact)
    {
        this.contact = contact;

        return  this;
    }

    public FeedbackDialog setOnClickBottomListener(FeedbackDialogOnClickListener listener) {
        this.bottomListener = listener;

        return this;
    }

    @Override
    public void show()
    {
        super.show();

        // Writing after super.show() keeps a contact set between shows up to date; on the first
        // show, onCreate has already filled it inside super.show().
        fillContact();
    }

    private void bindClickListener() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing; the button never dismisses the dialog
                // on its own.
                if ( bottomListener != null ) {
                    bottomListener.onClick();
                }
            }
        });
    }

    //屏蔽搜索键
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning true consumes the search key; every other key returns false and gets normal
        // handling, back included.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return false;
    }

}
