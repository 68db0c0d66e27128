/*
 * Helpers that attach text watchers to form fields and check their contents, showing an error on
 * the field when a check fails. Every validate method returns true when the field is invalid and
 * false when it passes, so results can be OR-ed to detect any failure. Only validateRequired and
 * validateInn clear an earlier error on success; the others leave it for clearErrorOnType or the
 * caller to remove. addAmount and setTextOrDash write values back into views.
 */
package com.melrinia.cashdesk.mobile.util;

import android.text.Editable;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.common.inputfilter.SimpleTextWatcher;
import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.math.BigDecimal;

/**
 * Набор методом для валидации форм
 */
public class FormValidator {

    public static void clearErrorOnType(final TextInputLayout layout) {
        layout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                layout.setError(null);
                // Disabling the error also collapses the space the layout reserves for it, not
                // only the text.
                layout.setErrorEnabled(false);
            }
        });
    }

    public static void clearErrorOnType(final AutoCompleteTextView view) {
        view.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears the error set on the view.
                view.setError(null);
            }
        });
    }

    public static void removeNewlines(final TextInputLayout layout) {
        layout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (layout.getEditText().getText().toString().contains("\n")) {
                    // setText triggers this watcher again, but the second pass finds no newline
                    // and stops.
                    layout.getEditText().setText(editable.toString().replaceAll("\n", ""));
                    // The caret is moved to the end because setText does not keep its position.
                    layout.getEditText().setSelection(layout.getEditText().getText().length());
                }
            }
        });
    }

    public static boolean validateRequired(TextInputLayout layout, String message) {
        String value = layout.getEditText().getText().toString();
        // Blank text is an error; on success the previous error is cleared.
        if (CommonUtils.isNullOrBlank(value)) {
            layout.setError(message);
            return true;
        }
        layout.setError(null);
        return false;
    }

    public static boolean validateChecked(CheckBox view, String message) {
        // Only reports an error for an unchecked box; it never clears one.
        String error = view.isChecked() ? null : message;
        if (error != null) {
            view.setError(error);
            return true;
        }
        return false;
    }

    public static boolean validatePhone(TextInputLayout layout, String message) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        boolean isValid = true;
        try {
            // With a null region, only numbers in international form with a leading + can be
            // parsed; others throw NumberParseException.
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(layout.getEditText().getText().toString(), null);
            // isValid holds the error flag: it is true when the number is not valid.
            isValid = !phoneUtil.isValidNumber(phoneNumber);
        } catch (NumberParseException e) {
        } catch (Throwable t) {
            // A parse failure leaves the flag true and counts as an error, while any other
            // throwable lets the field pass without an error.
            isValid = false;
        }

        if (isValid) {
            layout.setError(message);
        }
        return isValid;
    }

    public static boolean validateInn(TextInputLayout layout, String message) {
        // Same inverted meaning as in validatePhone: true when the INN check fails.
        boolean isValid = !CommonUtils.isValidInn(layout.getEditText().getText().toString());
        if (isValid) {
            layout.setError(message);
        } else {
            layout.setError(null);
        }
        return isValid;
    }

    public static boolean validateMinLength(TextInputLayout layout, String message, Integer length) {

        // Compares the raw text length, spaces included.
        if (layout.getEditText().getText().toString().length() < length) {
            layout.setError(message);
            return true;
        }

        return false;
    }

    public static boolean validateMaxLength(TextInputLayout layout, String message, Integer length) {
        if (layout.getEditText().getText().toString().length() > length) {
            layout.setError(message);
            return true;
        }
        return false;
    }

    public static boolean validatePrefix(TextInputLayout layout, String message, String prefix) {
        if (!layout.getEditText().getText().toString().startsWith(prefix)) {
            layout.setError(message);
            return true;
        }
        return false;
    }

    public static boolean validateRange(TextInputLayout layout, String message, int minValue, int maxValue) {

        try {
            // Empty or non-numeric text, and values beyond the int range, fail to parse and count
            // as errors; both bounds are inclusive.
            int value = Integer.parseInt(layout.getEditText().getText().toString());

            if (value < minValue || value > maxValue) {
                layout.setError(message);
                return true;
            }
        } catch (NumberFormatException ex) {
            layout.setError(message);
            return true;
        }
        return false;
    }

    public static boolean validateAlphanumeric(TextInputLayout layout, String message) {
        // Lowercasing first lets uppercase Latin letters pass.
        char[] value = layout.getEditText().getText().toString().toLowerCase().toCharArray();

        boolean isInvalid = false;

        for (char c : value) {
            // Character.isDigit also accepts non-ASCII digits; empty text passes.
            if (Character.isDigit(c) || "abcdefghijklmnopqrstuvwxyz".contains(String.valueOf(c))) {
                continue;
            }

            isInvalid = true;
            break;
        }

        if (isInvalid) {
            layout.setError(message);
        }

        return isInvalid;
    }

    public static void setTextOrDash(TextView v, String text) {
        // Missing text shows a dash so the field never looks blank.
        if (CommonUtils.isPresent((Object) text)) {
            v.setText(text);
        } else {
            v.setText("-");
        }
    }

    public static BigDecimal addAmount(TextInputLayout layout, Boolean quantity, BigDecimal addQuantity) {
        BigDecimal currentQuantity = BigDecimal.ZERO.setScale(3, 4);
        // An empty field counts as zero.
        if (layout.getEditText().getText().toString().length() > 0) {
            currentQuantity = MoneyUtils.parseAmount(layout.getEditText().getText().toString());
        }
        BigDecimal sum;
        if (quantity) {
            sum = MoneyUtils.sum(3, currentQuantity, addQuantity);
        } else {
            sum = MoneyUtils.sum(0, currentQuantity, addQuantity);
        }
        // Results at or below zero are clamped: the field shows 0,000 or 0 depending on the mode,
        // and zero is returned.
        if (sum.compareTo(BigDecimal.ZERO) > 0) {
            layout.getEditText().setText(MoneyFormat.formatQuantity(sum));
        } else {
            sum = BigDecimal.ZERO;
            if (quantity) {
                layout.getEditText().setText("0,000");
            } else {
                layout.getEditText().setText("0");
            }

        }
        // Keeps the caret at the end after the text has been replaced.
        layout.getEditText().setSelection(layout.getEditText().length());

        return sum;
    }


}
