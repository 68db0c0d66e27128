/*
 * Shows a screen with two checkboxes that decide whether ACCEPTED and DISTRIBUTED orders are
 * shown. newInstance puts the filter into the arguments Bundle and onCreate reads it back; the
 * hosting activity must implement OrderAdapterHost, which onAttach checks. Each checkbox change
 * toggles its status in that filter and at once hands the filter to the host, so the orders list
 * behind updates while this screen is still open.
 */
package com.melrinia.cashdesk.mobile.views.online_orders;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.fragments.BaseToolbarFragment;
import com.melrinia.cashdesk.mobile.views.online_orders.callbacks.OrderAdapterHost;

public class OnlineOrderFilterFragment extends BaseToolbarFragment {

    /**
     * Set in onAttach; both checkbox handlers call it on every change.
     */
    private OrderAdapterHost    listener;
    /**
     * Replaced in onCreate by the filter from the arguments, so this default is only seen before
     * onCreate runs.
     */
    private OnlineOrderFilter   filter = new OnlineOrderFilter();

    public static OnlineOrderFilterFragment newInstance(OnlineOrderFilter filter) {
        OnlineOrderFilterFragment result = new OnlineOrderFilterFragment();
        result.setArguments(new Bundle(1));
        // The key must match the one read in onCreate.
        result.getArguments().putParcelable("EXTRA_FILTER", filter);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; a fragment built another way has no filter
        // to read here.
        filter = getArguments().getParcelable("EXTRA_FILTER");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OrderAdapterHost) {
            listener = (OrderAdapterHost) context;
        } else {
            // Throwing during attach stops the screen from being used without a host to receive
            // filter changes.
            throw new IllegalArgumentException("!context instanceof OnFilterListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_fragment_layout, container, false);
        inflater.inflate(R.layout.fragment_online_orders_filter, (FrameLayout) contentView.findViewById(R.id.frame));
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatCheckBox acceptedCheckBox = (AppCompatCheckBox) view.findViewById(R.id.check_box_accepted);
        AppCompatCheckBox distributedCheckBox = (AppCompatCheckBox) view.findViewById(R.id.check_box_distributed);
        // Checked states are set before the listeners are attached, so restoring them does not
        // toggle the filter.
        distributedCheckBox.setChecked(filter.getStatusTypes().contains(OnlineOrderStatusTypeDto.DISTRIBUTED));
        acceptedCheckBox.setChecked(filter.getStatusTypes().contains(OnlineOrderStatusTypeDto.ACCEPTED));
        distributedCheckBox.setText(OnlineOrderStatusTypeDto.DISTRIBUTED.getDescription());
        acceptedCheckBox.setText(OnlineOrderStatusTypeDto.ACCEPTED.getDescription());
        acceptedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The entry is toggled by whether the list holds it, not by isChecked: a check
                // adds ACCEPTED once and an uncheck removes it.
                if (filter.getStatusTypes().contains(OnlineOrderStatusTypeDto.ACCEPTED)) {
                    filter.getStatusTypes().remove(OnlineOrderStatusTypeDto.ACCEPTED);
                } else {
                    filter.getStatusTypes().add(OnlineOrderStatusTypeDto.ACCEPTED);
                }
                // Passes the same filter object to the host, which stores it and re-filters the
                // orders it already holds.
                listener.attachAdapter(filter);
            }
        });
        distributedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (filter.getStatusTypes().contains(OnlineOrderStatusTypeDto.DISTRIBUTED)) {
                    filter.getStatusTypes().remove(OnlineOrderStatusTypeDto.DISTRIBUTED);
                } else {
                    filter.getStatusTypes().add(OnlineOrderStatusTypeDto.DISTRIBUTED);
                }
                listener.attachAdapter(filter);
            }
        });
    }

    @Override
    protected String getTitle() {
        return getString(R.string.online_orders_filter_title);
    }

    @Override
    protected int getDefaultIconRes() {
        return R.drawable.ic_close_white_24dp;
    }
}
