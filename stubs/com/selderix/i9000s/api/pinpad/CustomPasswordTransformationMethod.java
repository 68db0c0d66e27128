package com.selderix.i9000s.api.pinpad;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Stand-in for the Selderix device SDK's PIN mask (outside SDK, not in the first commit): each
 * entered character shows as the given mask text.
 */
public class CustomPasswordTransformationMethod extends PasswordTransformationMethod {
    private final String mask;

    public CustomPasswordTransformationMethod(String mask) {
        this.mask = mask;
    }

    @Override
    public CharSequence getTransformation(final CharSequence source, View view) {
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < source.length(); i++) {
            masked.append(mask);
        }
        return masked;
    }
}
