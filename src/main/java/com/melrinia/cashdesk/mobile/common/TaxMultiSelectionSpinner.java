/*
 * Spinner that shows the checked tax systems as one comma-separated line and, when tapped, opens a
 * dialog of checkboxes instead of a dropdown. The labels are the descriptions of six fixed tax
 * systems, and the checked flags live in a parallel boolean array that the dialog updates in
 * place. After each change the adapter's single entry is replaced with the new summary text.
 * setItems must run before the spinner is tapped or read, since both the labels and the flags
 * start as null.
 */
package com.melrinia.cashdesk.mobile.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.melrinia.cashdesk.client.bean.EnumUtils;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;

import java.util.ArrayList;
import java.util.List;

public class TaxMultiSelectionSpinner extends AppCompatSpinner implements DialogInterface
        .OnMultiChoiceClickListener {

    String[] items;
    /**
     * Flag i belongs to label i in items.
     */
    boolean[] checkedItems;
    ArrayAdapter<String> adapter;

    public TaxMultiSelectionSpinner(Context context) {
        super(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        // The superclass setter is called directly because this class's own setAdapter always
        // throws.
        super.setAdapter(adapter);
    }

    public TaxMultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(adapter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Called by the dialog for each checkbox change; the summary is rebuilt at once, so the Ok
        // button needs no action of its own.
        if (checkedItems != null && which < checkedItems.length) {
            checkedItems[which] = isChecked;

            adapter.clear();
            adapter.add(buildSelectionText());
        } else {
            throw new IllegalArgumentException("Argument 'which' is out of bounds.");
        }
    }

    @Override
    public boolean performClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setMultiChoiceItems(items, checkedItems, this);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
        return true;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // Blocked so the single-entry summary adapter stays in place.
        throw new RuntimeException("setAdapter is not supported by MultiSelectSpinner.");
    }

    public void setItems(List<TaxSystemCodeDto> checkedTaxSystems) {
        List<String> items =  new ArrayList<>();
        items.add(TaxSystemCodeDto.COMMON.getDescription());
        items.add(TaxSystemCodeDto.SIMPLIFIED.getDescription());
        items.add(TaxSystemCodeDto.ENVD.getDescription());
        items.add(TaxSystemCodeDto.COMMON_AGRICULTURAL.getDescription());
        items.add(TaxSystemCodeDto.PATENT.getDescription());
        items.add(TaxSystemCodeDto.SIMPLIFIED_WITH_EXPENSE.getDescription());
        this.items = items.toArray(new String[items.size()]);
        checkedItems = new boolean[this.items.length];
        // Each given tax system is matched by description, and one whose description is not among
        // the six is skipped. For example, SIMPLIFIED and PATENT set flags 1 and 4, and the
        // summary joins their two descriptions with a comma and a space.
        for(int i=0; i<checkedTaxSystems.size();i++){
            if(items.contains(checkedTaxSystems.get(i).getDescription())){
                int index = items.indexOf(checkedTaxSystems.get(i).getDescription());
                checkedItems[index] = true;
            }
        }
        adapter.clear();
        adapter.add(buildSelectionText());
}

    public List<TaxSystemCodeDto> getSelected() {
        List<TaxSystemCodeDto> selection = new ArrayList<>();

        for (int i = 0; i < items.length; i++) {
            if (checkedItems[i]) {
                // Each checked label is turned back into its enum constant by description through
                // EnumUtils.
                selection.add(EnumUtils.fromDescription(items[i], TaxSystemCodeDto.values(), null, null, false));
            }
        }

        return selection;
    }

    private String buildSelectionText() {
        StringBuilder selection = new StringBuilder();
        boolean first = true;

        // No checked flags gives an empty summary.
        for (int i = 0; i < items.length; i++) {
            if (checkedItems[i]) {
                if (!first) {
                    selection.append(", ");
                }
                first = false;

                selection.append(items[i]);
            }
        }

        return selection.toString();
    }
}
