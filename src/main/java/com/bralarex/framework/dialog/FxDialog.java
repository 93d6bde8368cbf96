/*
 * Two-button dialog over a fixed layout: the constructor looks up the title, message, divider and
 * both buttons, and one click listener sends left-button clicks to onLeftBtn and all others to
 * onRightBtn, each with the stored floag value. The setters change the texts and visibilities of
 * those views.
 */
package com.bralarex.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralarex.zsdp.superdist.R;

/**
 * 两个按钮的提示框。Fields stay private: anonymous subclasses use names of their enclosing class.
 */
public abstract class FxDialog extends Dialog {

    private TextView tvTitle, tvMessage, btnLeft, btnRight;
    private View msgPanel, line;
    /**
     * Passed to both callbacks; 0 until setFloag is called.
     */
    private int floag;

    public FxDialog(Context context) {
        super(context, R.style.transparentDialog);
        // The layout is set before the lookups, which would otherwise find no views.
        setContentView(R.layout.dialog);
        tvTitle = (TextView) findViewById(R.id.title);
        tvMessage = (TextView) findViewById(R.id.message);
        msgPanel = findViewById(R.id.scrollView);
        line = findViewById(R.id.dialog_line);
        btnLeft = (TextView) findViewById(R.id.dialog_one);
        btnRight = (TextView) findViewById(R.id.dialog_two);
        // click is a field initialised before this constructor body runs, so it is not null here.
        btnLeft.setOnClickListener(click);
        btnRight.setOnClickListener(click);
    }

    public abstract void onRightBtn(int floag);

    public abstract void onLeftBtn(int floag);

    /**
     * The value handed to the button callbacks, read at click time.
     */
    public void setFloag(int floag) {
        this.floag = floag;
    }

    private final View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnLeft) {
                onLeftBtn(floag);
            } else {
                onRightBtn(floag);
            }
        }
    };

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        tvTitle.setText(titleId);
    }

    public TextView getTitle() {
        return tvTitle;
    }

    /**
     * Sets the message and shows the message area again.
     */
    public void setMessage(CharSequence message) {
        tvMessage.setText(message);
        // Shown again in case setMessageHide had hidden it.
        msgPanel.setVisibility(View.VISIBLE);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void setMessageHide(int visibility) {
        msgPanel.setVisibility(visibility);
    }

    public void setLeftBtnHide(int visibility) {
        btnLeft.setVisibility(visibility);
        // The divider goes with the left button, so a one-button dialog shows no stray line.
        line.setVisibility(visibility);
    }

    public void setLeftBtnText(int textId) {
        btnLeft.setText(textId);
    }

    public void setRightBtnText(int textId) {
        btnRight.setText(textId);
    }
}
