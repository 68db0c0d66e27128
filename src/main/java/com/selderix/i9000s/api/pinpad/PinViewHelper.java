/*
 * Builds a numeric PIN entry view whose ten digit buttons are placed in a shuffled order each
 * time, and reports key presses through overridable hooks. The constructor inflates the layout,
 * reads "mode" and "supportPinLen" from the arguments, wires every button and stores the finished
 * view for getView. Digit, delete, clear and cancel presses edit the password field and then call
 * onInput with the new length; OK passes the typed text to onEnter. Subclasses override onEnter,
 * onInput and onCancel to receive these events.
 */
package com.selderix.i9000s.api.pinpad;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.selderix.i9000s.api.R;

import java.security.SecureRandom;

public class PinViewHelper {

  /**
   * Root of the inflated layout; set only at the end of the constructor and returned by getView.
   */
  View mView;
  /**
   * Longest PIN the field will accept, taken from the largest number in "supportPinLen".
   */
  int maxLen = 0;
  private static final String DEFAULT_TRANSFORMATION = ".";

  public PinViewHelper(LayoutInflater inflater, ViewGroup container, Bundle args) {
    final View view = inflater.inflate(R.layout.security_pin_dialog, container, false);
    // Mode 1 reports each digit's character code to onInput; any other value reports a fixed code.
    final int mode = args.getInt("mode", 0);
    final EditText password = (EditText) view.findViewById(R.id.security_password);
    int inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
    if (mode == 1) {
      inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
          | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }
    // Masks each typed digit with the "." string instead of showing it.
    CustomPasswordTransformationMethod customPasswordTransformationMethod =
        new CustomPasswordTransformationMethod(DEFAULT_TRANSFORMATION);
    password.setInputType(inputType);
    password.setTransformationMethod(customPasswordTransformationMethod);

    final String pinLen = args.getString("supportPinLen");

    // Entries that fail to parse keep the current maximum, so they change nothing: "4,x,6" yields
    // 6.
    for (final String item : pinLen.split(",")) {
      int len;
      try {
        len = Integer.parseInt(item);
      } catch (NumberFormatException e) {
        len = maxLen;
      }
      if (len > maxLen) {
        maxLen = len;
      }
    }

    // Falls back to six digits when no entry is a positive number.
    if (maxLen == 0) {
      maxLen = 6;
    }

    int[] keyids = new int[] {R.id.security_key0, R.id.security_key1, R.id.security_key2,
        R.id.security_key3, R.id.security_key4, R.id.security_key5, R.id.security_key6,
        R.id.security_key7, R.id.security_key8, R.id.security_key9};

    Drawable[] keyBackground = new Drawable[] {
        view.getResources().getDrawable(R.drawable.key_0_selector),
        view.getResources().getDrawable(R.drawable.key_1_selector),
        view.getResources().getDrawable(R.drawable.key_2_selector),
        view.getResources().getDrawable(R.drawable.key_3_selector),
        view.getResources().getDrawable(R.drawable.key_4_selector),
        view.getResources().getDrawable(R.drawable.key_5_selector),
        view.getResources().getDrawable(R.drawable.key_6_selector),
        view.getResources().getDrawable(R.drawable.key_7_selector),
        view.getResources().getDrawable(R.drawable.key_8_selector),
        view.getResources().getDrawable(R.drawable.key_9_selector),};

    // After the shuffle, digit i is drawn on whichever button id lands at index i, so labels move
    // between positions while each label keeps its own background.
    keyids = randomNumKey(keyids);
    for (int i = 0; i < keyids.length; i++) {
      Button button = (Button) view.findViewById(keyids[i]);
      final String text = String.valueOf(i);
      button.setText(text);
      button.setBackground(keyBackground[Integer.parseInt(text)]);
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          String pwd = password.getText().toString();
          // Presses beyond maxLen are ignored, and onInput is not called for them.
          if (pwd.length() < maxLen) {
            password.setText(pwd + text);
            String pwdLast = password.getText().toString();
            if (mode == 1) {
              // 48 plus the digit is the digit's character code, so '0' reports 48 and '7' reports
              // 55.
              onInput(pwdLast.length(), 48 + Integer.parseInt(text), false);
            } else {
              onInput(pwdLast.length(), 17, false);
            }
          }
        }
      });
    }

    view.findViewById(R.id.security_keydel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String pwd = password.getText().toString();
        int pwdLen = pwd.length();
        // Delete on an empty field does nothing; otherwise onInput receives the shortened length.
        if (pwdLen > 0) {
          pwd = pwd.substring(0, pwdLen - 1);
          int curLen = pwd.length();
          password.setText(pwd);
          onInput(curLen, KeyEvent.KEYCODE_DEL, false);
        }
      }
    });

    view.findViewById(R.id.security_keydel).setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // Long-press clears the whole field and reports length 0 with the clear key code.
        password.setText("");
        onInput(0, KeyEvent.KEYCODE_CLEAR, true);
        return true;
      }
    });

    view.findViewById(R.id.security_key_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The cancel hook runs before the clear event, and the field text itself is left unchanged
        // here.
        onCancel();
        onInput(0, KeyEvent.KEYCODE_CLEAR, true);
      }
    });

    view.findViewById(R.id.security_key_ok).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String pwd = password.getText().toString();
        onEnter(pwd);
      }
    });
    mView = view;
  }

  public View getView() {
    return mView;
  }

  /**
   * Empty hooks; a subclass overrides them to handle the entered PIN, each key event and cancel.
   */
  public void onEnter(String pwd) {}

  public void onInput(int cursor, int keyCode, boolean bKeyCodeUnicode) {}

  public void onCancel() {}

  /**
   * Shuffles in place by performing one swap of two random positions per element and returns the
   * same array; a swap may pick the same position twice.
   */
  private int[] randomNumKey(int[] keyids) {
    int num = keyids.length;
    SecureRandom random = new SecureRandom();
    int fromIndex;
    int toIndex;
    int temp;

    for (int i = 0; i < num; i++) {
      fromIndex = random.nextInt(num);
      toIndex = random.nextInt(num);
      temp = keyids[fromIndex];
      keyids[fromIndex] = keyids[toIndex];
      keyids[toIndex] = temp;

    }
    return keyids;
  }
}
