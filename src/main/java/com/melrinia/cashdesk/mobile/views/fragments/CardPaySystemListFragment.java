/*
 * Lists the saved card pay systems and lets the user add, edit, delete them or change which one is
 * the default. A cursor loader fills the adapter, and the empty-list warning is shown or hidden
 * from the loaded row count. Item clicks and context menu actions share one approach: move the
 * adapter's cursor to the row position, then read a CardPaySystem from it with CardPaySystemDao.
 * The CARD_TERMINALS_EDIT permission controls the add button, item editing and the delete menu
 * item. Add, edit and delete go to the presenter. Default changes are written straight through the
 * DAO.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.loader.BaseCursorLoader;
import com.melrinia.cashdesk.mobile.loader.ProductCursorLoader;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.DialogUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.adapters.CardPaySystemCursorAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

public class CardPaySystemListFragment extends BaseFragment<CardPaySystemListFragment.Listener> {
	
	private ListView listView;
	private CardPaySystemCursorAdapter adapter;
	private FloatingActionButton addButton;
	private TextView warningText;

	private ProductCursorLoader loader;
	
	public static CardPaySystemListFragment newInstance(){
		return new CardPaySystemListFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_simple_list, container, false);
	}
	
	@SuppressLint("RestrictedApi")
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// bindViews must run first, because setupList and setupListeners use the listView,
		// addButton and warningText fields it assigns.
		bindViews(view);
		setupList();
		setupListeners();
		// The button is only hidden. Its click subscription from setupListeners still exists.
		if (PermissionChecker.isDenied(Permission.CARD_TERMINALS_EDIT)){
			addButton.setVisibility(View.GONE);
		}
	}
	
	private void bindViews(View view) {
		Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
		toolbar.setTitle(getString(R.string.settings_cardps_title));
		toolbar.setSubtitle(getString(R.string.settings_cardps_description));
		listView = view.findViewById(R.id.list);
		// Registering the list makes a long press call onCreateContextMenu below.
		registerForContextMenu(listView);
		addButton = view.findViewById(R.id.fab_add);
		warningText = view.findViewById(R.id.text_warning);
		warningText.setText(getString(R.string.kkt_list_warning));
	}
	
	private void setupListeners() {
		addDisposable(ClickObservables.clicksThrottled(addButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object ignored) {
                // Network availability is checked at click time. When offline, a snackbar is shown
                // and onAdd is not called.
                if (App.getInstance().isNetworkAvailable()) {
                    presenter.onAdd();
                } else {
                    SnackbarUtils.showSnackbar(getActivity(), getString(R.string.kkt_list_no_internet));
                }
            }
        }));

		// Without edit permission, no item-click subscription is made, so tapping a row does
		// nothing.
		if (PermissionChecker.isAllowed(Permission.CARD_TERMINALS_EDIT)){
			addDisposable(ClickObservables.itemClicksThrottled(listView).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(@NonNull Integer position) {
                    Cursor cursor = adapter.getCursor();
                    // The cursor is shared with the adapter. Moving it to the clicked position
                    // makes readCardPaySystem read that row.
                    cursor.moveToPosition(position);
                    CardPaySystemDao dao = new CardPaySystemDao();
                    CardPaySystem clickedCardPaySystem = dao.readCardPaySystem(cursor);
                    presenter.onEdit(clickedCardPaySystem);
                }
            }));
		}
	}
	
	private void setupList() {
		adapter = new CardPaySystemCursorAdapter(getActivity());
		loader = new ProductCursorLoader(adapter, getActivity());
		loader.setListener(new BaseCursorLoader.CursorLoadedListener() {
            @Override
            public void onCursorLoaded(Cursor cursor) {
                // A null cursor leaves the warning's visibility as it was.
                if (cursor == null) {
                    return;
                }
                // The warning shows only for an empty result. For example, 0 rows makes it visible
                // and 3 rows hides it.
                if (cursor.getCount() > 0) {
                    warningText.setVisibility(View.GONE);
                } else {
                    warningText.setVisibility(View.VISIBLE);
                }
            }
        });
		// Loader id 0 is used. initLoader reuses an existing loader with that id instead of
		// starting a new one.
		getLoaderManager().initLoader(0, null, loader);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Only the card pay system list builds this menu.
		if(v.getId() == R.id.list){
			getActivity().getMenuInflater().inflate(R.menu.menu_kkm, menu);

			final Cursor cursor = adapter.getCursor();
			cursor.moveToPosition(info.position);
			CardPaySystemDao dao = new CardPaySystemDao();
			CardPaySystem cardPaySystem = dao.readCardPaySystem(cursor);
			// Only one of the two default actions stays, matching the row's current state. For a
			// default row only make_not_default is offered.
			if(cardPaySystem.isDefault()){
				menu.removeItem(R.id.make_default);
			} else {
				menu.removeItem(R.id.make_not_default);
			}
			// Delete is removed for users without edit permission, but the default actions remain.
			if (PermissionChecker.isDenied(Permission.CARD_TERMINALS_EDIT)){
				menu.removeItem(R.id.delete);
			}
			
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The row is read before the switch, so it happens for every item, including ones passed
		// to super.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		Cursor cursor = adapter.getCursor();
		cursor.moveToPosition(info.position);
		
		CardPaySystemDao dao = new CardPaySystemDao();
		final CardPaySystem cardPaySystem = dao.readCardPaySystem(cursor);
		
		switch (item.getItemId()) {
		case R.id.delete:
			// Deletion is not direct. The presenter gets the id only from the dialog's click
			// listener.
			DialogUtils.showYesNo(getActivity(), R.string.ask_delete_cps, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					presenter.onDelete(cardPaySystem.getId());
				}
			});
			return true;
		case R.id.make_default:
			// Every system is rewritten so that only the chosen one is default. Example: ids 1, 2
			// and 3 with 1 default, choosing 3, gives 1 false, 2 false and 3 true. All three rows
			// are updated, even unchanged ones.
			List<CardPaySystem> all = dao.getAll();
			for(CardPaySystem paySystem: all){
				paySystem.setDefault(paySystem.getId().equals(cardPaySystem.getId()));
				dao.update(paySystem);
			}
			return true;
		case R.id.make_not_default:
			// Only this row is cleared, so afterwards no system is default.
			cardPaySystem.setDefault(false);
			dao.update(cardPaySystem);
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}
	
	/**
	 * Callbacks invoked through presenter. onDelete receives just the id, after confirmation.
	 */
	public interface Listener {
		void onEdit(CardPaySystem cardPaySystem);
		void onDelete(int cardPaySystemId);
		void onAdd();
	}
	
}
