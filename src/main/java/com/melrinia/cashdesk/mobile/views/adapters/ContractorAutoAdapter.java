/*
 * Supplies contractor suggestions to an auto-complete field. getView shows each contractor's short
 * name, and the custom Filter rebuilds the adapter's visible items from a private full copy of the
 * contractors. A contractor matches when the typed text appears anywhere in its short name,
 * regardless of case.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.ContractorDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Адаптер для автокомплита с контрагентами.
 */
public class ContractorAutoAdapter
        extends ArrayAdapter<ContractorDto> {

    /**
     * Unfiltered copy made at construction; the filter always searches this list, because
     * publishResults clears and refills the adapter's own items.
     */
    List<ContractorDto> contractors;

    public ContractorAutoAdapter(Context context, int layoutResId, List<ContractorDto> objs) {
        super(context, layoutResId, objs);
        contractors = new ArrayList<>(objs.size());
        contractors.addAll(objs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout is always the platform simple_list_item_1, not the layout id given to the
        // constructor.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    android.R.layout.simple_list_item_1,
                    parent, false);
        }

        ContractorDto c = getItem(position);
        TextView view = (TextView) convertView.findViewById(android.R.id.text1);
        view.setText(c.getShortName());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private Filter filter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((ContractorDto) resultValue).getShortName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence v) {
            FilterResults filterResults = new FilterResults();

            // A null constraint leaves the results empty, so publishResults just clears the items.
            if (v != null) {
                List<ContractorDto> tmpList = new ArrayList<>();
                for (ContractorDto c : contractors) {
                    // Substring match after lower-casing both sides: typing "ab" matches a short
                    // name containing "Abc".
                    if (c.getShortName()
                            .toLowerCase()
                            .contains(v.toString().toLowerCase())) {
                        tmpList.add(c);
                    }
                }
                filterResults.values = tmpList;
                filterResults.count = tmpList.size();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            clear();
            if (results != null && results.count > 0) {
                addAll((List<ContractorDto>) results.values);
                notifyDataSetChanged();
            }
        }
    };
}
