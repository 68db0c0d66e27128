/*
 * Shows each visitor of an order as a card holding a nested list of its foods, with a guest label,
 * a printed-receipt icon and single selection. Every card gets its own ReceiptFoodAdapter, and all
 * nested lists share one RecycledViewPool. Selection lives in selectedPosition: a card's onClick
 * updates it, rebinds the old card with notifyItemChanged and reports the visitor, or null on
 * deselection, to the VisitorSelectListener. onBindViewHolder draws the red frame from the same
 * value.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.components.custom_views.UntouchableRecyclerView;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.views.online_orders.callbacks.VisitorSelectListener;

import java.util.List;

public class VisitorAdapter extends RecyclerView.Adapter<VisitorAdapter.VisitorViewHolder> {
    private List<Visitor> visitors;
    private VisitorSelectListener listener;
    /**
     * Shared by all nested food lists, so food row views leaving one card can be reused by another
     * instead of being inflated again.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    /**
     * Adapter position of the framed card, or null when nothing is selected.
     */
    private Integer selectedPosition;

    public class VisitorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private RelativeLayout rootLayout;
        private LinearLayout emptyLayout;
        private Visitor visitor;
        private TextView numberView;
        private UntouchableRecyclerView foodList;
        private ReceiptFoodAdapter foodAdapter;
        private ImageView printedIcon;
        private Integer position;
        private VisitorSelectListener listener;

        public VisitorViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.root_layout);
            emptyLayout = itemView.findViewById(R.id.layout_empty);
            numberView = itemView.findViewById(R.id.text_visitor_number);
            foodList = itemView.findViewById(R.id.recycler_food);
            printedIcon = itemView.findViewById(R.id.icon_border_printed);

            itemView.setOnClickListener(this);
        }

        public UntouchableRecyclerView getFoodList() {
            return foodList;
        }

        public void setPosition(Integer position) {
            this.position = position;
        }

        public void setVisitor(Visitor visitorItem) {
            this.visitor = visitorItem;
        }

        public ReceiptFoodAdapter getFoodAdapter() {
            return foodAdapter;
        }

        /**
         * Does nothing until the holder is bound to a visitor. With card 2 selected, a tap on card
         * 5 stores 5, rebinds card 2 with the plain background and frames card 5 at once, without
         * waiting for a rebind.
         */
        @Override
        public void onClick(View view) {
            if (visitor != null){
                Integer previous = selectedPosition;

                if (previous != null && previous.equals(getLayoutPosition())){
                    //Deselect when clicked on already selected
                    view.setBackground(App.getInstance().getResources()
                            .getDrawable(R.drawable.cell_bg_white));
                    selectedPosition = null;
                    listener.onVisitorSelected(null);
                    notifyItemChanged(previous);
                } else {
                    selectedPosition = getLayoutPosition();
                    if (previous != null) {
                        notifyItemChanged(previous);
                    }
                    view.setBackground(App.getInstance().getResources()
                            .getDrawable(R.drawable.cell_bg_white_and_red_frame));
                    listener.onVisitorSelected(visitor);
                }
            }
        }

        public void setListener(VisitorSelectListener listener) {
            this.listener = listener;
        }
    }

    @Override
    public VisitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_visitor, parent, false);
        VisitorViewHolder visitorViewHolder =  new VisitorViewHolder(view);

        LinearLayoutManager llm = new LinearLayoutManager(parent.getContext());
        // Each holder gets its nested adapter and layout manager once, here; binding only swaps
        // the food list.
        visitorViewHolder.foodAdapter = new ReceiptFoodAdapter();
        visitorViewHolder.getFoodList().setAdapter(visitorViewHolder.foodAdapter);
        visitorViewHolder.getFoodList().setLayoutManager(llm);
        visitorViewHolder.getFoodList().setRecycledViewPool(viewPool);
        // The holder copies the adapter's listener when created, so setListener must be called
        // before the first holders exist; later calls do not reach them.
        visitorViewHolder.setListener(listener);

        return visitorViewHolder;
    }

    @Override
    public void onBindViewHolder(VisitorViewHolder holder, int position) {
        Visitor currentVisitor = visitors.get(position);
        // Writes the current adapter position into the Visitor model itself.
        currentVisitor.setPosition(position);
        holder.setVisitor(currentVisitor);
        holder.setPosition(position);

        // Paid visitors stay in the list but collapse to a 0 by 0 item, so later guests keep their
        // numbers; unpaid ones get full width, wrapped height and 8 dp margins on every side.
        if (currentVisitor.isPaid()) {
            holder.rootLayout.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(
                    new RecyclerView.LayoutParams(0, 0));
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            RecyclerView.LayoutParams layoutParams =
                    new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(CommonUtils.dpToPx(App.getInstance().getApplicationContext(), 8), CommonUtils.dpToPx(App.getInstance().getApplicationContext(), 8),
                    CommonUtils.dpToPx(App.getInstance().getApplicationContext(), 8), CommonUtils.dpToPx(App.getInstance().getApplicationContext(), 8));
            holder.itemView.setLayoutParams(layoutParams);
        }

        // Recycled cards may carry either background, so each bind sets it again from
        // selectedPosition.
        if (selectedPosition != null && position == selectedPosition){
            holder.itemView.setBackground(App.getInstance().getResources()
                    .getDrawable(R.drawable.cell_bg_white_and_red_frame));
        } else {
            holder.itemView.setBackground(App.getInstance().getResources()
                    .getDrawable(R.drawable.cell_bg_white));
        }

        if (currentVisitor.getFoods().isEmpty()){
            holder.emptyLayout.setVisibility(View.VISIBLE);
            holder.foodList.setVisibility(View.GONE);
        } else {
            holder.emptyLayout.setVisibility(View.GONE);
            holder.foodList.setVisibility(View.VISIBLE);
        }

        if (currentVisitor.isPreReceipted())
            holder.printedIcon.setVisibility(View.VISIBLE);
        else
            holder.printedIcon.setVisibility(View.GONE);

        // Label uses the 1-based position, so position 0 reads as guest 1, with paid visitors
        // counted.
        String visitorNumberStr = "Гость " + (position + 1);
        holder.numberView.setText(visitorNumberStr);

        // The nested adapter is refreshed as a whole on each bind; getFoods must not return null,
        // as isEmpty is called on it above.
        holder.getFoodAdapter().setFoods(currentVisitor.getFoods());
        holder.getFoodAdapter().notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visitors != null ? visitors.size() : 0;
    }

    /**
     * Neither this nor setSelectedPosition notifies the adapter; rows change only when they are
     * bound again.
     */
    public void setVisitors(List<Visitor> visitors) {
        this.visitors = visitors;
    }

    public void setListener(VisitorSelectListener listener) {
        this.listener = listener;
    }

    public Integer getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(Integer newSelection) {
        this.selectedPosition = newSelection;
    }
}
