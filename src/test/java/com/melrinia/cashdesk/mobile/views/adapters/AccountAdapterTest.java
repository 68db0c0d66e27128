/*
 * Checks that a row's delete button in AccountAdapter reports the account of that row. Two users
 * go into UserTable, the adapter gets a cursor over all of them, and two holders are bound in
 * order. The first row's delete button is then clicked, and the listener must read user id 1 from
 * the cursor it is handed, even though the shared cursor was last positioned on row 1.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account list of the login screen: a row's delete button hands on its own account, whatever
 * row was bound last.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAdapterTest {

    @After
    public void dropAppStatics() {
        StandInAccount.dropAppStatics();
    }

    @Test
    public void deleteButtonHandsOnItsOwnAccount() {
        // The ids are 1 and 2, so the logins are "79000000001" and "79000000002" and the names are
        // User1 and User2.
        for (long id = 1; id <= 2; id++) {
            UserInfoDto user = new UserInfoDto();
            user.setId(id);
            user.setLogin("7900000000" + id);
            user.setFirstName("User" + id);
            new UserTable().insert(user);
        }
        List<Long> chosen = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        // The listener gets a cursor and readUser reads the row it points at. The adapter has to
        // move the cursor to the clicked row's position before it calls the listener.
        AccountAdapter adapter = new AccountAdapter(context, cursor -> chosen.add(new UserTable().readUser(cursor).getId()));
        adapter.swapCursor(new UserTable().queryAll());
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));

        AccountAdapter.AccountViewHolder first = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(first, 0);
        // Binding row 1 last leaves the cursor on the second user. That is the case the click on
        // the first row must not pick up.
        adapter.bindViewHolder(adapter.createViewHolder(list, 0), 1);
        first.itemView.findViewById(R.id.image_view_delete).performClick();

        assertEquals(1, chosen.size());
        // Exactly one callback, carrying id 1, is the account of the row that was clicked.
        assertEquals(Long.valueOf(1), chosen.get(0));
    }
}
