/*
 * Shows the details of one online order and offers the actions its state allows. Views are bound
 * in onViewCreated and menu items in setupMenu. The host then calls showOrder with a loaded
 * container, which fills every field and decides which menu items and buttons appear, from the
 * status, paid flag, responsible person and status-edit permission. Actions go back to the host,
 * which must implement OrderActionListener, either directly or after RejectReasonDialog or
 * CompleteOrderDialog collects input.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.online_order;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.ClientDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.components.custom_views.CollapsingView;
import com.melrinia.cashdesk.mobile.components.custom_views.InfoView;
import com.melrinia.cashdesk.mobile.components.custom_views.TitleValueView;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.spannable.SpannableBuilder;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.custom_views.PaddingDividerDecoration;
import com.melrinia.cashdesk.mobile.views.fragments.BaseToolbarFragment;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OnlineOrderFragment extends BaseToolbarFragment {

    /**
     * Host activity, cast in onAttach; every button and menu action is forwarded to it.
     */
    private OrderActionListener actionListener;
    private TextView statusView;
    private TextView dateView;
    private TextView deliveryTypeView;
    private TextView deliveryTimeView;
    private TextView deliveryAmountView;
    private TextView paymentStatusView;
    private TextView cashierView;
    private TextView commentView;
    private RecyclerView itemsRecycler;
    private OrderItemsAdapter itemsAdapter;
    /**
     * Shows either a pay or an issue label depending on the paid flag.
     */
    private Button payButton;
    private Button takeOrderButton;
    private View divider1;
    private View divider2;
    private TitleValueView totalView;
    private CollapsingView collapsingView;
    private InfoView clientNameView;
    private InfoView clientPhoneView;
    private InfoView clientEmailView;
    private InfoView clientLocationView;
    /**
     * Found in setupMenu; showOrder sets their visibility, so the menu must exist before showOrder
     * runs.
     */
    private MenuItem cancelledItem;
    private MenuItem rejectItem;
    private MenuItem refundItem;

    public static OnlineOrderFragment newInstance() {
        return new OnlineOrderFragment();
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host cannot receive order actions, rather than later on a
        // click.
        if (context instanceof OrderActionListener) {
            this.actionListener = (OrderActionListener) context;
        } else {
            throw new IllegalArgumentException("context instanceof OnOrderActionListener");
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The generic menu layout is inflated first and the order layout is added into its frame
        // container; the outer view, holding both, is returned.
        View partialView = inflater.inflate(R.layout.fragment_menu, container, false);
        inflater.inflate(R.layout.fragment_online_order, (FrameLayout) partialView.findViewById(R.id.frame));
        return partialView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Views must be bound before the recycler is set up, since setupRecycler uses the bound
        // list, dividers and total.
        setupRecycler();
    }

    @Override
    protected void setupMenu(Menu menu) {
        super.setupMenu(menu);
        rejectItem = menu.findItem(R.id.menu_item_order_reject);
        refundItem = menu.findItem(R.id.menu_item_order_refund);
        cancelledItem = menu.findItem(R.id.menu_item_order_cancelled);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Cancel and reject both open RejectReasonDialog, with false for cancel and true for
        // reject; refund goes straight to the host.
        if (item.getItemId() == R.id.menu_item_order_cancelled) {
            RejectReasonDialog.newInstance(false)
                    .show(getChildFragmentManager(), RejectReasonDialog.class.getName());
        } else if (item.getItemId() == R.id.menu_item_order_refund) {
            actionListener.refundOrder();
        } else if (item.getItemId() == R.id.menu_item_order_reject) {
            RejectReasonDialog.newInstance(true)
                    .show(getChildFragmentManager(), RejectReasonDialog.class.getName());
        }
        // The superclass result is returned for every item, whether it was handled here or not.
        return super.onOptionsItemSelected(item);
    }

    private void bindViews(View partialView) {
        statusView = (TextView) partialView.findViewById(R.id.text_status);
        dateView = (TextView) partialView.findViewById(R.id.text_date);
        deliveryTypeView = (TextView) partialView.findViewById(R.id.text_delivery_type);
        deliveryTimeView = (TextView) partialView.findViewById(R.id.text_delivery_time);
        deliveryAmountView = (TextView) partialView.findViewById(R.id.text_delivery_amount);
        paymentStatusView = (TextView) partialView.findViewById(R.id.text_payment_status);
        cashierView = (TextView) partialView.findViewById(R.id.text_cashier_name);
        clientNameView = (InfoView) partialView.findViewById(R.id.info_client_name);
        clientPhoneView = (InfoView) partialView.findViewById(R.id.info_client_phone);
        clientEmailView = (InfoView) partialView.findViewById(R.id.info_client_email);
        clientLocationView = (InfoView) partialView.findViewById(R.id.info_client_location);
        commentView = (TextView) partialView.findViewById(R.id.text_comment);
        itemsRecycler = (RecyclerView) partialView.findViewById(R.id.recycler_order_items);
        collapsingView = (CollapsingView) partialView.findViewById(R.id.collapsing_order_items);
        totalView = (TitleValueView) partialView.findViewById(R.id.title_value_total);
        divider1 = partialView.findViewById(R.id.view_divider_1);
        divider2 = partialView.findViewById(R.id.view_divider_2);
        payButton = (Button) partialView.findViewById(R.id.button_pay);
        takeOrderButton = (Button) partialView.findViewById(R.id.button_take_order);
    }

    private void setupRecycler() {
        // The item list, both dividers and the total are registered with the collapsing view so
        // they fold together.
        collapsingView.addCollapsible(itemsRecycler);
        collapsingView.addCollapsible(divider1);
        collapsingView.addCollapsible(divider2);
        collapsingView.addCollapsible(totalView);
        itemsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        itemsAdapter = new OrderItemsAdapter();
        itemsRecycler.setAdapter(itemsAdapter);

        itemsRecycler.addItemDecoration(new PaddingDividerDecoration(getContext(),
                R.drawable.line_divider_stroke));
    }

    /**
     * Unpaid orders sell through the host, while paid orders open CompleteOrderDialog instead, and
     * the take-order button always completes. Listeners are replaced on each showOrder, so they
     * follow the latest paid flag.
     */
    private void bindButtons(boolean paid) {
        if (!paid) {
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    actionListener.sellOrder();
                }
            });
        } else {
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CompleteOrderDialog.newInstance().show(getChildFragmentManager(),
                            CompleteOrderDialog.class.getName());
                }
            });
        }
        takeOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                actionListener.completeOrder();
            }
        });
    }

    /**
     * Called by the host once data has loaded; needs the views, adapter and menu items already set
     * up, and an order with a non-null status.
     */
    public void showOrder(OnlineOrderContainerDto orderContainer) {
        OnlineOrderDto order = orderContainer.getOnlineOrder();

        OnlineOrderStatusTypeDto currentStatusType = order.getCurrentStatusType();
        // Status text is colored by the same helper the list rows use.
        String status = currentStatusType.getDescription();
        int statusColor = OnlineOrderHelper.getStatusColor(getContext(), currentStatusType);
        statusView.setText(boldColoredLabel(R.string.online_order_status, status, statusColor));

        // One short date-time format in the default locale serves both the order time and the
        // delivery time.
        DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT,
                Locale.getDefault());

        String date = dateFormat.format(new Date(order.getOrderTime()));
        dateView.setText(boldLabel(R.string.online_order_date, date));
        deliveryTypeView.setText(boldLabel(R.string.online_order_delivery_type,
                OnlineOrderHelper.getDeliveryTypeText(getContext(), order)));

        // The deadline color is asked for even when no delivery time is set.
        int deliveryTimeColor = OnlineOrderHelper.getDeadlineColor(getContext(), order.getDeliveryTime());
        String deliveryTimeValue;
        if (order.getDeliveryTime() == null) {
            // Without a delivery time, a dash is shown in the deadline color.
            deliveryTimeValue = "-";
        } else {
            deliveryTimeValue = dateFormat.format(new Date(order.getDeliveryTime()));
        }
        deliveryTimeView.setText(boldColoredLabel(R.string.online_order_delivery_time, deliveryTimeValue,
                deliveryTimeColor));

        // compareTo ignores scale, so 0 and 0.00 both count as zero: for example, a delivery
        // amount of 0.00 hides the row, while 150.00 shows it.
        if (order.getDeliveryAmount() != null && order.getDeliveryAmount().compareTo(BigDecimal.ZERO) != 0) {
            deliveryAmountView.setText(boldLabel(R.string.online_order_delivery_amount,
                    MoneyFormat.formatRubles(order.getDeliveryAmount())));
            deliveryAmountView.setVisibility(View.VISIBLE);
        } else {
            deliveryAmountView.setVisibility(View.GONE);
        }

        paymentStatusView.setText(boldColoredLabel(R.string.online_order_payment_status,
                OnlineOrderHelper.getPaidText(getContext(), order),
                OnlineOrderHelper.getPaidColor(getContext(), order)));

        // Colors the cashier name by whether the responsible login matches the current user's
        // login.
        int responsibleColor = OnlineOrderHelper.getMatchColor(getContext(), order.getResponsiblePersonLogin(),
                App.getInstance().getCurrentUser().getLogin());

        // The cashier name is formatted from the container's responsible person, not from the
        // login.
        String personName = OnlineOrderHelper.formatResponsiblePerson(orderContainer.getResponsiblePerson());

        cashierView.setText(boldColoredLabel(R.string.online_order_cashier_name, personName,
                responsibleColor));
        commentView.setText(order.getComment());
        // The toolbar title shows the order's external id, as the list row does.
        getToolbar().setTitle(String.format("Заказ № %s", order.getExternalId()));

        // The refund item is shown only for a paid order.
        if (!order.getPaid()) {
            refundItem.setVisible(false);
        } else {
            refundItem.setVisible(true);
        }

        // Once hidden for a missing permission, the cancel item is not made visible again by this
        // method.
        if (PermissionChecker.isDenied(Permission.ONLINE_ORDERS_STATUS_EDIT)) {
            cancelledItem.setVisible(false);
        }

        // The adapter gets the new item list and then redraws all rows.
        itemsAdapter.setItems(orderContainer.getOnlineOrderItems());
        itemsAdapter.notifyDataSetChanged();
        totalView.getSecondaryTextView().setText(MoneyFormat.formatRubles(order.getTotalAmount()));

        boolean responsibleSelf = CommonUtils.isEqualSafe(App.getInstance().getCurrentUser().getLogin(),
                order.getResponsiblePersonLogin());

        // Reject, and with it the pay button, appear only for a DISTRIBUTED order assigned to the
        // current user who may edit statuses; for example, a DISTRIBUTED order of another cashier
        // shows neither.
        boolean showReject = currentStatusType == OnlineOrderStatusTypeDto.DISTRIBUTED
                && responsibleSelf && PermissionChecker.isAllowed(Permission.ONLINE_ORDERS_STATUS_EDIT);

        // Take-order appears for any ACCEPTED order when the user may edit statuses, whoever is
        // responsible.
        boolean showCompete = currentStatusType == OnlineOrderStatusTypeDto.ACCEPTED && PermissionChecker.isAllowed
                (Permission.ONLINE_ORDERS_STATUS_EDIT);

        rejectItem.setVisible(showReject);

        payButton.setVisibility(showReject ? View.VISIBLE : View.GONE);
        // Unpaid orders show the pay label with the total in rubles; paid ones show the issue
        // label, matching what bindButtons wires.
        if (!order.getPaid()) {
            payButton.setText(String.format("%s (%s)", getString(R.string.online_order_pay),
                    MoneyFormat.formatRubles(order.getTotalAmount())));
        } else {
            payButton.setText(getString(R.string.online_order_issue));
        }
        takeOrderButton.setVisibility(showCompete ? View.VISIBLE : View.GONE);

        // Listeners are bound after the texts and visibility, using the same paid flag.
        bindButtons(order.getPaid());
        showClientInfo(orderContainer);
    }

    /**
     * The container's client must not be null. Each value that isEmpty3 reports as empty is shown
     * as a dash, and the address comes from the order rather than from the client.
     */
    private void showClientInfo(OnlineOrderContainerDto orderContainer) {
        ClientDto client = orderContainer.getClient();
        String clientName = OnlineOrderHelper.formatClientName(client);

        if (CommonUtils.isEmpty3(clientName))
            clientName = "-";

        String email = client.getEmail();
        email = CommonUtils.isEmpty3(email) ? "-" : email;

        String phone = client.getPhone();
        phone = CommonUtils.isEmpty3(phone) ? "-" : phone;

        String locationAddress = orderContainer.getOnlineOrder().getAddress();
        locationAddress = CommonUtils.isEmpty3(locationAddress) ? "-" : locationAddress;

        clientNameView.getSecondaryTextView().setText(clientName);
        clientPhoneView.getSecondaryTextView().setText(phone);
        clientEmailView.getSecondaryTextView().setText(email);
        clientLocationView.getSecondaryTextView().setText(locationAddress);
    }

    /**
     * Builds a bold label, two spaces, then the value in plain style.
     */
    private SpannableString boldLabel(int textId, String text) {
        return new SpannableBuilder()
                .append(getString(textId), new StyleSpan(Typeface.BOLD))
                .append("  ")
                .append(text)
                .build();
    }

    /**
     * Like boldLabel, but colors the value; colorId goes straight into ForegroundColorSpan, so it
     * must be a resolved color value, such as the helper's colors, not a resource id.
     */
    private SpannableString boldColoredLabel(int textId, String text, int colorId) {
        return new SpannableBuilder()
                .append(getString(textId), new StyleSpan(Typeface.BOLD))
                .append("  ")
                .append(text, new ForegroundColorSpan(colorId))
                .build();
    }

    /**
     * Menu from which setupMenu looks up the reject, refund and cancel items.
     */
    @Override protected int getMenuRes() {
        return R.menu.menu_online_order;
    }
}
