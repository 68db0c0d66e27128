/*
 * Preset discount keyboard built like the cash keyboard. Six buttons inflated from a layout pass
 * the fixed values 5, 10, 15, 25, 30 and 50 to a writer bound by setEditText, and each press then
 * notifies the optional text-change listener. Unlike the cash keyboard, the writer replaces the
 * field's text with the pressed value instead of adding to it. Once inflation has assigned the
 * buttons, setBackground is redirected to them.
 */
package com.melrinia.cashdesk.mobile.views.custom_views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.horeca.R;

public class DiscountInputView extends FrameLayout {

    private Button button5;
    private Button button10;
    private Button button15;
    private Button button25;
    private Button button30;
    private Button button50;

    /**
     * Checked on each click, so it can be set in any order relative to setEditText; null skips
     * notification.
     */
    private DiscountTextChangeListener textChangeListener;

    public DiscountInputView(Context context) {
        super(context);
        inflateKeyboard();
    }

    public DiscountInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateKeyboard();
    }

    public DiscountInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateKeyboard();
    }

    private void inflateKeyboard() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.include_discount_keyboard, this, true);
        button5 = findViewById(R.id.button_5);
        button10 = findViewById(R.id.button_10);
        button15 = findViewById(R.id.button_15);
        button25 = findViewById(R.id.button_25);
        button30 = findViewById(R.id.button_30);
        button50 = findViewById(R.id.button_50);
    }

    /**
     * Each call sets new click listeners on all six buttons, dropping those from an earlier call;
     * a press writes the value first and notifies the listener after, so the listener sees the
     * updated text.
     */
    private void bindButtons(final DiscountAmountListener listener) {
        button5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAmountSelected(5);
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged();
                }
            }
        });
        button10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAmountSelected(10);
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged();
                }
            }
        });
        button15.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAmountSelected(15);
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged();
                }
            }
        });
        button25.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAmountSelected(25);
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged();
                }
            }
        });
        button30.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAmountSelected(30);
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged();
                }
            }
        });
        button50.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAmountSelected(50);
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged();
                }
            }
        });
    }

    @Override
    public void setBackground(Drawable background) {
        // button5 is assigned only in inflateKeyboard, so null marks a call made while the
        // superclass constructor is still applying attributes; after that the drawable goes to
        // every button instead of this layout.
        if (button5 == null) {
            // Called from the View constructor before the keyboard is inflated.
            super.setBackground(background);
            return;
        }
        button5.setBackground(background);
        button10.setBackground(background);
        button15.setBackground(background);
        button25.setBackground(background);
        button30.setBackground(background);
        button50.setBackground(background);
    }

    /**
     * The buttons stay inert until this binds them to a writer for the given field.
     */
    public void setEditText(EditText editText) {
        bindButtons(new DiscountEditTextWriter(editText));
    }

    public void setOnTextChangeListener(final DiscountTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    private static class DiscountEditTextWriter implements DiscountAmountListener {

        private EditText editText;

        DiscountEditTextWriter(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onAmountSelected(int amount) {

            if (editText.getSelectionEnd() - editText.getSelectionStart() > 0) {
                editText.setText(null);
            }

            String editTextString = editText.getText().toString();
            // The "0" fallback keeps the check below from matching an empty string, where indexOf
            // gives -1, equal to length - 1, and substring(0, -1) would throw.
            editTextString = editTextString.isEmpty() ? "0" : editTextString;

            // Drop a trailing decimal separator
            int lastIndexOf = editTextString.indexOf('.');
            // Example: "10." has its point at index 2 and length 3, so the field is briefly set to
            // "10"; this checks '.' where the cash keyboard checks ','.
            if (lastIndexOf == editTextString.length() - 1) {
                editText.setText(editTextString.substring(0, editTextString.length() - 1));
            }

            // The final text depends only on the pressed value: parsed with the argument 0 and
            // formatted, it overwrites whatever the earlier steps left, so pressing 10 then 15
            // leaves the field showing the formatted 15.
            editText.setText(MoneyFormat.formatAmount(MoneyUtils.parseAmountOrZero(0, String.valueOf(amount))));
            // Places the cursor after the new text.
            editText.setSelection(editText.getText().length());
        }
    }

    public interface DiscountTextChangeListener {
        void onTextChanged();
    }

    private interface DiscountAmountListener {
        void onAmountSelected(int amount);
    }
}
