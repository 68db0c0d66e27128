/*
 * Shows the open receipts of one receipt type as swipeable pages, with a Continue button that
 * shows the current receipt's total and hands that receipt on for further processing. A cursor
 * loader re-queries the receipt table and passes each result to the inner pager adapter, which
 * rebuilds its list of receipt ids, picks which page to show, and updates the button, the
 * toolbar's add-receipt item and the presenter callbacks. The id list and the pager's current
 * index together decide the current receipt, and a null id marks the empty page. Built with a
 * receipt id, the fragment opens in info mode, with paging off, no page dots and a back arrow.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.loaders.ObserverCursorLoader;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.SessionCloseChecker;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.AbstractActivityWithDrawer;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.custom_views.CustomViewPager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * The callback type parameter is the type of presenter, which receives the receipt-selected,
 * receipt-changed and close calls made below.
 */
public class ReceiptPagerFragment extends BaseFragment<ReceiptPagerFragment.ReceiptFragmentCallbacks> implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Chooses which receipts the loader queries, the toolbar title and the theme colours.
     */
    private ReceiptDtoType receiptType;
    /**
     * The receipt to show first, used once when the id list first grows and then set to null; "0"
     * asks for the empty page at the front.
     */
    private String receiptId;
    /**
     * Set only by the two-argument newInstance; it keeps the add-receipt and change-view items
     * hidden and turns off paging.
     */
    private boolean infoFragment;


    public interface ReceiptFragmentCallbacks {
        void onReceiptSelected(final String receiptId);

        void onReceiptChanged(final String receiptId);

        void onClose();
    }


    /**
     * Assigned in setupToolbar and shown only while a real receipt page is current and not in info
     * mode.
     */
    private MenuItem addReceiptItem;
    private MenuItem changeViewItem;
    private Toolbar toolbar;
    private LinearLayout rootLayout;

    private Button continueButton;

    private CustomViewPager viewPager;
    private ReceiptPagerAdapter pagerAdapter;

    public ReceiptPagerFragment() {
    }

    /**
     * Opens in list mode with no preset receipt, so the first loaded receipt is shown.
     */
    public static ReceiptPagerFragment newInstance(ReceiptDtoType type) {
        ReceiptPagerFragment fragment = new ReceiptPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("RECEIPT_TYPE", type.code);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Opens in info mode on the given receipt; passing "0" puts the empty page first and shows it.
     */
    public static ReceiptPagerFragment newInstance(ReceiptDtoType type, String id) {
        ReceiptPagerFragment fragment = new ReceiptPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("RECEIPT_TYPE", type.code);
        bundle.putString("RECEIPT_ID", id);
        bundle.putBoolean("IS_INFO_FRAGMENT", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments, so that receiptId, already cleared after its first
        // use, is not applied again after recreation.
        if (savedInstanceState != null) {
            receiptType = ReceiptDtoType.fromCode(savedInstanceState.getInt("RECEIPT_TYPE"));
            receiptId = savedInstanceState.getString("RECEIPT_ID");
            infoFragment = savedInstanceState.getBoolean("IS_INFO_FRAGMENT");
        } else {
            // Falls back to PAY_CASH when the arguments hold no type code.
            receiptType = ReceiptDtoType.fromCode(getArguments().getInt("RECEIPT_TYPE", ReceiptDtoType.PAY_CASH.code));
            receiptId = getArguments().getString("RECEIPT_ID");
            infoFragment = getArguments().getBoolean("IS_INFO_FRAGMENT");
        }

        // The adapter is built before any view exists because the loader result and onViewCreated
        // both use it.
        pagerAdapter = new ReceiptPagerAdapter(getChildFragmentManager());

        // Loader id 0 is the only loader here; this fragment is the callback for its create,
        // finish and reset events.
        getLoaderManager().initLoader(0, null, this);

        // The App screen is cleared until updateContinueButton shows a total there.
        App.getInstance().clearScreen();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("RECEIPT_TYPE", this.receiptType.code);
        outState.putString("RECEIPT_ID", this.receiptId);
        outState.putBoolean("IS_INFO_FRAGMENT", infoFragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receipts, container, false);
    }

    /**
     * Does nothing on the empty page; otherwise it asks the DAO twice, once for open items and
     * once for the rounded total.
     */
    public void updateContinueButton() {
        String id = getCurrentReceiptId();
        if (id != null) {
            // A receipt with no open items gets the disabled plain Continue label rather than a
            // zero total.
            if (!new ReceiptItemDao().listOpenItems(getCurrentReceiptId()).isEmpty()) {
                // Only strings longer than 8 characters lose ",00" on the App screen, so
                // "123456,00" is shown as "123456", while "12345,00" is 8 long and stays as it is.
                String string = MoneyFormat.formatAmount(new ReceiptItemDao().totalRounded(id));
                continueButton.setText(getString(R.string.positions_sum, string));
                continueButton.setEnabled(true);
                updateContinueTextColor(receiptType, true);
                // Long amounts drop the zero kopecks so they fit on the customer display
                App.getInstance().showOnScreen(string.length() > 8 && string.endsWith(",00") ? string.replace(",00", "") : string);
            } else {
                // The button keeps this label and stays disabled until the receipt gets an open
                // item and the loader reports again.
                continueButton.setText(getString(R.string.text_continue));
                continueButton.setEnabled(false);
                updateContinueTextColor(receiptType, false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // setupToolbar must run before the info-mode branch below, because it assigns toolbar and
        // addReceiptItem.
        super.onViewCreated(view, savedInstanceState);

        ((AbstractActivityWithDrawer) getActivity()).setupDrawer(setupToolbar(), savedInstanceState);

        viewPager = (CustomViewPager) view.findViewById(R.id.view_pager_receipts);
        continueButton = (Button) view.findViewById(R.id.button_continue);

        viewPager.setAdapter(pagerAdapter);

        this.rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);

        // The click stream is throttled and added to the base class's disposables.
        addDisposable(ClickObservables.clicksThrottled(continueButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object unused) {
                onContinueClicked();
            }
        }));

        // Only page selection matters here; scroll callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On the empty page this is null, so the button is disabled, the App screen is
                // cleared and the add-receipt item is hidden.
                String currentReceiptId = getCurrentReceiptId();
                presenter.onReceiptChanged(currentReceiptId);
                continueButton.setEnabled(currentReceiptId != null);
                updateContinueTextColor(receiptType, currentReceiptId != null);
                addReceiptItem.setVisible(currentReceiptId != null && !infoFragment);

                if (currentReceiptId == null) {
                    App.getInstance().clearScreen();
                    continueButton.setText(getString(R.string.text_continue));
                } else {
                    updateContinueButton();
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The dots follow both the pager position and the adapter's page count through the
        // registered data set observer.
        final CircleIndicator indicator = view.findViewById(R.id.circle_indicator);
        indicator.setViewPager(viewPager);
        pagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());

        // In info mode the back arrow pops this fragment and tells the activity that no receipt is
        // selected.
        if (infoFragment) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSupportFragmentManager().popBackStack();
                    ((ReceiptsActivity) getActivity()).onReceiptChanged(null);
                }
            });
            indicator.setVisibility(View.GONE);
            viewPager.setPagingEnabled(false);
        }
    }


    /**
     * The session check comes first, so an expired session always shows the dialog, whatever page
     * is current.
     */
    private void onContinueClicked() {
        if (new SessionCloseChecker().shouldShowSessionCloseAlarm(getActivity())) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame,
                            new ExpiredSessionDialogFragment())
                    .addToBackStack((String) null)
                    .commit();
        } else if (getCurrentReceiptId() != null) {
            // The DAO is asked again at click time, so the decision uses the current items rather
            // than the button label.
            if (new ReceiptItemDao().listOpenItems(getCurrentReceiptId()).isEmpty()) {
                SnackbarUtils.showSnackbar(getActivity(), getString(R.string.empty_receipt));
            } else {
                presenter.onReceiptSelected(getCurrentReceiptId());
            }
        }
    }


    /**
     * The type colours are reapplied on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The type colours apply only outside Melrinia builds, as in updateContinueTextColor.
        if (!CommonUtils.isMelriniaBuild())
            applyTypeTheme(receiptType);
    }

    /**
     * Picks colours and a button selector from the receipt type; types other than the three listed
     * keep the default colours and the red selector, and the activity is not told about them.
     */
    private void applyTypeTheme(final ReceiptDtoType type) {
        int color = com.selderix.i9000s.api.R.color.colorPrimary;
        int darkColor = com.mikepenz.materialize.R.color.primary_dark;

        Drawable buttonSelector = getResources().getDrawable(R.drawable.selector_button_red);

        // Only these three cases also pass the type to ReceiptsActivity.applyReceiptTypeTheme.
        switch (type) {
            case PURCHASE:
                color = R.color.gray_700;
                darkColor = com.selderix.i9000s.api.R.color.black;
                buttonSelector = getResources().getDrawable(R.drawable.selector_button_green);
                ((ReceiptsActivity) getActivity()).applyReceiptTypeTheme(ReceiptDtoType.PURCHASE);
                break;
            case PURCHASE_RETURN:
                color = R.color.lite_green;
                darkColor = R.color.lite_green_deep;
                buttonSelector = getResources().getDrawable(R.drawable.selector_button_white);
                ((ReceiptsActivity) getActivity()).applyReceiptTypeTheme(ReceiptDtoType.PURCHASE_RETURN);
                break;
            case SALE_RETURN:
                color = R.color.orange_deep;
                darkColor = R.color.orange_deeper;
                buttonSelector = getResources().getDrawable(R.drawable.selector_button_white);
                ((ReceiptsActivity) getActivity()).applyReceiptTypeTheme(ReceiptDtoType.SALE_RETURN);
                break;
        }

        rootLayout.setBackground(getResources().getDrawable(color));
        toolbar.setBackground(getResources().getDrawable(color));
        // mutate gives the button its own drawable state, so later state changes on it do not
        // reach other users of the same selector.
        buttonSelector.mutate();
        continueButton.setBackgroundDrawable(buttonSelector);

        // The status bar colour is set only on API 21 and above, because Window.setStatusBarColor
        // exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            final Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(darkColor));
        }
    }


    /**
     * Does nothing in Melrinia builds or for types other than PURCHASE and the two returns; for
     * those three, an unselected receipt always gets white_a30.
     */
    void updateContinueTextColor(final ReceiptDtoType type, final boolean isReceiptSelected) {
        if (!CommonUtils.isMelriniaBuild())
            switch (type) {
                case PURCHASE:
                    if (isReceiptSelected)
                        continueButton.setTextColor(getResources().getColor(com.selderix.i9000s.api.R.color.white));
                    else
                        continueButton.setTextColor(getResources().getColor(R.color.white_a30));
                    break;
                case SALE_RETURN:
                case PURCHASE_RETURN:
                    if (isReceiptSelected)
                        continueButton.setTextColor(getResources().getColor(com.selderix.i9000s.api.R.color.black));
                    else
                        continueButton.setTextColor(getResources().getColor(R.color.white_a30));
                    break;
            }
    }


    /**
     * Returns the toolbar for the activity's drawer setup and also stores the toolbar and its two
     * menu items in fields.
     */
    private Toolbar setupToolbar() {
        toolbar = (Toolbar) findView(R.id.toolbar);
        toolbar.setTitle(getTitle());
        toolbar.setTitleTextAppearance(this.getActivity(), R.style.text_medium_white);
        // Clearing first keeps a second view creation from inflating the menu items twice.
        toolbar.getMenu().clear();

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return ReceiptPagerFragment.this.onOptionsItemSelected(item);
            }
        });

        toolbar.inflateMenu(R.menu.menu_receipt);
        addReceiptItem = toolbar.getMenu().findItem(R.id.menu_item_add_new_receipt);
        // Hidden at first; page selection and showReceiptIds show it once a real receipt is
        // current.
        addReceiptItem.setVisible(false);

        changeViewItem = toolbar.getMenu().findItem(R.id.menu_item_change_view);
        changeViewItem.setVisible(!infoFragment);

        return toolbar;
    }


    @Override
    protected String getTitle() {
        return receiptType.description;
    }


    /**
     * Adding a receipt only puts the empty page in front and scrolls to it; no receipt is created
     * here.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_add_new_receipt:
                pagerAdapter.addEmptyPage();
                break;
            case R.id.menu_item_change_view:
                presenter.onClose();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected boolean isNavigationEnabled() {
        return false;
    }

    /**
     * The loader re-runs queryCursor when the receipt table's notify URI reports a change, and
     * each result goes to onLoadFinished.
     */
    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        return new ObserverCursorLoader(this.getActivity(), new ReceiptTable().getNotifyUri()) {
            @Override
            protected Cursor queryCursor() {
                // The preference is read on each query, so switching it takes effect on the next
                // reload.
                if (PreferenceStore.getBool(BoolPref.POSTPONED_RECEIPTS))
                    return new ReceiptTable().queryOpenOrPostponedByType(receiptType);
                return new ReceiptTable().queryOpenByType(receiptType);
            }
        };
    }


    /**
     * Reads the adapter's list at the pager's index; null means the empty page.
     */
    private String getCurrentReceiptId() {
        return pagerAdapter.getReceiptIds().get(viewPager.getCurrentItem());
    }


    /**
     * Each query result rebuilds the pages first, so the button reads the new current receipt.
     */
    @Override
    public void onLoadFinished(final androidx.loader.content.Loader<Cursor> loader, final Cursor data) {
        pagerAdapter.reloadReceipts(data);
        updateContinueButton();
    }

    @Override
    public void onLoaderReset(final androidx.loader.content.Loader<Cursor> loader) {

    }


    // A null id stands for the empty page used to start a new receipt
    private class ReceiptPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        /**
         * Created on the thread that builds the adapter and used to run list swaps 100 ms after a
         * scroll starts.
         */
        final Handler handler = new Handler();

        /**
         * The pages in display order; it starts as one empty page so the pager has something to
         * show before the first load.
         */
        private List<String> receiptIds = new ArrayList<String>();

        private ReceiptPagerAdapter(final androidx.fragment.app.FragmentManager fm) {
            super(fm);
            receiptIds.add(null);
        }


        /**
         * Compares the new ids with the shown ones by count only, and then keeps the list, resets
         * it to the empty page, removes a page or shows a grown list.
         */
        private void reloadReceipts(final Cursor cursor) {
            final List<String> ids = new ArrayList<String>();
            if (cursor != null) {
                // Moves before the first row so the loop reads every row even if the cursor was
                // read before.
                cursor.moveToPosition(-1);
                ReceiptTable receiptDao = new ReceiptTable();

                while (cursor.moveToNext()) {
                    ids.add(String.valueOf(receiptDao.readReceipt(cursor).getId()));
                }
            }

            // If the list is the empty page plus as many ids as the cursor holds, nothing changes;
            // on the first load with no receipts, [null] against 0 ids returns here.
            if (receiptIds.size() - 1 == ids.size() && receiptIds.get(0) == null)
                return;

            // With no receipts left, the empty page goes to the front, and 100 ms later the list
            // becomes just that empty page.
            if (ids.isEmpty()) {
                addEmptyPage();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showReceiptIds(new ArrayList<String>() {{
                            add(null);
                        }});
                    }
                }, 100);

                return;
            }

            // A receipt disappeared: scroll to a neighbour first, then swap the list
            if (receiptIds.size() > ids.size()) {
                // The first shown receipt missing from the new ids; for [null, "5", "7", "9"]
                // against ["5", "9"] it is "7" at index 2, so the pager moves to 3.
                int position = -1;

                for (int i = 0; i < receiptIds.size(); i++) {
                    if (receiptIds.get(i) != null && ids.indexOf(receiptIds.get(i)) == -1) {
                        position = i;
                        break;
                    }
                }

                // A removed last page moves the pager back one page, and any other moves it
                // forward; if no missing id is found, position stays -1 and the target is 0.
                int newPosition;
                if (position == receiptIds.size() - 1) {
                    newPosition = position - 1;
                } else {
                    newPosition = position + 1;
                }

                // The scroll starts now and the list swap runs 100 ms later; the new list does not
                // keep the leading empty page.
                viewPager.setCurrentItem(newPosition, true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showReceiptIds(ids);
                    }
                }, 100);

                return;
            }

            // Stays -1 unless the list grew, and -1 means the pager is not moved.
            int position = -1;

            // On the first load, for example [null] against ["5", "7"], this branch shows page 0,
            // the first receipt, when no receiptId was given.
            if (receiptIds.size() < ids.size()) {
                int defaultPosition = 0;
                if (receiptId != null)
                    defaultPosition = -1;

                // With receiptId "0", the empty page is put in front and the pager stays where it
                // is.
                if (receiptId != null && "0".equals(receiptId))
                    ids.add(0, null);

                // indexOf gives -1 if the wanted receipt is not among the loaded ids, and then the
                // pager is not moved.
                if (receiptId != null && !"0".equals(receiptId))
                    defaultPosition = ids.indexOf(receiptId);

                // Cleared so that only the first growth of the list jumps to the requested
                // receipt.
                receiptId = null;
                position = defaultPosition;
            }

            showReceiptIds(ids);

            // No animation here, so the preset receipt shows at once.
            if (position != -1)
                viewPager.setCurrentItem(position, false);

            // The pager may have moved, so the button state is refreshed from the current page.
            continueButton.setEnabled(getCurrentReceiptId() != null);
            updateContinueTextColor(receiptType, getCurrentReceiptId() != null);
        }


        /**
         * The parameter shadows the field; the field is replaced in place, so the list that
         * getReceiptIds returned earlier stays the same object.
         */
        private void showReceiptIds(final List<String> receiptIds) {
            ReceiptPagerAdapter.this.receiptIds.clear();
            ReceiptPagerAdapter.this.receiptIds.addAll(receiptIds);
            notifyDataSetChanged();

            // Reads the new list at the pager's current index, which must still be in range after
            // the swap.
            final String id = receiptIds.get(viewPager.getCurrentItem());
            presenter.onReceiptChanged(id);
            continueButton.setEnabled(id != null);
            updateContinueTextColor(receiptType, getCurrentReceiptId() != null);
            addReceiptItem.setVisible(id != null && !infoFragment);
        }


        /**
         * Adds the empty page only if the first page is a real receipt, so repeated calls never
         * add a second one, and then scrolls to it.
         */
        private void addEmptyPage() {
            if (receiptIds.isEmpty())
                return;
            // Telling the presenter null here matches what page selection reports for the empty
            // page.
            if (receiptIds.get(0) != null) {
                receiptIds.add(0, null);
                presenter.onReceiptChanged(null);
                notifyDataSetChanged();
            }

            // Scrolls even when the empty page already exists, so the menu item always brings the
            // user back to it.
            viewPager.setCurrentItem(0, true);
        }


        /**
         * Pages are matched by receipt id, not position, so after notifyDataSetChanged a fragment
         * moves with its receipt, and one whose id is gone is rebuilt.
         */
        @Override
        public int getItemPosition(final Object object) {
            final ReceiptFragment fragment = (ReceiptFragment) object;
            final int index = receiptIds.indexOf(fragment.getReceiptId());

            // POSITION_NONE makes the pager drop that fragment.
            return index == -1 ? POSITION_NONE : index;
        }


        private List<String> getReceiptIds() {
            return receiptIds;
        }


        /**
         * Builds the fragment from the id at this position; null gives the empty-page fragment.
         */
        @Override
        public androidx.fragment.app.Fragment getItem(final int position) {
            return ReceiptFragment.newInstance(receiptIds.get(position), receiptType);
        }


        @Override
        public int getCount() {
            return receiptIds.size();
        }


        /**
         * FragmentPagerAdapter names its fragments by this id, so the empty page is 0 and each
         * receipt uses its numeric id.
         */
        @Override
        public long getItemId(int position) {
            final String id = receiptIds.get(position);
            // Receipt ids come from String.valueOf of the receipt's id, so they parse back as
            // integers.
            return id == null ? 0 : Integer.parseInt(id);
        }
    }
}
