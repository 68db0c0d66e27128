/*
 * Shows one online order as a list row and reports taps on it. The constructor inflates the row
 * layout and makes the whole row clickable. bind stores the order and fills the icon, number,
 * status, date and total, and onClick then passes that order's id, as a string, to the listener.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.OnlineOrderDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.BaseViewHolder;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.views.online_orders.callbacks.OrderClickListener;
import com.melrinia.cashdesk.mobile.views.online_orders.online_order.OnlineOrderHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class OnlineOrderViewHolder extends BaseViewHolder implements View.OnClickListener {

    private ImageView iconView;
    private TextView numberView;
    private TextView totalView;
    private TextView statusView;
    private TextView dateView;
    /**
     * Set by bind; onClick does nothing while it is still null, so taps before the first bind are
     * ignored.
     */
    private OnlineOrderDto order;
    private OrderClickListener listener;

    OnlineOrderViewHolder(ViewGroup parent, OrderClickListener listener) {
        super(parent, R.layout.item_online_order);
        this.listener = listener;
        this.iconView = (ImageView) findView(R.id.image_icon);
        this.numberView = (TextView) findView(R.id.text_number);
        this.dateView = (TextView) findView(R.id.text_date);
        this.totalView = (TextView) findView(R.id.text_total_amount);
        this.statusView = (TextView) findView(R.id.text_status);
        this.itemView.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        if (order != null && listener != null) {
            listener.onOrderClicked(String.valueOf(order.getId()));
        }
    }

    void bind(OnlineOrderDto order) {
        this.order = order;

        // The star icon marks orders whose responsible login equals the current user's login;
        // equals is called on the current user's login, so that login must not be null.
        String login = App.getInstance().getCurrentUser().getLogin();
        if (login.equals(order.getResponsiblePersonLogin())) {
            iconView.setImageResource(R.drawable.ic_basket_star_40dp);
        } else {
            iconView.setImageResource(R.drawable.ic_basket_round_40dp);
        }

        numberView.setText(String.format("№ %s", order.getExternalId()));

        // The order must carry a status, as its description and color are read without a null
        // check.
        OnlineOrderStatusTypeDto currentStatusType = order.getCurrentStatusType();
        statusView.setText(currentStatusType.getDescription());
        statusView.setTextColor(OnlineOrderHelper.getStatusColor(getContext(), currentStatusType));
        // Short date and time in the default locale; getOrderTime is read by Date as epoch
        // milliseconds.
        DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        dateView.setText(dateFormat.format(new Date(order.getOrderTime())));
        totalView.setText(MoneyFormat.formatRubles(order.getTotalAmount()));

    }

}
