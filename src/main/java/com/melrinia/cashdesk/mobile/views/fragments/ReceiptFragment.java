/*
 * Shows one receipt's items with a header chosen by the receipt's status, and forwards user
 * actions to the listener held in presenter. onCreate reads the receipt id and type and starts a
 * cursor loader that fills the adapter and cross-fades between the item list and the empty view.
 * onViewCreated binds views, wires throttled click handlers, attaches the adapter and then sets up
 * the header. Permission checks decide whether discount editing, free-price items, item deletion
 * and receipt deletion are offered, and a context menu on item rows offers delete and copy.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.loader.BaseCursorLoader.CursorLoadedListener;
import com.melrinia.cashdesk.mobile.loader.CustomerSearchCursorLoader;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.adapters.ReceiptItemAdapter2;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiptFragment extends BaseFragment<ReceiptFragment.ReceiptFragmentListener> {

	/**
	 * Implemented by the host. Ids are passed as strings. For onItemClick, the listener gets the
	 * adapter's own cursor already moved to the clicked row, not a copy.
	 */
	public interface ReceiptFragmentListener {
		void onItemClick(Cursor cursor);

		void onReceiptLongClick(String receiptId);

		void onAddItem(String receiptId);

		void onDeleteItem(String receiptId);
		void onCopyItem(String receiptId);

		void onScanBarcode();

		void onCustomerContactsClick();

		void onAddFreePriceItem();

		void onEditDiscount();
	}

	private LinearLayout emptyView;
	private View addItemButton;
	private View addFreePriceButton;
	private View activeHeader;
	private View inactiveHeader;
	private View postponedHeader;
	private ImageView customerContactsImage;
	private ImageView deleteImage;
	private ImageView deletePostponedImage;
	private ListView itemsList;
	private View freePriceSeparator;
	private ReceiptItemAdapter2 adapter;
	private TextView clientNameText;
	private View discountText;
	private View barcodeScannerImage;
	private String receiptId;
	private View addItemFrame;
	private ReceiptDtoType receiptType;

	public static ReceiptFragment newInstance(String receiptId, ReceiptDtoType type) {
		ReceiptFragment fragment = new ReceiptFragment();
		Bundle args = new Bundle();
		args.putString("receipt_id", receiptId);
		// type must not be null, because its code is read directly.
		args.putInt("receipt_code", type.code);
		fragment.setArguments(args);
		return fragment;
	}

	public String getReceiptId() {
		return receiptId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			receiptId = getArguments().getString("receipt_id");
			// The code is stored unconditionally, so fromCode always gets a value from the
			// arguments.
			receiptType = ReceiptDtoType.fromCode(getArguments().getInt("receipt_code"));
		}
		// On recreation the saved id replaces the one from the arguments.
		if(savedInstanceState != null){
			receiptId = savedInstanceState.getString("receipt_id");
		}

		// The adapter and loader are made before any view exists, which is why the loader callback
		// checks itemsList for null.
		initAdapter();
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("receipt_id", receiptId);
		// Needs receiptType to have been set from the arguments.
		outState.putInt("receipt_code", receiptType.code);
	}

	@Override
	protected boolean hasDrawer() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_receipt, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be bound before click wiring, adapter attachment and header setup use them.
		bindViews(view);
		bindClickListeners();
		setupList();
		updateHeader();
	}

	@Override
	protected boolean isNavigationEnabled() {
		return true;
	}

    private void bindViews(View view) {
		emptyView = (LinearLayout) view.findViewById(R.id.linear_empty);
		addItemButton = view.findViewById(R.id.button_add_receipt_item);
		addFreePriceButton = view.findViewById(R.id.button_add_receipt_item_free_price);
		activeHeader = view.findViewById(R.id.relative_header);
		inactiveHeader = view.findViewById(R.id.relative_header_inactive);
		postponedHeader = view.findViewById(R.id.relative_header_postponed);
		customerContactsImage = (ImageView) view.findViewById(R.id.image_customer_contacts);
		deleteImage = (ImageView) view.findViewById(R.id.image_delete);
		deletePostponedImage = (ImageView) view.findViewById(R.id.image_delete_postponed);
		itemsList = (ListView) view.findViewById(R.id.list_receipt_items);
		freePriceSeparator = view.findViewById(R.id.free_price_separator);
		discountText = view.findViewById(R.id.text_receipt_discount);
		barcodeScannerImage = view.findViewById(R.id.image_barcode_scanner);
		addItemFrame = view.findViewById(R.id.frame_add_receipt_item);
		clientNameText = (TextView) view.findViewById(R.id.text_view_client_name);
	}

	private void bindClickListeners() {
		addDisposable(ClickObservables.clicksThrottled(addItemButton).subscribe(new Consumer<Object>() {
			@Override
			public void accept(@NonNull Object o) {
				// Guarded so a tap with no listener attached does nothing.
				if (presenter != null) {
					presenter.onAddItem(receiptId);
				}
			}
		}));
		addDisposable(ClickObservables.itemClicksThrottled(itemsList).subscribe(new Consumer<Integer>() {
			@Override
			public void accept(@NonNull Integer position) {
				if (presenter != null) {
					// The shared cursor is moved to the tapped position before the listener reads
					// the row from it.
					Cursor cursor = adapter.getCursor();
					cursor.moveToPosition(position);
					presenter.onItemClick(cursor);
				}
			}
		}));

		// Long-pressing a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(itemsList);

		addDisposable(ClickObservables.clicksThrottled(deleteImage).subscribe(new Consumer<Object>() {
			@Override
			public void accept(@NonNull Object o) {
				// The delete icons in the active and postponed headers both send the receipt id to
				// onReceiptLongClick.
				presenter.onReceiptLongClick(receiptId);
			}
		}));
		addDisposable(ClickObservables.clicksThrottled(deletePostponedImage).subscribe(new Consumer<Object>() {
			@Override
			public void accept(@NonNull Object o) {
				presenter.onReceiptLongClick(receiptId);
			}
		}));
		addDisposable(ClickObservables.clicksThrottled(customerContactsImage).subscribe(new Consumer<Object>() {
			@Override
			public void accept(@NonNull Object o) {
				presenter.onCustomerContactsClick();
			}
		}));
		addDisposable(ClickObservables.clicksThrottled(barcodeScannerImage).subscribe(new Consumer<Object>() {
			@Override
			public void accept(@NonNull Object o) {
				presenter.onScanBarcode();
			}
		}));
		addDisposable(ClickObservables.clicksThrottled(discountText).subscribe(new Consumer<Object>() {
			@Override
			public void accept(@NonNull Object o) {
				// Without RECEIPTS_ITEM_PRICE_EDIT the editor is not opened and a persistent
				// snackbar shows a message instead.
				if (PermissionChecker.isAllowed(Permission.RECEIPTS_ITEM_PRICE_EDIT)) {
					presenter.onEditDiscount();
				} else {
					SnackbarUtils.showPersistentSnackbar(getActivity(), "У вас нет прав на выставление скидок");
				}
			}
		}));

		// Without RECEIPTS_ITEM_FREE no handler is attached, and the button and its separator are
		// hidden.
		if (PermissionChecker.isAllowed(Permission.RECEIPTS_ITEM_FREE)) {
			addDisposable(ClickObservables.clicksThrottled(addFreePriceButton).subscribe(new Consumer<Object>() {
				@Override
				public void accept(@NonNull Object o) {
					presenter.onAddFreePriceItem();
				}
			}));
		} else {
			addFreePriceButton.setVisibility(View.GONE);
			freePriceSeparator.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.menu_receipt_item, menu);
		// Delete is shown according to RECEIPTS_ITEM_REMOVE, but the postponed check below can
		// still hide it.
		if (PermissionChecker.isAllowed(Permission.RECEIPTS_ITEM_REMOVE)) {
			menu.findItem(R.id.menu_item_delete).setVisible(true);
		} else {
			menu.findItem(R.id.menu_item_delete).setVisible(false);
		}

		// The receipt is read again each time the menu opens; receiptId must name an existing row,
		// since the result is used without a null check.
		ReceiptDto receipt = new ReceiptTable().findById(receiptId);
		// A postponed receipt hides both delete and copy, whatever the permissions allow.
		if (receipt.getStatus() == ReceiptDtoStatus.POSTPONED) {
			menu.findItem(R.id.menu_item_delete).setVisible(false);
			menu.findItem(R.id.menu_item_copy).setVisible(false);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The row is taken from menuInfo, which holds the position of the long-pressed row. The
		// pager's other pages get the item too; only the page whose list was pressed acts on it.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		if (menuInfo.targetView.getParent() != itemsList) {
			return false;
		}
		final int position = menuInfo.position;
		ReceiptItemDao itemDao = new ReceiptItemDao();
		// getItem gives the cursor at the pressed row, and readDto maps that row to a dto whose id
		// is forwarded.
		Cursor receiptItem = (Cursor) adapter.getItem(position);
		final Long id = itemDao.readDto(receiptItem).getId();
		switch (item.getItemId()) {
			case R.id.menu_item_delete:
				presenter.onDeleteItem(String.valueOf(id));
				break;
			case R.id.menu_item_copy:
				presenter.onCopyItem(String.valueOf(id));
				break;
		}
		// Returning true marks the item as handled for this page, including ids that match neither
		// case.
		return true;
	}

	private void setupList() {
		itemsList.setAdapter(adapter);
	}

	private void initAdapter() {
		adapter = new ReceiptItemAdapter2(getActivity());
		CustomerSearchCursorLoader loader = new CustomerSearchCursorLoader(adapter, getActivity(), receiptId);
		loader.setListener(new CursorLoadedListener() {
			@Override
			public void onCursorLoaded(Cursor cursor) {
				if (itemsList == null) {
					return;
				}

				boolean itemsListVisible = false;
				if (cursor == null) {
					itemsListVisible = false;
				} else {
					// Rewinding to before the first row lets moveToNext report whether any row
					// exists. For example, zero rows gives false, so the list targets alpha 0 and
					// the empty view alpha 1.
					cursor.moveToPosition(-1);
					itemsListVisible = cursor.moveToNext();
				}
				// Alpha targets are whole values, 1 or 0, and the current alpha is cut to an int
				// before comparing. So 0.6 partway through a fade counts as 0.
				int itemsListAlpha = itemsListVisible ? 1 : 0;
				int emptyViewAlpha = itemsListVisible ? 0 : 1;
				// When the target changes, each view first jumps to the opposite value and then
				// animates over 250 ms. The list also waits 250 ms, so with new rows the empty
				// view fades out before the list fades in.
				if (itemsListAlpha != (int) itemsList.getAlpha()) {
					itemsList.setAlpha(emptyViewAlpha);
					itemsList.animate().alpha(itemsListAlpha).setDuration(250).setListener(null).setStartDelay(250);
				}
				if (emptyViewAlpha != (int) emptyView.getAlpha()) {
					emptyView.setAlpha(itemsListAlpha);
					emptyView.animate().alpha(emptyViewAlpha).setDuration(250).setListener(null);
				}
			}
		});
		// Loader id 0 with no arguments; initLoader reuses an existing loader with that id instead
		// of making a new one.
		getLoaderManager().initLoader(0, null, loader);
	}

	private void updateHeader() {
		// With no receipt id the inactive header shows and the add-item frame stays visible.
		if (receiptId == null) {
			activeHeader.setVisibility(View.GONE);
			postponedHeader.setVisibility(View.GONE);
			inactiveHeader.setVisibility(View.VISIBLE);
			addItemFrame.setVisibility(View.VISIBLE);
		} else {
			ReceiptTable receiptTable = new ReceiptTable();
			ReceiptDto receipt = receiptTable.findById(receiptId);
			clientNameText.setText(receipt.getCustomerName());
			// A postponed receipt shows its own header and hides the add-item frame; any other
			// status shows the active header.
			if (receipt.getStatus() == ReceiptDtoStatus.POSTPONED) {
				activeHeader.setVisibility(View.GONE);
				inactiveHeader.setVisibility(View.GONE);
				postponedHeader.setVisibility(View.VISIBLE);
				addItemFrame.setVisibility(View.GONE);
			} else {
				activeHeader.setVisibility(View.VISIBLE);
				inactiveHeader.setVisibility(View.GONE);
				postponedHeader.setVisibility(View.GONE);
				addItemFrame.setVisibility(View.VISIBLE);
			}
		}

		// On tablets in any non-portrait orientation the add-item frame is hidden, whatever the
		// status branch set.
		if (getResources().getBoolean(R.bool.isTablet) && getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			addItemFrame.setVisibility(View.GONE);
		}

		// Both delete icons are hidden when receipt removal is denied.
		if (PermissionChecker.isDenied(Permission.RECEIPTS_REMOVE)) {
			deleteImage.setVisibility(View.GONE);
			deletePostponedImage.setVisibility(View.GONE);
		}

		// Only SALE_RETURN, PURCHASE and PURCHASE_RETURN recolor the add buttons and the scanner
		// icon; other types keep the layout's colors.
		if (!CommonUtils.isMelriniaBuild()) {
			int resId;
			switch (receiptType) {
				case SALE_RETURN:
                    resId = R.color.orange_deep;
					((Button)addFreePriceButton).setTextColor(getResources().getColor(resId));
					((Button)addItemButton).setTextColor(getResources().getColor(resId));
					((ImageView)barcodeScannerImage).setColorFilter(getResources().getColor(resId));
					break;
				case PURCHASE:
					resId = R.color.gray_700;
					((Button)addFreePriceButton).setTextColor(getResources().getColor(resId));
					((Button)addItemButton).setTextColor(getResources().getColor(resId));
					((ImageView)barcodeScannerImage).setColorFilter(getResources().getColor(resId));

					break;
				case PURCHASE_RETURN:
					resId = R.color.lite_green;
					((Button)addFreePriceButton).setTextColor(getResources().getColor(resId));
					((Button)addItemButton).setTextColor(getResources().getColor(resId));
					((ImageView)barcodeScannerImage).setColorFilter(getResources().getColor(resId));
					break;
			}
		}


	}

	/**
	 * EventBus delivers any posted String here on the main thread. The sticky copy is removed so
	 * it is not delivered again, and the customer name is reloaded from the stored receipt rather
	 * than taken from the event.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateCustomerName(String updateCustomerNameEvent){
		EventBus.getDefault().removeStickyEvent(updateCustomerNameEvent);

		ReceiptTable receiptTable = new ReceiptTable();
		ReceiptDto receipt = receiptTable.findById(receiptId);
		clientNameText.setText(receipt.getCustomerName());
	}
}
