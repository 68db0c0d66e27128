/*
 * Binds user accounts from a cursor into a RecyclerView, each row showing the full name, an avatar
 * and a delete icon. bindView reads the current row into a UserInfoDto through UserTable. On
 * phones, which the isTablet resource marks as false, a row gets press highlighting through
 * handleTouch and setHighlighted. Its delete click then hands the cursor, placed on that row, to
 * the AccountSelectListener. On tablets the avatar is just set to a white person shape. An avatar
 * picture is loaded only when ImageLoader already has it cached.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ImageLoader;

public class AccountAdapter extends CursorRecyclerAdapter<AccountAdapter.AccountViewHolder> {
    private AccountSelectListener listener;
    private Context context;

    public AccountAdapter(Context context, AccountSelectListener listener) {
        super(null);
        this.listener = listener;
        this.context = context;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void bindView(AccountViewHolder holder, Cursor cursor) {
        final AccountViewHolder viewHolder = holder;
        final Cursor accountCursor = cursor;
        // Reads the account from the row the cursor points at now; the final copies above let the
        // lambdas below capture the holder, cursor and account.
        final UserInfoDto account = new UserTable().readUser(accountCursor);

        holder.nameView.setText(String.format("%s %s", account.getFirstName(), account.getLastName()));

        // No download is started here: the avatar is set only when the picture is already cached,
        // otherwise the avatar view is left as it is.
        if (account.getPictureId() != null) {
            if (ImageLoader.getInstance().isCached(account.getPictureId()))
                ImageLoader.getInstance().load(holder.avatarView, account.getPictureId(), null);
        }

        if (!context.getResources().getBoolean(R.bool.isTablet)) {
            // Each phone row starts in the normal style; hasPicture is true only for a cached
            // picture, so a row whose picture is not cached still gets the person placeholder.
            setHighlighted(holder, account.getPictureId() != null
                    && ImageLoader.getInstance().isCached(account.getPictureId()), false);

            holder.rootLayout.setOnTouchListener((view, event) -> handleTouch(viewHolder, account, view, event));

            // The position is captured at bind time and the click moves the cursor back to it, so
            // the listener gets the tapped row even if the cursor was moved for other rows since.
            final int position = accountCursor.getPosition();
            holder.deleteView.setOnClickListener(view -> {
                accountCursor.moveToPosition(position);
                onDeleteClicked(accountCursor, view);
            });
        } else {
            holder.avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.shape_person_white));
        }
    }

    /**
     * Returns true for every action so the layout keeps receiving the gesture: DOWN draws the
     * pressed style, UP or CANCEL restores the normal one and fires the view's click handler. Here
     * hasPicture depends only on a picture id being set, not on the cache.
     */
    private boolean handleTouch(AccountViewHolder holder, UserInfoDto account, View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setHighlighted(holder, account.getPictureId() != null, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setHighlighted(holder, account.getPictureId() != null, false);
                view.callOnClick();
                break;
        }
        return true;
    }

    /**
     * Forwards the cursor, already on the tapped row, to onAccountSelected; the view argument is
     * not used.
     */
    private void onDeleteClicked(Cursor accountCursor, View view) {
        listener.onAccountSelected(accountCursor);
    }

    /**
     * Pressed means red shadow with white icon and text, normal means plain shadow with blue icon
     * and text. When hasPicture is true the avatar is left alone so a loaded picture is not
     * replaced; otherwise a person placeholder in the matching colours is drawn.
     */
    private void setHighlighted(AccountViewHolder viewHolder, boolean hasPicture, boolean highlighted) {
        if (highlighted) {
            viewHolder.rootLayout.setBackground(context.getResources().getDrawable(R.drawable.ic_list_shadow_red));
            viewHolder.deleteView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_delete_24_px_white));
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            if (hasPicture)
                return;
            viewHolder.avatarView.setBackgroundColor(context.getResources().getColor(R.color.colorButton));
            viewHolder.avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_person_oval_white));
        } else {
            viewHolder.rootLayout.setBackground(context.getResources().getDrawable(R.drawable.ic_list_shadow));
            viewHolder.deleteView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_delete_24_px_blue));
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.blue_text_color));
            if (hasPicture)
                return;
            viewHolder.avatarView.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_person_oval));
        }
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account, parent, false);
        return new AccountViewHolder(view);
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView avatarView;
        private ImageView deleteView;
        private RelativeLayout rootLayout;

        public AccountViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.text_name);
            avatarView = view.findViewById(R.id.image_avatar);
            deleteView = view.findViewById(R.id.image_view_delete);
            rootLayout = view.findViewById(R.id.relative_layout);
        }
    }

    public interface AccountSelectListener {
        void onAccountSelected(Cursor accountCursor);
    }
}
