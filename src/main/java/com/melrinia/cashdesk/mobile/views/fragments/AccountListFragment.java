/*
 * Shows the saved accounts as a list and lets the user pick one, remove one or ask to add another.
 * A SessionCursorLoader feeds rows into an AccountAdapter, and an empty-state text is shown while
 * the cursor has no rows. A tap reads the row into a UserInfoDto and hands it to the presenter. A
 * long tap, or the adapter's own selection callback, asks for a yes/no confirmation and then
 * starts a DeleteUserDataTask for that user. Throttled clicks on the activity's floating button
 * ask the presenter to add an account.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.loader.BaseCursorLoader;
import com.melrinia.cashdesk.mobile.loader.SessionCursorLoader;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.DialogUtils;
import com.melrinia.cashdesk.mobile.views.adapters.AccountAdapter;
import com.melrinia.cashdesk.mobile.views.adapters.CursorRecyclerAdapter;
import com.melrinia.cashdesk.mobile.views.tasks.DeleteUserDataTask;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class AccountListFragment extends BaseFragment<AccountListFragment.AccountListener>
    implements AccountAdapter.AccountSelectListener {

    /**
     * Callbacks the host gets through the inherited presenter: one asks to open the add-account
     * flow, the other delivers the chosen account.
     */
    public interface AccountListener {

        void onAddAccountRequested();

        void onAccountChosen(UserInfoDto user);

    }

    public static AccountListFragment newInstance() {
        return new AccountListFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_list, container, false);
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View emptyText = view.findViewById(R.id.text_empty);

        // The view IDs come from fragment_account_list, which onCreateView inflates; onViewCreated
        // runs after it, so these lookups find the inflated views.
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final AccountAdapter accountAdapter = new AccountAdapter(getContext(), this);
        recyclerView.setAdapter(accountAdapter);

        // The loader's results come back through the listener below rather than through the
        // adapter directly, so the empty-state check can run before each swap.
        final BaseCursorLoader loader = new SessionCursorLoader(null, getActivity());
        loader.setListener(new BaseCursorLoader.CursorLoadedListener() {
            @Override
            public void onCursorLoaded(final Cursor cursor) {
                // A null cursor is ignored, so the adapter keeps showing the rows it already had.
                if (cursor == null) {
                    return;
                }
                // Rewinding to before the first row makes moveToNext() a true "has at least one
                // row" test whatever position the cursor was left at. For example, a cursor with
                // three rows returns true, which hides the empty text.
                cursor.moveToPosition(-1);
                emptyText.setVisibility(cursor.moveToNext() ? View.GONE :  View.VISIBLE);
                accountAdapter.swapCursor(cursor);
            }
        });

        accountAdapter.setOnItemClickListener(new CursorRecyclerAdapter.CursorItemClickListener() {
            @Override
            public void onItemClickListener(final Cursor cursor, final int pos) {
                // The adapter passes its shared cursor, so it must be moved to the tapped row
                // before UserTable reads the columns.
                cursor.moveToPosition(pos);
                presenter.onAccountChosen(new UserTable().readUser(cursor));
            }
        });
        accountAdapter.setOnItemLongClickListener((cursor, pos) -> confirmAccountCancel(cursor, pos));
        // Loader id 0 is the only loader here. initLoader reuses an existing loader with that id
        // instead of starting a new query.
        getLoaderManager().initLoader(0, null, loader);

        // The button is looked up in the activity's layout, not in this fragment's view. The
        // subscription is handed to addDisposable so it is tracked with the fragment's other
        // subscriptions.
        addDisposable(ClickObservables.clicksThrottled((View) getActivity().findViewById(R.id.fab))
                .subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                presenter.onAddAccountRequested();
            }
        }));
    }

    /**
     * The user is read from the cursor before the dialog opens, so the value the confirmation acts
     * on stays fixed even if the adapter swaps or moves the cursor while the dialog is up.
     */
    private void confirmAccountCancel(final Cursor cursor, final int post) {
        cursor.moveToPosition(post);
        final UserInfoDto user = new UserTable().readUser(cursor);
        DialogUtils.showYesNo(getActivity(), R.string.confirm_code_cancel, (dialog, which) -> cancelAccount(user, dialog, which));
    }

    /**
     * Starts the asynchronous deletion of the given user's data once the confirmation callback
     * fires.
     */
    private static void cancelAccount(final UserInfoDto user,
                                      final DialogInterface dialog,
                                      final int which) {
        new DeleteUserDataTask(user).executeAsync();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.enter);
    }

    @Override
    protected boolean isNavigationEnabled() {
        // Navigation is disabled on this screen.
        return false;
    }

    @Override
    public void onAccountSelected(final Cursor curs) {
        curs.moveToPosition(curs.getPosition());
        final UserInfoDto user = new UserTable().readUser(curs);
        DialogUtils.showYesNo(getActivity(), R.string.confirm_code_cancel, (dialog, which) -> cancelAccount(user, dialog, which));
    }

}
