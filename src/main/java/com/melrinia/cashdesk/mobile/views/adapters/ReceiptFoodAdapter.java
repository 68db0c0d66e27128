/*
 * Read-only receipt rows. Each row shows the quantity as an integer, the name, the line total
 * after any percentage discount with its discount label, a kitchen icon when a kitchen time is
 * set, and the comment when it is non-empty. setFoods replaces the list reference without
 * notifying the view.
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
import com.melrinia.cashdesk.mobile.models.Food;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ReceiptFoodAdapter extends RecyclerView.Adapter<ReceiptFoodAdapter.ReceiptFoodViewHolder> {
    /**
     * Empty until setFoods is called, so the list starts with no rows.
     */
    private List<Food> foods = new ArrayList<>();

    @NonNull
    @Override
    public ReceiptFoodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_food, parent, false);

        ReceiptFoodViewHolder holder = new ReceiptFoodViewHolder(root);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ReceiptFoodViewHolder holder, int position) {
        Food food = foods.get(position);
        // intValue truncates the quantity, so 2.5 is shown as "2".
        holder.quantityView.setText(String.valueOf(food.getQuantity().intValue()));
        holder.nameView.setText(food.getName());

        // Price times quantity. For example, 120.00 x 3 = 360.00.
        BigDecimal totalAmount = MoneyUtils.multiply(2, new BigDecimal[]{food.getPrice(), food.getQuantity()});
        if (food.getDiscountPrice() == null) {
            holder.discountView.setVisibility(View.GONE);
            holder.totalView.setText(MoneyFormat.formatRubles(totalAmount));
        } else {
            holder.discountView.setVisibility(View.VISIBLE);

            // The discount is a percentage. For example, 25 gives 0.25, the factor 1 - 0.25 =
            // 0.75, and 360.00 x 0.75 = 270.00.
            BigDecimal divideFactor = MoneyUtils.divide(5, food.getDiscountPrice(), BigDecimal.valueOf(100));
            totalAmount = totalAmount.multiply(MoneyUtils.subtract(5, new BigDecimal[]{BigDecimal.ONE, divideFactor}));

            // A zero discount keeps the label visible but with null text.
            holder.discountView.setText(food.getDiscountPrice().compareTo(BigDecimal.ZERO) != 0 ?
                    String.format("-%s%%", MoneyFormat.formatPlainRate(food.getDiscountPrice())) : null);
            holder.totalView.setText(MoneyFormat.formatRubles(totalAmount));
        }
        // Any non-null kitchen time shows the icon, whatever its value.
        if(food.getKitchenTime() != null)
            holder.kitchenIcon.setVisibility(View.VISIBLE);
        else
            holder.kitchenIcon.setVisibility(View.GONE);

        // An empty comment only hides the view. The old text stays in it until a later bind sets a
        // new one.
        if(CommonUtils.isEmpty3(food.getComment())){
            holder.commentView.setVisibility(View.GONE);
        }
        else {
            holder.commentView.setVisibility(View.VISIBLE);
            holder.commentView.setText(food.getComment());
        }
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }

    public void setFoods(List<Food> foods) {
        this.foods = foods;
    }

    public static class ReceiptFoodViewHolder extends RecyclerView.ViewHolder {
        private TextView quantityView;

        private TextView nameView;

        private TextView discountView;

        private TextView totalView;

        private TextView commentView;

        private ImageView kitchenIcon;

        public ReceiptFoodViewHolder(@NonNull View itemView) {
            super(itemView);

            kitchenIcon = itemView.findViewById(R.id.icon_printed);
            quantityView = itemView.findViewById(R.id.text_quantity);
            nameView = itemView.findViewById(R.id.text_name);
            discountView = itemView.findViewById(R.id.text_discount);
            totalView = itemView.findViewById(R.id.text_total_amount);
            commentView = itemView.findViewById(R.id.text_comment);
        }
    }
}
