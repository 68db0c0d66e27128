/*
 * Preset cash keyboard that adds fixed amounts to an EditText. Six buttons inflated from a layout
 * each pass their amount to a writer, which reads the field's current text, adds the amount
 * through MoneyUtils and writes back the text from MoneyFormat. The buttons do nothing until
 * setEditText binds them to a writer, and after each press the optional text-change listener is
 * notified. Once the buttons exist, setBackground is redirected to them.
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

import java.math.BigDecimal;

public class CashInputView extends FrameLayout {

    private Button button100;
    private Button button200;
    private Button button500;
    private Button button1000;
    private Button button2000;
    private Button button5000;

    /**
     * Read at click time, so it may be set before or after setEditText; null means no
     * notification.
     */
    private CashTextChangeListener textChangeListener;

    public CashInputView(Context context) {
        super(context);
        inflateKeyboard();
    }

    public CashInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateKeyboard();
    }

    public CashInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateKeyboard();
    }

    private void inflateKeyboard() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the keyboard layout to this view, so the button lookups below search the
        // inflated children.
        inflater.inflate(R.layout.include_cash_keyboard, this, true);
        button100 = findViewById(R.id.button_100);
        button200 = findViewById(R.id.button_200);
        button500 = findViewById(R.id.button_500);
        button1000 = findViewById(R.id.button_1000);
        button2000 = findViewById(R.id.button_2000);
        button5000 = findViewById(R.id.button_5000);
    }

    /**
     * Replaces any earlier click listeners on all six buttons; each press first updates the field
     * through the writer, then notifies the text-change listener.
     */
    private void bindButtons(final CashAmountListener listener) {
        button100.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAmountSelected(100);
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged();
                }
            }
        });
        button200.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAmountSelected(200);
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged();
                }
            }
        });
        button500.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAmountSelected(500);
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged();
                }
            }
        });
        button1000.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAmountSelected(1000);
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged();
                }
            }
        });
        button2000.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAmountSelected(2000);
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged();
                }
            }
        });
        button5000.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAmountSelected(5000);
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged();
                }
            }
        });
    }

    @Override
    public void setBackground(Drawable background) {
        // The field stays null until inflateKeyboard runs, so this check tells a constructor-time
        // call apart from a later one; later calls style the six buttons and leave the container's
        // own background unchanged.
        if (button100 == null) {
            // Called from the View constructor before the keyboard is inflated.
            super.setBackground(background);
            return;
        }
        button100.setBackground(background);
        button200.setBackground(background);
        button500.setBackground(background);
        button1000.setBackground(background);
        button2000.setBackground(background);
        button5000.setBackground(background);
    }

    /**
     * Must be called before the buttons respond; calling it again rebinds them to a writer for the
     * new field.
     */
    public void setEditText(EditText editText) {
        bindButtons(new CashEditTextWriter(editText));
    }

    public void setOnTextChangeListener(final CashTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    private static class CashEditTextWriter implements CashAmountListener {

        private EditText editText;

        CashEditTextWriter(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onAmountSelected(int amount) {

            // A non-empty selection clears the whole field, so the pressed amount replaces the
            // selected value instead of being added to it.
            if (editText.getSelectionEnd() - editText.getSelectionStart() > 0) {
                editText.setText(null);
            }

            String editTextString = editText.getText().toString();
            // Substituting "0" for empty text also protects the check below: with an empty string,
            // indexOf returns -1, which equals length - 1, and substring(0, -1) would throw.
            editTextString = editTextString.isEmpty() ? "0" : editTextString;

            // Drop a trailing decimal separator
            int lastIndexOf = editTextString.indexOf(',');
            // Example: "12," has its comma at index 2, equal to length - 1, so the field is set to
            // "12"; "12,50" has it at index 2 with length 5 and is left as is.
            if (lastIndexOf == editTextString.length() - 1) {
                editText.setText(editTextString.substring(0, editTextString.length() - 1));
            }

            BigDecimal money = MoneyUtils.parseAmountOrZero(2, editTextString);

            // Presses accumulate: the pressed amount is added to the value parsed from the field
            // rather than replacing it.
            money = MoneyUtils.sum(money, MoneyUtils.fromInt(amount));

            editText.setText(MoneyFormat.formatAmount(money));
            // Moves the cursor to the end so further typing continues after the written amount.
            editText.setSelection(editText.getText().length());
        }
    }

    public interface CashTextChangeListener {
        void onTextChanged();
    }

    private interface CashAmountListener {
        void onAmountSelected(int amount);
    }
}
