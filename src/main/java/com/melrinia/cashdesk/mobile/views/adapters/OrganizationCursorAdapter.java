/*
 * Lists organizations from a cursor whose rows carry both organization and membership columns,
 * showing name and address. bindView caches an OrganizationViewHolder in the view's tag and reads
 * an OrganizationDto and an OrganizationMemberDto from the same row. It sets a bold name for the
 * organization that owns the app's current trade object and a status label for pending
 * invitations. An edit icon appears only when an edit listener exists and the current user holds
 * ORGANIZATIONS_EDIT; tapping it passes the organization to that listener.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.melrinia.cashdesk.client.bean.InvitationStatusDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.OrganizationInsideDrawerActivity;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;

public class OrganizationCursorAdapter extends CursorAdapter {
    private OrganizationActionListener listener;

    public OrganizationCursorAdapter(Context context) {
        // Starts with no cursor and with auto-requery off. The listener is set only when the
        // context is an OrganizationInsideDrawerActivity, which must then implement
        // OrganizationActionListener or the cast throws; in any other context it stays null and
        // the edit icon stays hidden.
        super(context, null, false);
        if (context instanceof OrganizationInsideDrawerActivity)
            this.listener = (OrganizationActionListener) context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_organization, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final OrganizationViewHolder viewHolder;
        // Recycled views already carry their holder in the tag, so findViewById runs once per
        // inflated view.
        if (view.getTag() == null){
            viewHolder = new OrganizationViewHolder(view);
            view.setTag(viewHolder);
        } else
            viewHolder = (OrganizationViewHolder) view.getTag();

        final OrganizationDto organization = new OrganizationDao().readOrganization(cursor);
        OrganizationMemberDto member = new OrganizationMemberTable().readMember(cursor);

        viewHolder.nameView.setText(organization.getName());
        viewHolder.addressView.setText(organization.getAddress());

        TradeObjectDto tradeObject = App.getInstance().getCurrentTradeObject();

        // Bold keeps the current typeface family; the else branch resets to DEFAULT because a
        // recycled view may still be bold from an earlier row.
        if (tradeObject != null &&
                App.getInstance().getCurrentTradeObject().getOrganizationId()
                        .equals(organization.getId())) {
            viewHolder.nameView.setTypeface(viewHolder.nameView.getTypeface(), Typeface.BOLD);
        } else
            viewHolder.nameView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        if (member.getInvitationStatus() == InvitationStatusDto.INVITED){
            viewHolder.statusView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.statusView.setVisibility(View.GONE);
        }

        boolean isEditAllowed = PermissionChecker.isAllowedFor(App.getInstance().getCurrentUser().getId(),
                organization.getId(), Permission.ORGANIZATIONS_EDIT);

        // Hiding the icon whenever listener is null keeps the click handler below from being
        // reached without a listener.
        int visibility = listener != null && isEditAllowed ? View.VISIBLE : View.GONE;
        viewHolder.editView.setVisibility(visibility);

        viewHolder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOrganizationEdit(organization);
            }
        });
    }

    private class OrganizationViewHolder {
        private TextView nameView;
        private TextView addressView;
        private TextView statusView;
        private View editView;

        private OrganizationViewHolder(View itemView) {
            nameView = itemView.findViewById(R.id.text_name);
            addressView = itemView.findViewById(R.id.text_address);
            statusView = itemView.findViewById(R.id.text_status);
            editView = itemView.findViewById(R.id.image_edit);
        }
    }

    public interface OrganizationActionListener {
        void onOrganizationEdit(OrganizationDto organization);
    }

}
