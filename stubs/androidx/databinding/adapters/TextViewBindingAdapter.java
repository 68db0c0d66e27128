// Stand-in for androidx.databinding:databinding-adapters (not served): the android:text adapter.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /** Sets the text unless the view already shows the same plain characters. */
    public static void setText(TextView view, CharSequence text) {
        String newText = text == null ? "" : text.toString();
        if (!(text instanceof Spanned) && newText.contentEquals(view.getText())) {
            return;
        }
        view.setText(text);
    }
}
