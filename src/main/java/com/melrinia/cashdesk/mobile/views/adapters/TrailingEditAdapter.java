/*
 * Edits a list of text lines in place, one EditText per line, each with a length limit and a bold
 * flag. A TrailingTextWatcher per holder writes every change back into items at its bound
 * position. A focus listener records the focused holder in currentHolder, the line that toggleBold
 * and centerText act on. getItems and getBoldFlags return the same list and array after editing.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.horeca.R;

import java.util.List;

public class TrailingEditAdapter extends RecyclerView.Adapter<TrailingEditAdapter.TrailingViewHolder> {
    private List<String> items;
    private TrailingViewHolder currentHolder;
    //Ограничение на символы
    private int maxLength;
    // Признак жирного шрифта для каждой строки: 1 — жирный
    private int[] boldFlags;

    /**
     * Inner, not static, so the constructor can read the adapter's maxLength; the length filter is
     * set once per created holder.
     */
    public class TrailingViewHolder extends RecyclerView.ViewHolder {
        private EditText editText;
        private TrailingTextWatcher watcher;

        public TrailingViewHolder(View itemView, TrailingTextWatcher watcher) {
            super(itemView);
            editText = itemView.findViewById(R.id.edit_trailing);
            this.watcher = watcher;
            editText.addTextChangedListener(watcher);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    private class TrailingTextWatcher implements TextWatcher{
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on typing and also on setText calls, which is how centerText's padding reaches
            // items.
            items.set(position, s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public TrailingEditAdapter(List<String> items, int[] boldFlags, int maxLength) {
        this.items = items;
        this.boldFlags = boldFlags;
        this.maxLength = maxLength;
    }

    @Override
    public TrailingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trailing_edit_text, parent, false);
        return new TrailingViewHolder(view, new TrailingTextWatcher());
    }

    @Override
    public void onBindViewHolder(TrailingViewHolder holder, int position) {
        // The position has to be set before setText, which fires the watcher and would otherwise
        // write this line into the slot the holder was bound to before.
        holder.watcher.setPosition(position);
        holder.editText.setText(items.get(position));
        // A null boldFlags shows every line as normal; when present it needs an entry for each
        // item.
        if (boldFlags != null && boldFlags[position] == 1)
            holder.editText.setTypeface(Typeface.DEFAULT_BOLD);
        else
            holder.editText.setTypeface(Typeface.DEFAULT);

        holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    currentHolder = holder;
                else
                    currentHolder = null;
            }
        });
    }

    public List<String> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Acts only on the focused line and needs a non-null boldFlags. Turning bold on also trims and
     * cuts the text with limitWidth and stores the result in items; turning it off only restores
     * the plain typeface.
     */
    public void toggleBold(){
        if (currentHolder != null){
            if (currentHolder.editText.getTypeface() != null
                    && currentHolder.editText.getTypeface().isBold()) {
                currentHolder.editText.setTypeface(Typeface.DEFAULT);
                boldFlags[currentHolder.getAdapterPosition()] = 0;
            } else {
                currentHolder.editText.setTypeface(Typeface.DEFAULT_BOLD);
                boldFlags[currentHolder.getAdapterPosition()] = 1;
                String editedFontStr = currentHolder.editText.getText().toString();
                editedFontStr = limitWidth(editedFontStr);
                currentHolder.editText.setText(editedFontStr);
                items.set(currentHolder.getAdapterPosition(), editedFontStr);
            }
        }
    }

    //Выравнивание выделенной строки по центру
    public void centerText(int maxLettersInLine){
        // Pads the trimmed line with leading spaces, counting two places per character for a bold
        // line. With maxLettersInLine 32 and 10 characters, normal gives (32-10)/2 = 11 spaces and
        // bold gives (32-20)/2 = 6; a negative result adds none.
        if (currentHolder != null) {
            String oldText = currentHolder.editText.getText().toString().trim();
            int oldLength = oldText.length();

            StringBuilder newLine = new StringBuilder();

            if (boldFlags != null && boldFlags[currentHolder.getAdapterPosition()] == 1){
                for(int i = 0; i < (int) Math.floor((maxLettersInLine - oldLength * 2) / 2); i++){
                    newLine.append(' ');
                }
            } else {
                for (int i = 0; i < (int) Math.floor((maxLettersInLine - oldLength) / 2); i++) {
                    newLine.append(' ');
                }
            }
            newLine.append(oldText);

            currentHolder.editText.setText(newLine.toString());
        }
    }

    //Обрезание триальной строки для соответствия ширине полосы
    private String limitWidth(String line){
        String newStr = line.trim();
        int count = 0;
        // A space counts one place, any other character two; when the total passes 36 the line is
        // cut before that character, which ends the loop. With 19 letters the 19th reaches 38,
        // leaving 18. A line with leading or trailing spaces differs from its trimmed form, so it
        // comes back trimmed but uncut.
        for(int i = 0; i < line.length() && newStr.equals(line); i++){
            if (line.charAt(i) == ' ')
                count += 1;
            else
                count += 2;
            if (count > 36)
                newStr = line.subSequence(0,i).toString();
        }

        return newStr;
    }

    public int[] getBoldFlags() {
        return boldFlags;
    }

}
