/*
 * Turns a text field inside a TextInputLayout into a picker. Tapping the field opens a popup menu
 * of item labels, and picking one writes the label into the field, stores the matching item as the
 * selection and tells the listener. Labels are built once per item list by the converter, with a
 * localized "not selected" text for null items, and are mapped back to items through a label map.
 * The popup and map are rebuilt whenever the list is replaced. Focus is cleared after each pick or
 * dismissal so that the next tap opens the menu again.
 */
package com.melrinia.cashdesk.mobile.common;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.view.ContextThemeWrapper;

import com.melrinia.cashdesk.mobile.common.converters.GenericConverter;
import com.melrinia.cashdesk.mobile.common.converters.ItemConverter;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemPopupSelector<T> {
    public interface ItemSelectedListener<Item> {
        public void onItemSelected(Item item);
    }

    private List<T> items;
    private T selected;
    private Context context;
    private EditText editText;
    private TextInputLayout layout;
    private ItemSelectedListener<T> listener;
    private Map<String, T> labelToItem;
    private ItemConverter<T> converter;
    private Integer placeholder;
    private boolean enabled = true;

    public ItemPopupSelector(final List<T> items, TextInputLayout layout, ItemConverter<T> converter, Integer placeholder) {
        this.items = items;
        this.layout = layout;
        this.context = layout.getContext();
        this.converter = converter;
        this.placeholder = placeholder;
        this.editText = layout.getEditText();

        // The layout must already hold an EditText, since every later step writes to it.
        if(this.editText == null)
            throw new IllegalArgumentException();

        FormValidator.clearErrorOnType(layout);
        setupPopup();
    }

    public ItemPopupSelector(List<T> items, TextInputLayout layout, ItemConverter<T> converter) {
        this(items, layout, converter, null);
    }

    public ItemPopupSelector(T[] items, TextInputLayout layout, ItemConverter<T> converter) {
        // The array is copied into a new ArrayList, so later changes to the array do not reach the
        // menu.
        this(new ArrayList<>(Arrays.asList(items)), layout, converter);
    }

    public ItemPopupSelector(T[] items, TextInputLayout layout) {
        this(new ArrayList<T>(Arrays.asList(items)), layout, new GenericConverter<T>());
    }

    public ItemPopupSelector(List<T> items, TextInputLayout layout) {
        this(items, layout, new GenericConverter<T>());
    }

    private void setupPopup() {
        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.LongClickDialog);

        final PopupMenu popupMenu;
        // The PopupMenu constructor that takes a gravity exists from API 19; older systems use the
        // default placement.
        if (Build.VERSION.SDK_INT >= 19) {
            popupMenu = new PopupMenu(contextThemeWrapper, layout, Gravity.BOTTOM);
        } else {
            popupMenu = new PopupMenu(contextThemeWrapper, layout);
        }

        popupMenu.inflate(R.menu.menu_empty);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                editText.setText(menuItem.getTitle());
                editText.clearFocus();

                // The item is looked up by the clicked title; if two items share a label, the
                // later one replaced the earlier in the map, so both menu entries give the later
                // item.
                selected = labelToItem.get(menuItem.getTitle());
                if (listener != null)
                    listener.onItemSelected(selected);

                return true;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {
                editText.clearFocus();
            }
        });
        labelToItem = new HashMap<>();
        for (T item: items) {

            String label = null;
            if(item!=null){
                label =converter.itemToString(item);
            }else{
                label = context.getString(R.string.not_selected);
            }
            popupMenu.getMenu().add(label);

            labelToItem.put(label, item);
        }

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch is consumed, which keeps the keyboard and cursor from appearing;
                // while disabled the field ignores touches entirely.
                if (!enabled)
                    return true;

                if (event.getAction() != MotionEvent.ACTION_UP)
                    return true;

                // The menu opens only on finger lift, while the field is not yet focused and there
                // is something to show; focus is then taken, so further taps do not reopen it
                // until a pick or dismissal clears focus.
                if (!v.isFocused() && !items.isEmpty())
                    popupMenu.show();

                v.requestFocus();
                return true;
            }
        });
    }

    public T getSelected() {
        return this.selected;
    }

    /**
     * Updates the field and stored selection without calling the listener; null empties the field.
     */
    public void setSelected(T selected) {
        this.selected = selected;
        this.editText.setText(selected == null ? null : converter.itemToString(selected));
        editText.clearFocus();
    }

    public List<T> getItems() {
        return this.items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        // Builds a new popup and label map from the new list; the current selection is kept as it
        // is.
        setupPopup();
    }

    public void setOnItemSelectedListener(ItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
