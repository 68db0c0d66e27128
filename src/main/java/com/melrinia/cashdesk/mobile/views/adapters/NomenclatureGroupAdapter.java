/*
 * Lists nomenclature groups, each with a popup selector that assigns a printer name to the group.
 * A selection writes into printerAssignments under the group id, and choosing "Нет" removes the
 * entry. The caller reads the result through getPrinterAssignments. Each holder fills its selector
 * from getPrinterNames when it is created, so printer names must be set before rows are created.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NomenclatureGroupAdapter extends RecyclerView.Adapter<NomenclatureGroupAdapter.NomenclatureGroupViewHolder>{
    private List<NomenclatureDto> groups = new ArrayList<>();
    private List<String> printerNames = new ArrayList<>();
    /**
     * Maps a group id to the chosen printer name. A missing key means no printer.
     */
    private HashMap<Long, String> printerAssignments = new HashMap<>();

    @NonNull
    @Override
    public NomenclatureGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_group, parent, false);

        NomenclatureGroupViewHolder holder = new NomenclatureGroupViewHolder(root);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NomenclatureGroupViewHolder holder, int position) {
        NomenclatureDto group = groups.get(position);
        holder.setGroup(group);
        holder.nameView.setText(group.getName());

        String selectedItem = printerAssignments.get(group.getId());
        // Groups without an assignment show "Нет" as their selection.
        holder.printerSpinner.setSelected(selectedItem == null ? "Нет" : selectedItem);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public void setGroups(List<NomenclatureDto> groups) {
        // Replaces the list reference without notifying the RecyclerView.
        this.groups = groups;
    }

    public List<String> getPrinterNames() {
        return printerNames;
    }

    public void setPrinterNames(List<String> printerNames) {
        // Only holders created after this call see the new names.
        this.printerNames = printerNames;
    }

    public HashMap<Long, String> getPrinterAssignments() {
        return printerAssignments;
    }

    public void setPrinterAssignments(HashMap<Long, String> printerAssignments) {
        // Selections write into this same map, so the caller's map is updated directly.
        this.printerAssignments = printerAssignments;
    }

    public class NomenclatureGroupViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextInputLayout printerInput;
        private NomenclatureDto group;
        private ItemPopupSelector<String> printerSpinner;

        public NomenclatureGroupViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.text_group_name);
            printerInput = itemView.findViewById(R.id.text_input_printer);
            printerSpinner = new ItemPopupSelector<>(new ArrayList<>(), printerInput);
            // "Нет" is always the first choice, followed by the printer names known when the
            // holder is created.
            List<String> spinnerItems = new ArrayList<>();
            spinnerItems.add("Нет");
            spinnerItems.addAll(getPrinterNames());
            printerSpinner.setItems(spinnerItems);
            // The listener uses the holder's group at selection time, so a recycled holder writes
            // to the group it is currently bound to.
            printerSpinner.setOnItemSelectedListener(selectedItem -> savePrinter(selectedItem));
        }

        // "Нет" means the group has no printer assigned
        private void savePrinter(String selectedItem){
            if (!selectedItem.equals("Нет"))
                printerAssignments.put(group.getId(), selectedItem);
            else
                printerAssignments.remove(group.getId());
        }

        public void setGroup(NomenclatureDto group) {
            this.group = group;
        }
    }
}
