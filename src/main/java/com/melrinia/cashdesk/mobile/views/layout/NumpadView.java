/*
 * Builds a ten-digit keypad with cancel and backspace keys from a layout and forwards each key
 * press to one optional listener. The constructor inflates the layout, wires a click listener to
 * every button, and keeps the cancel button so its label can be changed later. Each click reads
 * the listener at the moment of the press, so setKeyListener may be called at any time, and a null
 * listener simply drops presses. setEnabled passes the enabled state down to the inflated
 * children.
 */
package com.melrinia.cashdesk.mobile.views.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.horeca.R;

public class NumpadView extends FrameLayout {

    /**
     * Callback for key presses; each method runs on the click that caused it, and digits arrive as
     * the characters '0' to '9'.
     */
    public interface KeyListener2 {

        void onDigit(char digit);

        void onCancel();

        void onBackspace();

    }

    private final ViewGroup keypad;
    private final TextView cancelButton;
    /**
     * Null until setKeyListener is called; while it is null every press is ignored.
     */
    private KeyListener2 keyListener;

    public NumpadView(Context context) {
        this(context, null, 0);
    }

    public NumpadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumpadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // keypad is this NumpadView itself and its children are the inflated views.
        keypad = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_numpad, this);
        findViewById(R.id.button_1).setOnClickListener(new DigitButtonListener('1'));
        findViewById(R.id.button_2).setOnClickListener(new DigitButtonListener('2'));
        findViewById(R.id.button_3).setOnClickListener(new DigitButtonListener('3'));
        findViewById(R.id.button_4).setOnClickListener(new DigitButtonListener('4'));
        findViewById(R.id.button_5).setOnClickListener(new DigitButtonListener('5'));
        findViewById(R.id.button_6).setOnClickListener(new DigitButtonListener('6'));
        findViewById(R.id.button_7).setOnClickListener(new DigitButtonListener('7'));
        findViewById(R.id.button_8).setOnClickListener(new DigitButtonListener('8'));
        findViewById(R.id.button_9).setOnClickListener(new DigitButtonListener('9'));
        findViewById(R.id.button_0).setOnClickListener(new DigitButtonListener('0'));
        // Kept in a field because setCancelText changes its label after construction.
        cancelButton = (TextView) findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyListener != null) {
                    keyListener.onCancel();
                }
            }
        });
        findViewById(R.id.button_backspace).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyListener != null) {
                    keyListener.onBackspace();
                }
            }
        });
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // An unchanged state returns early, so the children are not touched again.
        if (enabled == isEnabled()) {
            return;
        }
        for (int i = 0; i < keypad.getChildCount(); i++) {
            keypad.getChildAt(i).setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public void setKeyListener(KeyListener2 keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * Binds one fixed digit character to a button, so all ten digit buttons share one listener
     * class.
     */
    private class DigitButtonListener implements OnClickListener {
        private final char digit;

        private DigitButtonListener(char digit) {
            this.digit = digit;
        }

        @Override
        public void onClick(View v) {
            if (keyListener != null) {
                keyListener.onDigit(digit);
            }
        }
    }

}
