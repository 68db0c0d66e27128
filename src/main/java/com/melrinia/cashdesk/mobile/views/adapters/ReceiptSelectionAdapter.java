/*
 * Shows nomenclature rows from a cursor as tiles with running ordered quantities, and supports
 * multi-select by long press. totals maps a nomenclature id to its summed quantity. The
 * constructor seeds it from the ordered foods, and setReceiptItems or setOrderItems replace it. In
 * selection mode, swapCursor puts a synthetic back row with id -1 first; bindRow draws it as a
 * label and the long-press handler ignores it. Long presses toggle ids in selectedIds and report
 * the count through SelectionCallback.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PurchaseOrderItem;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.Food;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReceiptSelectionAdapter extends CursorRecyclerAdapter<ReceiptSelectionAdapter.NomenclatureRowViewHolder> {

    /**
     * Holds the selected nomenclature ids. The contains check on toggle keeps each id in the list
     * at most once.
     */
    private List<Long> selectedIds;
    private boolean selectionMode;
    /**
     * The caller's own long-press listener. It is invoked only for presses the adapter doesn't
     * treat as selection.
     */
    private CursorItemLongClickListener callerLongClickListener;
    private Context context;
    private ReceiptDtoType type;
    private Map<Long, BigDecimal> totals;
    private SelectionCallback selectionCallback;

    private NomenclatureDao nomenclatureDao = new NomenclatureDao();

    class NomenclatureRowViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root;
        TextView groupName;
        TextView name;
        TextView price;
        TextView count;

        private NomenclatureRowViewHolder(View v) {

            super(v);
            root = (LinearLayout) v.findViewById(R.id.linear_layout);
            groupName = (TextView) v.findViewById(R.id.text_group_name);
            name = (TextView) v.findViewById(R.id.text_nomenclature_name);
            price = (TextView) v.findViewById(R.id.text_nomenclature_price);
            count = (TextView) v.findViewById(R.id.text_nomenclature_count);
        }
    }

    @Override
    public void bindView(NomenclatureRowViewHolder holder, Cursor cursor) {

        bindRow(holder, cursor);
    }

    @Override
    public NomenclatureRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateViewHolder(parent, viewType);
    }

    /**
     * Long-press behaviour follows the mode argument, fixed for the adapter's life. swapCursor
     * instead checks the selectionMode field set by setSelectionMode, and the two are independent.
     * Each ordered food goes through addQuantity, so duplicate ids are summed.
     */
    public ReceiptSelectionAdapter(Context context, List<Food> orderedFoods, boolean mode, ReceiptDtoType type) {
        super(null);

        this.context = context;
        this.type = type;
        totals = new HashMap<>();
        if (orderedFoods != null) {
            for (Food food : orderedFoods) {
                addQuantity(food.getNomenclatureId(), food.getQuantity());
            }
        }
        selectedIds = new ArrayList<>();

        // The wrapper is set through super, because the overridden setOnItemLongClickListener only
        // stores the caller's listener in callerLongClickListener.
        super.setOnItemLongClickListener(new CursorItemLongClickListener() {
            @Override
            public void onItemLongClickListener(Cursor cursor, int position) {

                // Outside mode, every long press is forwarded unchanged to the caller's listener,
                // if one is set.
                if (!mode) {
                    if (callerLongClickListener != null) {
                        callerLongClickListener.onItemLongClickListener(cursor, position);
                    }
                    return;
                }

                // readNomenclature reads the cursor's current row, so the cursor is moved to the
                // pressed position first.
                cursor.moveToPosition(position);

                // The synthetic back row has only an _id column, so it is skipped before reading
                // nomenclature fields.
                if ("-1".equals(cursor.getString(cursor.getColumnIndex("_id")))) return;

                NomenclatureDto item = new NomenclatureDao().readNomenclature(cursor);

                // Grouped rows can't be selected; their presses go to the caller's listener
                // instead.
                if (item.getGrouped()) {
                    if (callerLongClickListener != null) {
                        callerLongClickListener.onItemLongClickListener(cursor, position);
                    }
                    return;
                }

                // A second press on the same item removes it, so presses alternate between
                // selecting and deselecting.
                if (selectedIds.contains(item.getId())) {
                    selectedIds.remove(item.getId());
                }
                else {
                    selectedIds.add(item.getId());
                }

                if (selectionCallback != null) {
                    selectionCallback.onSelectedCountChanged(selectedIds.size());
                }
            }
        });
    }

    /**
     * Only stores the caller's listener. The wrapper registered in the constructor decides when to
     * call it.
     */
    @Override
    public void setOnItemLongClickListener(CursorItemLongClickListener itemLongClickListener) {

        this.callerLongClickListener = itemLongClickListener;
    }

    public void setSelectionCallback(SelectionCallback selectionCallback) {

        this.selectionCallback = selectionCallback;
    }

    public void setSelectionMode(boolean selectionMode) {

        this.selectionMode = selectionMode;
    }

    /**
     * Replaces the totals rather than adding to them, and a null list simply clears them. Each
     * addQuantity also notifies, followed by one final refresh.
     */
    public void setReceiptItems(List<ReceiptItemDto> items) {

        totals.clear();
        if (items != null) {
            for (ReceiptItemDto item : items) {
                addQuantity(item.getNomenclatureId(), item.getQuantity());
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Works like setReceiptItems, but takes its quantities from purchase order items.
     */
    public void setOrderItems(List<PurchaseOrderItem> items) {

        totals.clear();
        if (items != null) {
            for (PurchaseOrderItem item : items) {
                addQuantity(item.getNomenclatureId(), item.getQuantity());
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Outside selection mode the cursor passes through unchanged. For example, a cursor of 5 rows
     * becomes 6, with the back row at position 0. The base class's return value is passed back as
     * is.
     */
    @Override
    public Cursor swapCursor(Cursor cursor) {

        if (!selectionMode) {
            return super.swapCursor(cursor);
        }

        // in selection mode a "back" row with id -1 goes first
        MatrixCursor backRowCursor = new MatrixCursor(new String[]{"_id"});
        backRowCursor.addRow(new String[]{"-1"});

        Cursor[] cursors = { backRowCursor, cursor };

        return super.swapCursor(new MergeCursor(cursors));
    }

    /**
     * Reports zero to the callback and redraws every row.
     */
    public void clearSelection() {

        selectedIds.clear();
        if (selectionCallback != null) selectionCallback.onSelectedCountChanged(0);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so caller edits change the selection directly.
     */
    public List<Long> getSelectedIds() {

        return selectedIds;
    }

    /**
     * The Long argument picks List.remove(Object), so the id is removed by value. An id that isn't
     * selected leaves the list as it was, but the callback still fires.
     */
    public void deselect(Long nomenclatureId) {

        if (selectedIds != null) {
            selectedIds.remove(nomenclatureId);
            if (selectionCallback != null) selectionCallback.onSelectedCountChanged(selectedIds.size());
        }
    }

    public void bindRow(NomenclatureRowViewHolder holder, Cursor cursor) {

        String name = "";
        String price = "";
        String count = "";
        // Every cursor given to this adapter must have an "_id" column, or getColumnIndex returns
        // -1.
        String id = cursor.getString(cursor.getColumnIndex("_id"));

        // The back row shows only the group label. The count and root views are null-checked
        // before use.
        if ("-1".equals(id)) {
            holder.groupName.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
            holder.groupName.setText("Назад");
            if (holder.count != null) holder.count.setText("");
            if (holder.root != null) holder.root.setBackground(context.getResources().getDrawable(R.drawable.ic_list_shadow_light_blue));
        }
        else {

            NomenclatureDto nomenclature = nomenclatureDao.readNomenclature(cursor);
            if (CommonUtils.isPresent((Object) nomenclature.getName())) {
                name = nomenclature.getName();
            }

            if (nomenclature.getSellingPrice() != null) {
                price = MoneyFormat.formatRubles(nomenclature.getSellingPrice());
            }

            // Grouped rows show only the label. Background drawables are swapped only on phones,
            // because isTablet is false there.
            if (nomenclature.getGrouped()) {
                holder.groupName.setVisibility(View.VISIBLE);
                holder.price.setVisibility(View.GONE);
                holder.name.setVisibility(View.GONE);
                if (!context.getResources().getBoolean(R.bool.isTablet)) {
                    holder.root.setBackground(context.getResources().getDrawable(R.drawable.ic_list_shadow_light_blue));
                }
            }
            else {
                holder.groupName.setVisibility(View.GONE);
                holder.price.setVisibility(View.VISIBLE);
                holder.name.setVisibility(View.VISIBLE);
                if (!context.getResources().getBoolean(R.bool.isTablet)) {
                    holder.root.setBackground(context.getResources().getDrawable(R.drawable.ic_list_shadow));
                }
            }

            // Quantity badges are filled only on phones. For example, a total of 2 for this id
            // gives " x " followed by the formatted 2.
            if (!context.getResources().getBoolean(R.bool.isTablet)) {
                count = totals.containsKey(nomenclature.getId()) ?
                        String.format(Locale.getDefault(), " x %s", MoneyFormat.formatQuantity(totals.get(nomenclature.getId())))
                        : "";

                if (holder.count != null) holder.count.setText(count);
            }

            // Both text views get the name every time; visibility decides which one the user sees.
            holder.groupName.setText(name);
            holder.name.setText(name);
            holder.price.setText(price);
        }
    }

    public NomenclatureRowViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nomenclature, parent, false);

        if (!context.getResources().getBoolean(R.bool.isTablet)) {
            // Phone tiles are sized from the parent's current width, 45% wide and 30% tall. A 1000
            // px parent gives 450 by 300 px, with 8 dp margins on the left, top and right and none
            // at the bottom.
            v.setLayoutParams(new LinearLayout.LayoutParams((int)(parent.getWidth() * .45), (int)(parent.getWidth() * .3)));
            ((LinearLayout.LayoutParams)v.getLayoutParams())
                    .setMargins(CommonUtils.dpToPx(context, 8),
                            CommonUtils.dpToPx(context, 8),
                            CommonUtils.dpToPx(context, 8),
                            0);
        }

        return new NomenclatureRowViewHolder(v);
    }

    /**
     * Merges the quantity into totals and redraws on each call. Seeding with n items therefore
     * triggers n refreshes.
     */
    public void addQuantity(Long nomenclatureId, BigDecimal qty) {

        BigDecimal totalQty = totals.get(nomenclatureId);

        if (totalQty != null) {
            totals.put(nomenclatureId, totalQty.add(qty));
        } else {
            totals.put(nomenclatureId, qty);
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the new selection count after each toggle, deselect or clear.
     */
    public interface SelectionCallback {
        public void onSelectedCountChanged(int selectedCount);
    }
}
