/*
 * Shows one visitor's foods on an open place receipt as rows with delete, edit and discount
 * buttons. Each of the three buttons first calls checkEditable, which reloads the open order
 * through PlaceOrderDao, parses its JSON into a PlaceReceipt and refuses the action if the visitor
 * at visitorIndex is pre-receipted or paid. Delete removes the food from the adapter's list and
 * then calls the Refreshable set by setChangeListener. Edit and discount open dialog fragments
 * through the activity's fragment manager. The list given to setFoods is stored as is, so removals
 * change that same list.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.models.Food;
import com.melrinia.cashdesk.mobile.models.PlaceReceipt;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.EditFoodItemDialog;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ReceiptDiscountDialog;
import com.melrinia.cashdesk.mobile.views.online_orders.callbacks.FoodSelectListener;
import com.melrinia.cashdesk.mobile.views.online_orders.callbacks.Refreshable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EditVisitorFoodAdapter extends RecyclerView.Adapter<EditVisitorFoodAdapter.EditFoodViewHolder> {
    /**
     * Id of the open order that checkEditable loads and that the discount dialog receives.
     */
    private Long placeReceiptId;

    /**
     * Index into the receipt's visitor list. When it is null, checkEditable lets every action
     * through.
     */
    private Integer visitorIndex;

    /**
     * Empty until setFoods is called. Both removeFromList and removeFood change it in place.
     */
    private List<Food> foods = new ArrayList<>();


    /**
     * Called after every successful removal, whether it came from a row's delete button or from
     * removeFood.
     */
    private Refreshable refreshable;

    /**
     * Row clicks reach this listener only on non-tablet layouts, because that is the only case
     * where the holder registers itself as the click handler.
     */
    private FoodSelectListener foodClickListener;

    private androidx.fragment.app.FragmentActivity fragmentActivity;

    public EditVisitorFoodAdapter(androidx.fragment.app.FragmentActivity fragmentActivity,
                                  Long placeReceiptId, Integer visitorIndex) {
        this.fragmentActivity = fragmentActivity;
        this.placeReceiptId = placeReceiptId;
        this.visitorIndex = visitorIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull EditFoodViewHolder holder, int position) {
        Food food = foods.get(position);
        holder.setFood(food);
        // The holder's visitorIndex field holds the row position. removeFromList uses it as the
        // index into foods, and the edit dialog receives it.
        holder.setVisitorIndex(position);

        holder.descriptionView.setText(food.getName());

        // Line total is price times quantity. For example, price 150.00 and quantity 2 give
        // 300.00.
        BigDecimal totalPrice = MoneyUtils.multiply(2, new BigDecimal[]{food.getPrice(), food.getQuantity()});
        if (food.getDiscountPrice() == null) {
            holder.discountView.setVisibility(View.GONE);
            holder.priceView.setText(MoneyFormat.formatRubles(totalPrice));
        } else {
            holder.discountView.setVisibility(View.VISIBLE);
            // A zero discount leaves the label visible but with null text. A non-zero one reads as
            // minus, the formatted rate, then a percent sign.
            holder.discountView.setText(food.getDiscountPrice().compareTo(BigDecimal.ZERO) != 0 ?
                    String.format("-%s%%", MoneyFormat.formatPlainRate(food.getDiscountPrice())) : null);

            // The discount is a percentage. For example, 10 gives 10/100 = 0.1, the factor 1 - 0.1
            // = 0.9, and 300.00 x 0.9 = 270.00.
            BigDecimal divideFactor = MoneyUtils.divide(5, food.getDiscountPrice(), BigDecimal.valueOf(100));
            totalPrice = totalPrice.multiply(MoneyUtils.subtract(5, new BigDecimal[]{BigDecimal.ONE, divideFactor}));
            holder.priceView.setText(MoneyFormat.formatRubles(totalPrice));
        }
        // Only this "quantity x unit price" line substitutes zero for a missing price.
        BigDecimal price = food.getPrice() == null ? BigDecimal.ZERO : food.getPrice();
        holder.quantityView.setText(String.format("%s x %s", food.getQuantity(), MoneyFormat.formatRubles(price)));
    }

    @NonNull
    @Override
    public EditFoodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_edit_visitor_food, parent, false);

        EditFoodViewHolder holder = new EditFoodViewHolder(root);

        // Listeners are attached once, when the holder is created. They read the holder's current
        // food and position at click time, so a recycled holder acts on whatever row it was last
        // bound to.
        holder.deleteButton.setOnClickListener(v -> onDeleteClick(holder, v));
        holder.editButton.setOnClickListener(v -> onEditClick(holder, v));
        holder.discountButton.setOnClickListener(v -> onDiscountClick(holder, v));

        return holder;
    }

    private void onDeleteClick(EditFoodViewHolder holder, View v) {
        if (!checkEditable()) return;

        removeHolder(holder);
    }

    private void onEditClick(EditFoodViewHolder holder, View v) {
        if (!checkEditable()) return;

        androidx.fragment.app.FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // The quantity goes to the dialog as an integer string, so intValue drops any fraction:
        // 1.5 is passed as "1".
        EditFoodItemDialog dialog = EditFoodItemDialog.newInstance(holder.getVisitorIndex(),
                holder.getFood().getName(), String.valueOf(holder.getFood().getQuantity().intValue()),
                holder.getFood().getComment());

        dialog.show(fragmentManager, EditFoodItemDialog.class.getName());
    }

    private void onDiscountClick(EditFoodViewHolder holder, View v) {
        if (!checkEditable()) return;

        androidx.fragment.app.FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // This dialog gets the adapter's visitorIndex and the food itself, not the row position.
        ReceiptDiscountDialog dialog = ReceiptDiscountDialog.newInstanceWithFood(placeReceiptId,
                visitorIndex, holder.getFood());

        dialog.show(fragmentManager, ReceiptDiscountDialog.class.getName());
    }

    // A visitor's order is locked once a pre-receipt was printed or it was paid
    private boolean checkEditable() {
        // The order is read again on every click, so a lock set after the rows were bound still
        // blocks editing.
        if (visitorIndex != null) {
            PlaceReceipt receipt = JsonUtils.fromJson(new PlaceOrderDao().findOpenOrder(placeReceiptId)
                    .getContent(), PlaceReceipt.class);
            Visitor visitor = receipt.getVisitors().get(visitorIndex);
            if (visitor.isPreReceipted() || visitor.isPaid()) {
                SnackbarUtils.showSnackbar(fragmentActivity,
                        "Вы больше не можете изменять выбранный заказ, так как ранее по нему был создан предчек");
                return false;
            }
        }
        return true;
    }

    private void removeHolder(EditFoodViewHolder holder) {
        // Removal works from the position stored in the holder at its last bind, not from a search
        // by food.
        holder.removeFromList();

        if (refreshable != null)
            refreshable.refresh();
    }

    /**
     * Only the first food with the same nomenclature id is removed. If none
     * matches, nothing happens.
     */
    public void removeFood(Food food) {
        int matchIndex = -1;
        // Searches the list in order and stops at the first equal nomenclature id, so duplicates
        // after it stay in place.
        for (int i = 0; i < foods.size(); i++) {
            if (foods.get(i).getNomenclatureId().equals(food.getNomenclatureId())) {
                matchIndex = i;
                break;
            }
        }

        if (matchIndex != -1) {
            foods.remove(matchIndex);
            notifyItemRemoved(matchIndex);
            // Rows from the removed position onward are rebound, so their holders store their new,
            // shifted positions.
            notifyItemRangeChanged(matchIndex, foods.size());

            if (refreshable != null)
                refreshable.refresh();
        }
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }

    public void setVisitorIndex(Integer visitorIndex) {
        // Changes which visitor checkEditable inspects and which index the discount dialog
        // receives. Rows are not rebound.
        this.visitorIndex = visitorIndex;
    }

    public void setFoods(List<Food> foods) {
        // Replaces the list reference without notifying the RecyclerView, so the caller must
        // trigger a redraw.
        this.foods = foods;
    }

    public void setChangeListener(Refreshable refreshable) {
        this.refreshable = refreshable;
    }

    public void setFoodClickListener(FoodSelectListener foodClickListener) {
        this.foodClickListener = foodClickListener;
    }

    public class EditFoodViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Food food;

        private TextView descriptionView;

        /**
         * Row position saved at the last bind. It is used as the index into foods and as the id
         * passed to the edit dialog.
         */
        private Integer visitorIndex;

        private TextView quantityView;

        private TextView priceView;

        private ImageView deleteButton;

        private ImageView editButton;

        private TextView discountView;

        private ImageView discountButton;

        public EditFoodViewHolder(View itemView) {
            super(itemView);

            descriptionView = itemView.findViewById(R.id.text_description);
            priceView = itemView.findViewById(R.id.text_price);
            discountView = itemView.findViewById(R.id.text_discount);
            quantityView = itemView.findViewById(R.id.text_price_and_quantity);
            deleteButton = itemView.findViewById(R.id.button_delete);
            editButton = itemView.findViewById(R.id.button_edit);
            discountButton = itemView.findViewById(R.id.button_discount);

            // On tablets rows are not clickable, so foodClickListener never fires there.
            if (!fragmentActivity.getResources().getBoolean(R.bool.isTablet))
                itemView.setOnClickListener(this);
        }

        public Food getFood() {
            return food;
        }

        public void setFood(Food food) {
            this.food = food;
        }

        public Integer getVisitorIndex() {
            return visitorIndex;
        }

        public void setVisitorIndex(Integer visitorIndex) {
            this.visitorIndex = visitorIndex;
        }

        /**
         * Removes the food by the stored index. It then announces the removal and rebinds
         * the rows from that position, so the following rows get their shifted indices.
         */
        public void removeFromList() {
            foods.remove(getVisitorIndex().intValue());

            notifyItemRemoved(getLayoutPosition());
            notifyItemRangeChanged(getLayoutPosition(), foods.size());
        }

        @Override
        public void onClick(View v) {
            // Reports the food from the holder's most recent bind.
            if (foodClickListener != null)
                foodClickListener.onFoodSelected(food);
        }
    }
}
