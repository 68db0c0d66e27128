/*
 * A CursorAdapter that lists cash register devices. For each cursor row, KkmInfoDao reads a
 * KkmInfoDto, and the row shows the model, the registration number and a star on the default
 * device. It starts without a cursor and reports zero rows until one is supplied. Each row view
 * caches its child views in a holder stored as the view's tag.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;

public class KktCursorAdapter extends androidx.cursoradapter.widget.CursorAdapter {
    private LayoutInflater inflater;

    public KktCursorAdapter(Context context) {
        // Starts with a null cursor, and false turns off automatic requery.
        super(context, null, false);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.item_kkt, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        KktViewHolder holder;
        // The first bind of a view creates the holder and stores it in the tag. Later binds of the
        // same recycled view reuse it.
        if (view.getTag() == null) {
            holder = new KktViewHolder(view);
            view.setTag(holder);
        } else
            holder = (KktViewHolder) view.getTag();

        // Reads the row the cursor is currently positioned on.
        KkmInfoDto kkmInfo = new KkmInfoDao().readKkmInfo(cursor);

        // Null values are shown as empty text, so a recycled view does not keep its previous
        // text.
        if (kkmInfo.getModel() != null)
            holder.modelView.setText(kkmInfo.getModel());
        else
            holder.modelView.setText("");
        if (kkmInfo.getKkmNumber() != null)
            holder.regNumberView.setText(String.format("№%s", kkmInfo.getKkmNumber()));
        else
            holder.regNumberView.setText("");

        // The default device is only marked when there is more than one
        if (kkmInfo.isDefault() && getCount() > 1)
            holder.starIcon.setImageResource(R.drawable.ic_star_gray_24dp);
        else
            holder.starIcon.setImageDrawable(null);
    }

    @Override
    public int getCount() {
        // The count is zero while getCursor() returns null.
        if (getCursor() == null)
            return 0;
        return super.getCount();
    }

    /**
     * Caches the three child views so bindView does not look them up on every bind.
     */
    private class KktViewHolder {
        TextView modelView;

        TextView regNumberView;

        ImageView starIcon;

        private KktViewHolder(View root) {
            modelView = root.findViewById(R.id.text_kkt_model);
            regNumberView = root.findViewById(R.id.text_kkt_reg_number);
            starIcon = root.findViewById(R.id.image_star);
        }
    }
}
