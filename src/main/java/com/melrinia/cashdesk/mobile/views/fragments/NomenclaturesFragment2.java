/*
 * Shows goods in nested groups that can be browsed, searched and selected. It works as a
 * standalone catalogue screen and as an item picker inside receipt and purchase-order screens.
 * onCreate sets the mode flags from the host activity type and the fragment arguments.
 * onViewCreated then sets up the toolbar, list, adapter, listeners and grouping loader in that
 * order, because each step uses views or menu items found by the one before. A stack of
 * NomenclatureGroup objects records the path from the root group, and its top supplies the group
 * id and search text for the GoodsSearchCursorLoader, whose cursor the adapter shows. Further
 * loaders mark the items already on an opened receipt or order, and user actions are passed to the
 * presenter through NomenclaturesListener.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.PurchaseOrderItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.loader.BaseCursorLoader;
import com.melrinia.cashdesk.mobile.loader.CustomerSearchCursorLoader;
import com.melrinia.cashdesk.mobile.loader.GoodsSearchCursorLoader;
import com.melrinia.cashdesk.mobile.loader.ReceiptLineCursorLoader;
import com.melrinia.cashdesk.mobile.models.ReceiptViewType;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DialogUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.AbstractActivityWithDrawer;
import com.melrinia.cashdesk.mobile.views.NomenclaturesActivity;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.PurchaseOrderNomenclaturesActivity;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.adapters.CursorRecyclerAdapter;
import com.melrinia.cashdesk.mobile.views.adapters.ReceiptSelectionAdapter;
import com.melrinia.cashdesk.mobile.views.custom_views.PaddingDividerDecoration;
import com.melrinia.cashdesk.mobile.views.tasks.ClearReceiptsTask2;
import com.melrinia.cashdesk.mobile.views.tasks.RefsSyncTask;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.mikepenz.materialdrawer.Drawer;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class NomenclaturesFragment2 extends BaseFragment<NomenclaturesFragment2.NomenclaturesListener> {

    private TextView groupNameView;
    private RecyclerView recyclerView;
    private ReceiptSelectionAdapter adapter;
    private SearchView searchView;
    private FloatingActionsMenu actionsMenu;
    private View addNomenclatureButton, addGroupButton;
    private View doneButton;
    private View overlayView;
    private TextView emptyTextView;
    private Toolbar toolbar;

    /**
     * Path of opened groups: element 0 is the root group pushed by setupAdapter with a null id,
     * and the last element is the group being shown. A size of 1 means the list is at the root.
     */
    private List<NomenclatureGroup> groupStack;
    /**
     * Runs under loader id 0 in the fragment's LoaderManager. Its postponed flag is what the
     * hide-groups menu item toggles and what is saved across recreation.
     */
    private GoodsSearchCursorLoader groupingLoader;
    private MenuItem searchItem, updateItem, reloadItem, addFreePriceItem, deleteItem, moveToGroupItem, deleteAllItem, hideGroupsItem;
    private Button barcodeButton;

    /**
     * Set by openReceipt; while it is non-null, loadData starts loader 1 to fetch that receipt's
     * items.
     */
    private String receiptId;
    /**
     * Parsed from the EXTRA_ORDER_ID string argument; while it is non-null, loadData starts loader
     * 2 for the order's lines.
     */
    private Long orderId;

    /**
     * isInReceipts and isPurchaseOrder come from the host activity type in onCreate. isPrimary is
     * only set in onCreateView, so it is meaningless before the view exists.
     */
    private boolean isInReceipts, isPurchaseOrder, isPrimary;
    private ReceiptDtoType receiptType;

    public static NomenclaturesFragment2 newInstance() {
        return new NomenclaturesFragment2();
    }

    /**
     * Stores the type's integer code, which onCreate turns back into the enum with
     * ReceiptDtoType.fromCode.
     */
    public static NomenclaturesFragment2 newInstanceForType(final ReceiptDtoType type) {
        NomenclaturesFragment2 fragment = new NomenclaturesFragment2();
        Bundle args = new Bundle();
        args.putInt("EXTRA_RECEIPT_TYPE", type.code);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The id is stored as text and read back with Long.valueOf in onCreate, so it must not be
     * null: String.valueOf(null) gives "null", which cannot be parsed.
     */
    public static NomenclaturesFragment2 newInstanceForOrder(final Long orderId) {
        NomenclaturesFragment2 fragment = new NomenclaturesFragment2();
        Bundle args = new Bundle();
        args.putString("EXTRA_ORDER_ID", String.valueOf(orderId));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created empty here; setupAdapter later pushes the root group, so the stack is never
        // empty once the view exists.
        groupStack = new ArrayList<>();
        isInReceipts = getActivity() instanceof ReceiptsActivity;
        isPurchaseOrder = getActivity() instanceof PurchaseOrderNomenclaturesActivity;
        if (getArguments() != null && getArguments().containsKey("EXTRA_RECEIPT_TYPE")) {
            receiptType = ReceiptDtoType.fromCode(getArguments().getInt("EXTRA_RECEIPT_TYPE"));
        }
        if (getArguments() != null && getArguments().containsKey("EXTRA_ORDER_ID")) {
            orderId = Long.valueOf(getArguments().getString("EXTRA_ORDER_ID"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A container tagged "secondary" marks the second pane of a split screen, which drops the
        // title, drawer and navigation. The container must not be null, because its tag is read
        // directly.
        isPrimary = !"secondary".equals(container.getTag());
        return inflater.inflate(R.layout.fragment_nomenclatures, container, false);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        setupRecyclerView();
        setupAdapter();
        setupListeners();
        setupGroupingLoader();
        // In receipts with the LIST view type, the picker starts read-only until openReceipt
        // enables it.
        if (isInReceipts && PreferenceStore.getString(StringPref.RECEIPT_VIEW_TYPE).equals(ReceiptViewType.LIST.name())) {
            disableEditing();
        }
        // Portrait receipt screens and purchase orders get the done button. Elsewhere, the add
        // menu is shown only outside receipts and is hidden again when edit permission is denied.
        if ((isInReceipts && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) || isPurchaseOrder) {
            doneButton.setVisibility(View.VISIBLE);
        } else {
            if (!isInReceipts) {
                actionsMenu.setVisibility(View.VISIBLE);
            }
            if (PermissionChecker.isDenied(Permission.NOMENCLATURES_EDIT)) {
                actionsMenu.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Replaces the root-only stack with the saved path, then reopens its last element. That
        // element is the same object already in the stack, so openGroup removes nothing and only
        // refreshes the header, search view and loader.
        if (savedInstanceState != null && savedInstanceState.containsKey("NOMENCLATURES_GROUP")) {
            groupStack.clear();
            groupStack.addAll(JsonUtils.fromJsonList(savedInstanceState.getString("NOMENCLATURES_GROUP"), NomenclatureGroup.class));
            openGroup(groupStack.get(groupStack.size() - 1));
        }
        // Postponed means groups are hidden, so the menu item then offers "show groups". The icon
        // and title are set to match the restored flag.
        if (savedInstanceState != null && savedInstanceState.containsKey("isHideGroups")) {
            groupingLoader.setPostponed(savedInstanceState.getBoolean("isHideGroups"));
            reloadGroups();
            if (groupingLoader.isPostponed()) {
                hideGroupsItem.setIcon(R.drawable.ic_view_quilt_black_24dp);
                hideGroupsItem.setTitle(R.string.show_groups);
            } else {
                hideGroupsItem.setIcon(R.drawable.ic_view_module_black_24dp);
                hideGroupsItem.setTitle(R.string.hide_groups);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A root-only stack is not saved because setupAdapter rebuilds it; any deeper path is
        // written as JSON.
        if (groupStack.size() != 1) {
            outState.putString("NOMENCLATURES_GROUP", JsonUtils.toJson(groupStack));
        }
        outState.putBoolean("isHideGroups", groupingLoader.isPostponed());
        super.onSaveInstanceState(outState);
    }

    /**
     * Recolours the toolbar and root view, and tints the done button on API 21+, for return and
     * purchase types. A null type and any other type keep the default colours.
     */
    private void applyTypeColors(ReceiptDtoType receiptType) {
        if (receiptType == null) {
            return;
        }
        switch (receiptType) {
            case SALE_RETURN:
                toolbar.setBackground(getResources().getDrawable(R.color.orange_deep));
                rootView.setBackground(getResources().getDrawable(R.color.orange_deep));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    doneButton.setBackgroundTintList(getResources().getColorStateList(com.mikepenz.materialize.R.color.primary));
                }
                break;
            case PURCHASE:
                toolbar.setBackground(getResources().getDrawable(R.color.gray_700));
                rootView.setBackground(getResources().getDrawable(R.color.gray_700));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    doneButton.setBackgroundTintList(getResources().getColorStateList(R.color.lite_green));
                }
                break;
            case PURCHASE_RETURN:
                toolbar.setBackground(getResources().getDrawable(R.color.lite_green));
                rootView.setBackground(getResources().getDrawable(R.color.lite_green));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    doneButton.setBackgroundTintList(getResources().getColorStateList(R.color.gray_700));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds the picker to a receipt, or to none when id is null, and reloads that receipt's items.
     */
    public void openReceipt(String id) {
        receiptId = id;
        // Drop the receipt items loader of the previously opened receipt
        getLoaderManager().destroyLoader(1);
        // A null click listener means disableEditing ran earlier. Editing is re-enabled first so
        // the checks below start from an editable state.
        if (this.adapter.getOnItemClickListener() == null) {
            enableEditing();
        }
        // With no receipt there is nothing to load, and whether the list is editable depends only
        // on the view-type preference.
        if (id == null) {
            if (PreferenceStore.getString(StringPref.RECEIPT_VIEW_TYPE).equals(ReceiptViewType.LIST.name())) {
                disableEditing();
            } else {
                enableEditing();
            }
        } else {
            ReceiptDto dto = new ReceiptTable().findById(receiptId);
            // Postponed receipts are shown read-only, but their items are still loaded to be
            // marked.
            if (dto.getStatus() == ReceiptDtoStatus.POSTPONED) {
                disableEditing();
            }
            loadData();
        }
    }

    /**
     * In purchase-order mode the whole activity closes. Otherwise the list returns to the root
     * group and, on phones, the right frame slides out and is hidden.
     */
    public void navigateBack() {
        if (isPurchaseOrder && getActivity() != null) {
            getActivity().finish();
        } else {
            // Each goToParentGroup call removes one level; for example, a stack of size 3 needs
            // two calls to reach the root.
            while (getGroupStack() != null && getGroupStack().size() > 1) {
                goToParentGroup();
            }
            if (!getResources().getBoolean(R.bool.isTablet)) {
                View rightFrame = getActivity().findViewById(R.id.frame_right);
                assert rightFrame != null;
                rightFrame.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.exit_to_bottom));
                rightFrame.setVisibility(View.GONE);
            }
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findView(R.id.toolbar);
        // The primary receipt pane closes the picker from the navigation icon, while the secondary
        // pane has no navigation at all.
        if (isInReceipts && isPrimary) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateBack();
                }
            });
        }
        if (isInReceipts && !isPrimary) {
            toolbar.setNavigationOnClickListener(null);
            toolbar.setNavigationIcon(null);
        }
        // In catalogue mode the navigation icon first clears any multi-selection and only opens
        // the drawer when nothing is selected.
        if (!isInReceipts && !isPurchaseOrder) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!adapter.getSelectedIds().isEmpty()) {
                        adapter.clearSelection();
                    } else {
                        Drawer drawer = ((AbstractActivityWithDrawer) getActivity()).getDrawer();
                        if (!drawer.isDrawerOpen()) {
                            drawer.openDrawer();
                        }
                    }
                }
            });
        }
        toolbar.inflateMenu(R.menu.menu_nomenclature);
        searchItem = toolbar.getMenu().findItem(R.id.menu_item_search);

        updateItem = toolbar.getMenu().findItem(R.id.menu_item_update);
        reloadItem = toolbar.getMenu().findItem(R.id.menu_item_reload);
        // Reference update and reload are offered only on the catalogue activity.
        if (!(getActivity() instanceof NomenclaturesActivity)) {
            updateItem.setVisible(false);
            reloadItem.setVisible(false);
        }
        addFreePriceItem = toolbar.getMenu().findItem(R.id.menu_item_add_free_price);
        hideGroupsItem = toolbar.getMenu().findItem(R.id.menu_item_hide_groups);
        deleteItem = toolbar.getMenu().findItem(R.id.menu_item_delete);
        moveToGroupItem = toolbar.getMenu().findItem(R.id.menu_item_move_to_group);
        deleteAllItem = toolbar.getMenu().findItem(R.id.menu_item_delete_all);
        barcodeButton = (Button)toolbar.findViewById(R.id.button_barcode_scanner);
        searchView = (SearchView)toolbar.findViewById(R.id.search_view);

        // Clicks on the barcode button are throttled. A scan is requested only when a camera
        // exists and permission is granted; otherwise a toast is shown.
        addDisposable(ClickObservables.clicksThrottled(barcodeButton)
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) {
                    if (AppUtils.hasCamera() && AppUtils.hasCameraPermission()) {
                        presenter.onBarcodeScanRequested();
                    } else {
                        AppUtils.showCameraUnavailableToast();
                    }
                }
            })
        );

        // On phones the free-price action moves to the overflow menu to save toolbar space.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            addFreePriceItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        // Computed once and captured by the close listener below, so a permission change after
        // setup is not reflected there.
        boolean addFreePriceAllowed = isInReceipts && PermissionChecker.isAllowed(Permission.RECEIPTS_ITEM_FREE);
        // While the search field has focus, the free-price and hide-groups items are hidden and
        // the barcode button appears. The close listener undoes these changes.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isInReceipts) {
                        addFreePriceItem.setVisible(false);
                    }
                    barcodeButton.setVisibility(View.VISIBLE);
                    hideGroupsItem.setVisible(false);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                applySearch(newText);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                applySearch(newText);
                return false;
            }

        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // A null query clears the current group's saved search text and the loader's
                // filter, so the unfiltered group is shown again.
                applySearch(null);
                if (isInReceipts) {
                    addFreePriceItem.setVisible(addFreePriceAllowed);
                }
                barcodeButton.setVisibility(View.GONE);
                hideGroupsItem.setVisible(true);
                return false;
            }
        });
        searchView.setQueryHint(getString(R.string.search));

        addFreePriceItem.setVisible(addFreePriceAllowed);
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findView(R.id.recycler);
        // Rows differ in height, so the RecyclerView cannot assume a fixed size.
        recyclerView.setHasFixedSize(false);
        // The linear manager and divider are added only when this resource flag is true; no layout
        // manager is set here otherwise.
        if (getResources().getBoolean(R.bool.show_nomenclatures_as_list)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new PaddingDividerDecoration(getActivity()));
        }
        groupNameView = (TextView) findView(R.id.text_group_name);
        emptyTextView = (TextView) findView(R.id.text_empty);
        doneButton = findView(R.id.fab_done);
        actionsMenu = (FloatingActionsMenu) findView(R.id.fab_menu);
        addNomenclatureButton = findView(R.id.fab_add_nomenclature);
        addGroupButton = findView(R.id.fab_add_group);
        overlayView = findView(R.id.view_overlay);
        // The per-type colours are applied only when CommonUtils.isMelriniaBuild() is false.
        if(!CommonUtils.isMelriniaBuild()) applyTypeColors(receiptType);
    }

    private void setupAdapter() {
        // The cursor starts null and is supplied later by the grouping loader. Selection and
        // editing are enabled only in catalogue mode and only with edit permission.
        adapter = new ReceiptSelectionAdapter(
            getActivity(),
            null,
            !isInReceipts && !isPurchaseOrder && PermissionChecker.isAllowed(Permission.NOMENCLATURES_EDIT),
            receiptType
        );
        recyclerView.setAdapter(adapter);
        // Pushes the root group, which has a null id, so groupStack.get(0) is always the root.
        // setupListeners and the loader rely on the stack having a top.
        groupStack.add(new NomenclatureGroup(getString(R.string.primary)));
        groupNameView.setText(R.string.primary);
    }

    private void setupListeners() {
        // Short clicks go through the debounced itemClickListener. Long clicks skip the debounce
        // and pass longClick as true.
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener(new CursorRecyclerAdapter.CursorItemLongClickListener() {
            @Override
            public void onItemLongClickListener(Cursor item, int position) {
                onItemSelected(position, item, true);
            }
        });

        // While the add menu is open, the overlay fades in to half opacity. setFillAfter keeps the
        // end alpha, and on collapse the overlay fades out and is hidden when the animation ends.
        actionsMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                overlayView.setVisibility(View.VISIBLE);
                AlphaAnimation alphaIn = new AlphaAnimation(0.0f, 0.5f);
                alphaIn.setDuration(250);
                alphaIn.setFillAfter(true);
                overlayView.clearAnimation();
                overlayView.startAnimation(alphaIn);
            }

            @Override
            public void onMenuCollapsed() {
                AlphaAnimation alphaOut = new AlphaAnimation(0.5f, 0.0f);
                alphaOut.setDuration(250);
                alphaOut.setFillAfter(true);
                overlayView.clearAnimation();
                overlayView.startAnimation(alphaOut);
                alphaOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        overlayView.clearAnimation();
                        overlayView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });

        addDisposable(ClickObservables.clicksThrottled(doneButton)
            .subscribe(new Consumer<Object>() {
                           @Override
                           public void accept(@NonNull Object o) {
                               navigateBack();
                           }
                       }
            )
        );

        // New items and new groups are created in the group now shown; at the root the id passed
        // is null.
        addDisposable(ClickObservables.clicksThrottled(addNomenclatureButton)
            .subscribe(new Consumer<Object>() {
                           @Override
                           public void accept(@NonNull Object o) {
                               presenter.onAddRequested(groupStack.get(groupStack.size() - 1).getId(), false);
                               actionsMenu.collapse();
                           }
                       }
            )
        );

        addDisposable(ClickObservables.clicksThrottled(addGroupButton)
            .subscribe(new Consumer<Object>() {
                           @Override
                           public void accept(@NonNull Object o) {
                               presenter.onAddRequested(groupStack.get(groupStack.size() - 1).getId(), true);
                               actionsMenu.collapse();
                           }
                       }
            )
        );

        // Tapping the dimmed overlay closes the expanded add menu.
        addDisposable(ClickObservables.clicksThrottled(overlayView)
            .subscribe(new Consumer<Object>() {
                           @Override
                           public void accept(@NonNull Object o) {
                               if (actionsMenu.isExpanded()) {
                                   actionsMenu.collapse();
                               }
                           }
                       }
            )
        );

        if (!isInReceipts && PermissionChecker.isAllowed(Permission.NOMENCLATURES_EDIT)) {
            // With nothing selected, the normal title, colours, menu icon and menu items come
            // back. With one or more selected, the toolbar shows the count, a close icon and the
            // delete and move actions.
            adapter.setSelectionCallback(new ReceiptSelectionAdapter.SelectionCallback() {
                @Override
                public void onSelectedCountChanged(int count) {
                    if (count == 0) {
                        toolbar.setTitle(getTitle());
                        toolbar.setBackgroundColor(getResources().getColor(com.mikepenz.materialize.R.color.primary));
                        toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
                        getView().setBackgroundColor(getResources().getColor(com.mikepenz.materialize.R.color.primary));
                    } else {
                        toolbar.setTitle(String.valueOf(count));
                        toolbar.setBackgroundColor(getResources().getColor(R.color.colorButton));
                        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
                        getView().setBackgroundColor(getResources().getColor(R.color.colorButton));
                    }
                    hideGroupsItem.setVisible(count == 0);
                    deleteItem.setVisible(count != 0);
                    moveToGroupItem.setVisible(count != 0);
                    searchItem.setVisible(count == 0);
                    deleteAllItem.setVisible(PermissionChecker.isAllowed(Permission.NOMENCLATURES_EDIT) && count == 0);
                }
            });
        }
    }

    private void setupGroupingLoader() {
        // Receipt and purchase-order pickers with the SORT_NOMENCLATURES preference start with
        // groups hidden and archived set, and the hide-groups toggle is not offered.
        groupingLoader = new GoodsSearchCursorLoader(null, getContext());
        if (((getActivity() instanceof ReceiptsActivity) || (getActivity() instanceof PurchaseOrderNomenclaturesActivity))
                && PreferenceStore.getBool(BoolPref.SORT_NOMENCLATURES)) {
            groupingLoader.setPostponed(true);
            groupingLoader.setArchived(true);
            hideGroupsItem.setVisible(false);
        }
        groupingLoader.setListener(new BaseCursorLoader.CursorLoadedListener() {
                @Override
                public void onCursorLoaded(Cursor cursor) {
                    // The empty text appears only at the root, because inside a group the list
                    // still shows the back row handled in onItemSelected.
                    boolean emptyListPredicate = groupStack.size() == 1 && (cursor == null || cursor.getCount() == 0);
                    emptyTextView.setVisibility(emptyListPredicate ? View.VISIBLE : View.GONE);
                    // Delete-all is offered in catalogue mode with edit permission, when inside a
                    // group or when the root has at least one row.
                    deleteAllItem.setVisible(PermissionChecker.isAllowed(Permission.NOMENCLATURES_EDIT) && !isInReceipts && !isPurchaseOrder
                        && (groupStack.size() != 1 || (cursor != null && cursor.getCount() != 0)));
                    adapter.swapCursor(cursor);
                    // Each new result starts scrolled to the top.
                    recyclerView.scrollToPosition(0);
                }
            }
        );
        // For purchase and purchase-return receipts the grouping loader is marked inactive.
        if (receiptType != null && (receiptType == ReceiptDtoType.PURCHASE || receiptType == ReceiptDtoType.PURCHASE_RETURN)) {
            groupingLoader.setActive(false);
        }
        getLoaderManager().initLoader(0, null, groupingLoader);
        loadData();
    }

    /**
     * Starts the receipt-items loader (id 1) when a receipt is open and the order-lines loader (id
     * 2) when an order id was given. With neither, it does nothing.
     */
    public void loadData() {
        if (receiptId != null) {
            CustomerSearchCursorLoader customerLoader =  new CustomerSearchCursorLoader(null, getActivity(), receiptId);
            customerLoader.setListener(new BaseCursorLoader.CursorLoadedListener() {
                    @Override
                    public void onCursorLoaded(Cursor cursor) {
                        if (cursor == null) {
                            // A null cursor clears the receipt marks in the adapter; otherwise
                            // every row is read into receipt item objects.
                            adapter.setReceiptItems(null);
                        } else {
                            adapter.setReceiptItems(new ReceiptItemDao().readAll(cursor));
                        }
                    }
            });
            getLoaderManager().initLoader(1, null, customerLoader);
        }
        if (orderId != null) {
            ReceiptLineCursorLoader lineLoader = new ReceiptLineCursorLoader(null, getActivity(), orderId);
            lineLoader.setListener(cursor -> showNomenclatures(cursor));
            // Loader 2 is registered with the activity's LoaderManager, not the fragment's, unlike
            // loaders 0 and 1.
            LoaderManager.getInstance(getActivity()).initLoader(2, null, lineLoader);
        }
    }

    /**
     * Passes the order's lines to the adapter for marking; a null cursor clears them.
     */
    private void showNomenclatures(Cursor cursor) {
        if (cursor == null) {
            adapter.setOrderItems(null);
        } else {
            adapter.setOrderItems(new PurchaseOrderItemDao().readAll(cursor));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_update:
                // Update and reload both run RefsSyncTask; they differ only in the progress
                // message and the boolean flag passed.
                new RefsSyncTask(R.string.references_dialog_updating_message, false).executeAsync();
                return true;
            case R.id.menu_item_reload:
                new RefsSyncTask(R.string.references_dialog_reload_message, true).executeAsync();
                return true;
            case R.id.menu_item_add_free_price:
                presenter.onFreePriceItemRequested();
                return true;
            case R.id.menu_item_hide_groups:
                // The icon and title show the state after the toggle: when groups were hidden they
                // now show, so the item offers "hide groups".
                if (groupingLoader.isPostponed()) {
                    item.setIcon(R.drawable.ic_view_module_black_24dp);
                    item.setTitle(R.string.hide_groups);
                } else {
                    item.setIcon(R.drawable.ic_view_quilt_black_24dp);
                    item.setTitle(R.string.show_groups);
                }
                groupingLoader.setPostponed(!groupingLoader.isPostponed());
                reloadGroups();
                return true;
            case R.id.menu_item_delete:
                presenter.onDeleteRequested(adapter.getSelectedIds());
                return true;
            case R.id.menu_item_move_to_group:
                presenter.onMoveRequested(adapter.getSelectedIds());
                return true;
            case R.id.menu_item_delete_all:
                // After confirmation, a clearing task runs for the organisation of the current
                // trade object.
                DialogUtils.showYesNo(getActivity(), R.string.ask_clear_nomenclatures_list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ClearReceiptsTask2((App.getInstance()).getCurrentTradeObject().getOrganizationId()).executeAsync();
                    }
                });
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The query is stored on the current group, so going back to this group or restoring the
     * fragment brings it back. The header then reads "search result" while the query is non-empty.
     */
    private void applySearch(String query) {
        NomenclatureGroup group = groupStack.get(groupStack.size() - 1);
        group.setSearchText(query);
        groupNameView.setText(group.getDisplayName());
        groupingLoader.setSearchText(query);
        reloadGroups();
    }

    /**
     * Fills in the query without submitting, expands the search view, then applies the filter
     * directly.
     */
    public void startSearch(String text) {
        searchView.setQuery(text, false);
        searchView.setIconified(false);
        applySearch(text);
    }

    @Override
    public int getIconRes() {
        // Picker hosts show a close icon instead of the inherited one.
        return (getActivity() instanceof ReceiptsActivity) || (getActivity() instanceof PurchaseOrderNomenclaturesActivity) ?
                R.drawable.ic_close_white_24dp : super.getIconRes();
    }

    @Override
    protected String getTitle() {
        // The secondary pane has no title.
        return isPrimary ? getString(R.string.goods) : null;
    }

    @Override
    protected boolean hasDrawer() {
        return !isInReceipts && isPrimary;
    }

    @Override
    protected boolean isNavigationEnabled() {
        return isPrimary;
    }

    /**
     * Debounces short clicks. With clicks at 1000, 1300 and 1401 ms, the first is handled, the
     * second is dropped (300 ms gap), and the third is handled (401 ms after the last accepted
     * click). Only accepted clicks move lastClickTime.
     */
    private CursorRecyclerAdapter.CursorItemClickListener itemClickListener = new CursorRecyclerAdapter.CursorItemClickListener() {
        long lastClickTime = 0;

        @Override
        public void onItemClickListener(Cursor item, int position) {
            long now = System.currentTimeMillis();
            // Ignore repeated clicks within 400 ms
            if (now - lastClickTime > 400) {
                onItemSelected(position, item, false);
                lastClickTime = now;
            }
        }
    };

    private void onItemSelected(int position, Cursor item, boolean longClick) {
        // The first row of a nested group leads back to its parent
        if (position == 0 && groupStack.size() > 1) {
            openGroup(groupStack.get(groupStack.size() - 2));
        } else {
            // The adapter passes the shared cursor, so it must be moved to the clicked row before
            // that row is read.
            item.moveToPosition(position);
            handleNomenclature(new NomenclatureDao().readNomenclature(item), longClick);
        }
    }

    private void handleNomenclature(NomenclatureDto nomenclature, boolean longClick) {
        // A short click on a group opens it. A long click on a group does nothing in picker hosts.
        // Every other case (any click on an item, or a long click on a group in the catalogue)
        // goes to the presenter.
        if (nomenclature.getGrouped() && !longClick) {
            openGroup(new NomenclatureGroup(String.valueOf(nomenclature.getId()), nomenclature.getName()));
        } else {
            if (!nomenclature.getGrouped() || !longClick || !(getActivity() instanceof ReceiptsActivity || getActivity() instanceof PurchaseOrderNomenclaturesActivity)) {
                presenter.onNomenclatureSelected(nomenclature);
            }
        }
    }

    /**
     * An already-open group cuts the stack back to it: for [root, A, B], opening A leaves [root,
     * A]. A group not in the stack is pushed. contains and indexOf use equals, which
     * NomenclatureGroup does not override, so only the same instance counts as present.
     */
    public void openGroup(NomenclatureGroup group) {
        if (groupStack.contains(group)) {
            int groupCount = groupStack.indexOf(group);
            while (groupStack.size() > groupCount + 1) {
                groupStack.remove(groupStack.size() - 1);
            }
        } else {
            groupStack.add(group);
        }
        // The loader, header and search view are all set from the group's stored id and search
        // text. The search view collapses when that text is null or empty.
        groupingLoader.setCode(group.getId());
        groupingLoader.setSearchText(group.getSearchText());
        groupNameView.setText(group.getDisplayName());
        searchView.setQuery(group.getSearchText(), false);
        searchView.setIconified(group.getSearchText() == null || group.getSearchText().isEmpty());
        // Selection mode is on only inside a nested group, and the hide-groups toggle is offered
        // only at the root.
        adapter.setSelectionMode(groupStack.size() > 1);
        hideGroupsItem.setVisible(groupStack.size() == 1);
        reloadGroups();
    }

    private void disableEditing() {
        // Only the short-click listener is removed, so long clicks still reach onItemSelected. On
        // API 23+ a dimming foreground covers the list and header.
        adapter.setOnItemClickListener(null);
        searchItem.setVisible(false);
        addFreePriceItem.setVisible(false);
        hideGroupsItem.setVisible(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setForeground(getActivity().getDrawable(R.drawable.disabled_fg));
            groupNameView.setForeground(getActivity().getDrawable(R.drawable.disabled_fg));
        }
    }

    private void enableEditing() {
        // Restores the shared debounced listener and the menu items hidden by disableEditing, and
        // removes the dimming foreground on API 23+.
        adapter.setOnItemClickListener(itemClickListener);
        searchItem.setVisible(true);
        addFreePriceItem.setVisible(true);
        hideGroupsItem.setVisible(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setForeground(null);
            groupNameView.setForeground(null);
        }
    }

    /**
     * Needs at least two groups on the stack; at the root, the index would be -1.
     */
    public void goToParentGroup() {
        openGroup(groupStack.get(groupStack.size() - 2));
    }

    public List<NomenclatureGroup> getGroupStack() {
        return groupStack;
    }

    /**
     * restartLoader throws away the previous query, so the current code, search text and postponed
     * settings take effect.
     */
    public void reloadGroups() {
        getLoaderManager().restartLoader(0, null, groupingLoader);
    }

    /**
     * One level of the browse path: a null id for the root, a display name, and the search text
     * last used at that level.
     */
    private class NomenclatureGroup {
        private String id;
        private String name;
        private String searchText;

        NomenclatureGroup(String name) {
            this.name = name;
        }

        NomenclatureGroup(String id, String name) {
            this(name);
            this.id = id;
        }

        String getId() {
            return id;
        }

        String getDisplayName() {
            // Any present search text replaces the group's name with the "search result" label.
            return CommonUtils.isPresent((Object) searchText) ? App.getInstance().getString(R.string.search_result) : name;
        }

        String getSearchText() {
            return searchText;
        }

        void setSearchText(String searchText) {
            this.searchText = searchText;
        }
    }


    public void clearSelection(){
        adapter.clearSelection();
    }

    public void selectOrder(Long orderId){
        adapter.deselect(orderId);
    }

    /**
     * Callbacks this fragment sends to its presenter for selection, deletion, moving, adding,
     * free-price items and barcode scanning.
     */
    public interface NomenclaturesListener {
        void onNomenclatureSelected(NomenclatureDto dto);
        void onDeleteRequested(List<Long> ids);
        void onMoveRequested(List<Long> ids);
        /**
         * groupId is the current group's id, which is null at the root. isGroup tells whether a
         * group or an item is to be added.
         */
        void onAddRequested(String groupId, boolean isGroup);
        void onFreePriceItemRequested();
        void onBarcodeScanRequested();
    }

}
