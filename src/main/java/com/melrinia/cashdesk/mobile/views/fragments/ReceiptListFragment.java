/*
 * Lists the receipts of one receipt type in a RecyclerView, fed by a cursor loader. The type is
 * passed in the arguments as an int code and saved on recreation, and it drives the title, the
 * query and the colours. The fragment builds its own toolbar, hands it to the host activity's
 * drawer, and sends the change-view menu item and item taps to the presenter. Receipt ids reach
 * the presenter as strings. Each onResume recolours the screen for the type unless the build uses
 * a fixed theme.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.loader.BaseCursorLoader;
import com.melrinia.cashdesk.mobile.loader.ReceiptTypeCursorLoader;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.views.AbstractActivityWithDrawer;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.adapters.CursorRecyclerAdapter;
import com.melrinia.cashdesk.mobile.views.adapters.ReceiptAdapter;

public class ReceiptListFragment extends BaseFragment<ReceiptListFragment.ReceiptListListener> {

    private RecyclerView recycler;
    private ReceiptAdapter adapter;
    private ReceiptDtoType receiptType;
    private LinearLayout rootLayout;
    private Toolbar toolbar;

    public static ReceiptListFragment newInstance(ReceiptDtoType type) {
        ReceiptListFragment fragment = new ReceiptListFragment();

        Bundle args = new Bundle();
        // The enum is stored as its code and turned back with ReceiptDtoType.fromCode in onCreate.
        args.putInt("RECEIPT_TYPE", type.code);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved state wins over the arguments. If the argument is missing, the type defaults
        // to SALE.
        if (savedInstanceState != null) {
            receiptType = ReceiptDtoType.fromCode(savedInstanceState.getInt("RECEIPT_TYPE"));

        } else {
            Bundle bundle = getArguments();
            receiptType = ReceiptDtoType.fromCode(bundle.getInt("RECEIPT_TYPE", ReceiptDtoType.SALE.code));
        }

        App.getInstance().clearScreen();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("RECEIPT_TYPE", receiptType.code);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_receipts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((AbstractActivityWithDrawer) getActivity()).setupDrawer(setupToolbar(), savedInstanceState);
        rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);

        setupToolbar();
        setupList(view);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Builds with a fixed theme keep their own colours
        if (!CommonUtils.isFixedThemeBuild()) {
            // The theme is applied on every resume, so the colours are set again when the user
            // returns to this screen.
            applyTheme(receiptType);
        }
    }

    private Toolbar setupToolbar() {
        toolbar = (Toolbar) findView(R.id.toolbar);
        toolbar.setTitle(getTitle());
        toolbar.setTitleTextAppearance(getActivity(), R.style.text_medium_white);

        // Clearing the menu before inflating keeps items from being added twice when this method
        // runs more than once.
        toolbar.getMenu().clear();
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_item_change_view) {
                    presenter.onChangeViewClick();
                    return true;
                }
                // Any item other than change-view goes to the normal options handling.
                return onOptionsItemSelected(item);
            }
        });
        toolbar.inflateMenu(R.menu.menu_list_receipt);
        return toolbar;
    }

    @Override
    protected String getTitle() {
        return receiptType.description;
    }

    private void setupList(View view) {
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new ReceiptAdapter();
        recycler.setAdapter(adapter);

        // The loader queries receipts of this fragment's type, and its listener below feeds each
        // result into the adapter.
        BaseCursorLoader vehicleLoader = new ReceiptTypeCursorLoader(null, getActivity(), receiptType);

        vehicleLoader.setListener(new BaseCursorLoader.CursorLoadedListener() {
            @Override
            public void onCursorLoaded(Cursor data) {
                // A null result is ignored, so the adapter keeps its current cursor.
                if (data == null) {
                    return;
                }

                // Moving to -1 rewinds the cursor to before the first row, so reading starts at
                // row 0.
                data.moveToPosition(-1);
                adapter.swapCursor(data);
            }
        });

        adapter.setOnItemClickListener(new CursorRecyclerAdapter.CursorItemClickListener() {
            @Override
            public void onItemClickListener(Cursor cursor, int position) {
                // The adapter shares one cursor, so it must be moved to the tapped row before
                // readReceipt reads the current row.
                cursor.moveToPosition(position);

                presenter.onReceiptClick(String.valueOf(new ReceiptTable().readReceipt(cursor).getId()));
            }
        });


        adapter.setOnItemLongClickListener(new CursorRecyclerAdapter.CursorItemLongClickListener() {
            @Override
            public void onItemLongClickListener(Cursor cursor, int position) {
                cursor.moveToPosition(position);

                presenter.onReceiptLongClick(String.valueOf(new ReceiptTable().readReceipt(cursor).getId()));
            }
        });

        // Loader id 0 is used with initLoader, so if a loader with that id already exists in this
        // LoaderManager, it is reused rather than created again.
        LoaderManager.getInstance(this).initLoader(0, null, vehicleLoader);
    }

    public void refreshList() {
        // This only redraws the rows from the current cursor and does not run the query again.
        adapter.notifyDataSetChanged();
    }

    private void applyTheme(ReceiptDtoType type) {
        int backgroundResId;
        int statusBarResId;
        // Three types get their own colour pair and also tell ReceiptsActivity to switch theme,
        // which requires the host to be a ReceiptsActivity. Every other type, SALE included, uses
        // the primary colours and makes no activity call.
        switch (type) {
            case SALE_RETURN:
                backgroundResId = R.color.orange_deep;
                statusBarResId = R.color.orange_deeper;
                ((ReceiptsActivity) getActivity()).applyReceiptTypeTheme(ReceiptDtoType.SALE_RETURN);
                break;
            case PURCHASE:
                backgroundResId = R.color.gray_700;
                statusBarResId = com.selderix.i9000s.api.R.color.black;
                ((ReceiptsActivity) getActivity()).applyReceiptTypeTheme(ReceiptDtoType.PURCHASE);
                break;
            case PURCHASE_RETURN:
                backgroundResId = R.color.lite_green;
                statusBarResId = R.color.lite_green_deep;
                ((ReceiptsActivity) getActivity()).applyReceiptTypeTheme(ReceiptDtoType.PURCHASE_RETURN);
                break;
            default:
                backgroundResId = com.selderix.i9000s.api.R.color.colorPrimary;
                statusBarResId = com.mikepenz.materialize.R.color.primary_dark;
        }
        rootLayout.setBackground(getResources().getDrawable(backgroundResId));
        toolbar.setBackground(getResources().getDrawable(backgroundResId));

        // setStatusBarColor exists only from API 21 onward. The system-bar flag is needed for the
        // window to draw the status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(statusBarResId));
        }
    }

    public interface ReceiptListListener {
        void onReceiptClick(String receiptId);
        void onReceiptLongClick(String receiptId);
        void onChangeViewClick();
    }
}
