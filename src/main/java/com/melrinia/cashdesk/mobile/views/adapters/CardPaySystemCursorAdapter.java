/*
 * Binds rows of a cursor over card payment systems into list items: newView inflates the row
 * layout, and bindView reads each row into a CardPaySystem through CardPaySystemDao, then fills
 * the localised type, the display name and the default star. The adapter starts without a cursor,
 * so getCount reports zero until a cursor is handed over through the usual CursorAdapter calls.
 * The star logic in bindView reads that same count.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.util.CardPaySystemNames;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;

/**
 * Адаптер для списка доступных ПС безналичных/банковских карт.
 */
public class CardPaySystemCursorAdapter extends CursorAdapter {

    private LayoutInflater inflater;

    public CardPaySystemCursorAdapter(Context context) {
        // No cursor yet and no automatic requery, so rows appear only once a cursor is supplied.
        super(context, null, false);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.item_card_ps, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        CardPsViewHolder viewHolder;
        // The holder is created once per inflated row and cached in its tag, so recycled rows skip
        // the findViewById lookups.
        if (view.getTag() == null) {
            viewHolder = new CardPsViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CardPsViewHolder) view.getTag();
        }

        // A new DAO reads the row the cursor currently points at; CursorAdapter has already moved
        // the cursor to this item's position.
        CardPaySystem cardPS = new CardPaySystemDao().readCardPaySystem(cursor);

        if (cardPS.getType() != null) {
            viewHolder.typeView.setText(
                    context.getString(cardPS.getType().resId));
        }

        // The display name is filled under the same non-null type condition as the type label.
        if (cardPS.getType() != null) {
            viewHolder.deviceNameView.setText(
                    CardPaySystemNames.getDisplayName(view.getContext(), cardPS));
        }

        // The star appears only when there is a choice: with getCount() == 1 nothing is drawn,
        // even for the default system.
        if (cardPS.isDefault() && getCount() > 1) {
            viewHolder.starView.setImageResource(R.drawable.ic_star_gray_24dp);
        } else {
            viewHolder.starView.setImageDrawable(null); // очистка от старой картинки
        }
    }

    /**
     * Заглушка от отсутствия курсора в списке.
     */
    @Override
    public int getCount() {
        if (getCursor() == null) {
            return 0;
        } else {
            return super.getCount();
        }
    }

    private class CardPsViewHolder {

        TextView typeView; // тип ПС (строка локализуется)
        TextView deviceNameView;

        ImageView starView; // звездочка, если эта ПС используется по умолчанию

        private CardPsViewHolder(View view) {
            typeView = (TextView) view.findViewById(R.id.text_cps_type);
            deviceNameView = (TextView) view.findViewById(R.id.text_cps_device_name);
            starView = (ImageView) view.findViewById(R.id.image_star);
        }
    }
}
