/*
 * Builds a navigation drawer with a one-profile account header for its subclasses, and handles
 * navigation, profile taps and a two-step back-press exit. A subclass calls setupDrawer with its
 * toolbar and saved state. That call builds the header from the current user's organization member
 * record, adds eight items keyed by NavigationItem ids and preselects getCurrentNavigationItem.
 * Item clicks open the mapped activity in a cleared task or show ExitConfirmDialog. Back presses
 * close the drawer, then warn, then start SyncReceiptsTask, whose sticky SyncResult relaunches
 * login or entry.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.ImageLoader;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ExitConfirmDialog;
import com.melrinia.cashdesk.mobile.views.online_orders.OnlineOrdersActivity;
import com.melrinia.cashdesk.mobile.views.tasks.SyncReceiptsTask;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.model.BaseDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractActivityWithDrawer extends BaseActivity {

    /**
     * Null until setupDrawer runs, which is why the back, save, exit-confirm and post-create code
     * all check it before use.
     */
    protected Drawer drawer;
    /**
     * True after the first back press that showed the exit warning; the next back press with an
     * empty fragment back stack starts the exit task. It is reset by setupDrawer, by confirmExit
     * and by closing the drawer with back, and it is saved across recreation under the
     * closeDrawerAfterOnBackClick key.
     */
    private boolean exitPending;
    /**
     * Stops a second SyncReceiptsTask from starting while one is running; onExitTaskFinished
     * clears it whether or not the task reported an error.
     */
    private boolean exitTaskRunning;

    /**
     * Kept from the last setupDrawer call, together with savedBundle, so that onActivityResult can
     * rebuild the drawer with the same arguments.
     */
    private Toolbar toolbar;
    private Bundle savedBundle;

    /**
     * Header from the last setupDrawer call; applyReceiptTypeTheme dereferences it, so setupDrawer
     * must have run before that method is called.
     */
    private AccountHeader accountHeader;

    /**
     * Read while the drawer items, header and profile are built in branded builds, so setupDrawer
     * has to run after this class's onCreate has loaded it.
     */
    private Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeface = androidx.core.content.res.ResourcesCompat.getFont(this, R.font.geometria_medium);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one buildAccountHeader uses when the current profile is tapped;
        // any other result goes to the superclass unchanged.
        if (resultCode == RESULT_OK && requestCode == 0) {
            // returned from CurrentUserProfileActivity: rebuild the drawer
            setupDrawer(toolbar, savedBundle);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a new header and drawer and replaces the previous ones, so it can be called again, as
     * onActivityResult does. Passing the saved bundle lets both the header and the drawer restore
     * their own state. When getCurrentNavigationItem returns null the selection is -1, which
     * matches none of the item ids 0..7.
     */
    public void setupDrawer(Toolbar toolbar, Bundle savedInstanceState) {
        this.toolbar = toolbar;
        this.savedBundle = savedInstanceState;
        // Disarms any pending back-press exit, so a rebuilt drawer starts with no warning shown.
        exitPending = false;
        accountHeader = buildAccountHeader(savedInstanceState);
        // The selected item id must match an identifier given in createDrawerItems, so the subclass's
        // current item should be one of the listed entries.
        drawer = new DrawerBuilder()
                .withAccountHeader(accountHeader)
                .withActivity(this)
                .withToolbar(toolbar)
                .withTranslucentStatusBar(false)
                .withActionBarDrawerToggle(true)
                .withSavedInstance(savedInstanceState)
                .addDrawerItems(createDrawerItems())
                .withOnDrawerListener(createDrawerListener())
                .withOnDrawerItemClickListener(createDrawerItemClickListener())
                .withSelectedItem(getCurrentNavigationItem() != null ? getCurrentNavigationItem().id : -1)
                .build();
    }


    /**
     * Clicking the current screen's own item returns false and does nothing else. Every other
     * click returns true after acting on it.
     */
    private Drawer.OnDrawerItemClickListener createDrawerItemClickListener() {
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                if (getCurrentNavigationItem() != null && drawerItem.getIdentifier() == getCurrentNavigationItem().id) {
                    // selected item was clicked, ignore
                    return false;
                }
                // Identifiers outside 0..7 give null. Such clicks do nothing but are still
                // reported as handled.
                NavigationItem navigationItem = NavigationItem.fromId(drawerItem.getIdentifier());
                if (navigationItem != null) {
                    // EXIT maps to no activity class, so it goes to the confirmation dialog
                    // instead of createIntent.
                    switch (navigationItem) {
                        case EXIT:
                            confirmExit();
                            break;
                        default:
                            // The intent carries NEW_TASK and CLEAR_TASK, so the target replaces
                            // this activity's task instead of stacking on top of it.
                            startActivity(navigationItem.createIntent(AbstractActivityWithDrawer.this));
                            break;
                    }
                }
                return true;
            }
        };
    }

    private Drawer.OnDrawerListener createDrawerListener() {
        return new Drawer.OnDrawerListener() {
            @Override
            public void onDrawerOpened(View view) {
                // Hides the soft keyboard each time the drawer opens, so it does not stay over the
                // drawer.
                AppUtils.hideKeyboard(view);
            }

            @Override
            public void onDrawerClosed(View view) {
                // ignore
            }

            @Override
            public void onDrawerSlide(View view, float v) {
                // ignore
            }
        };
    }

    /**
     * Builds the eight entries in display order: tables, booking, receipts, online orders, cash
     * desk, correction, settings and exit. Each identifier is its NavigationItem id, which the
     * click listener and withSelectedItem match against. Branded builds use the blue text colour
     * for every item and the others use the lightest blue.
     */
    private IDrawerItem[] createDrawerItems() {

        List<IDrawerItem> drawerItemList = new LinkedList<>();

        drawerItemList.add(new PrimaryDrawerItem()
                .withSelectedTextColor(getResources().getColor(R.color.blue_text_color))
                .withTextColor(getResources().getColor(CommonUtils.isBrandedBuild() ? R.color.blue_text_color : R.color.lightest_blue_text_color))
                .withName(R.string.navigation_tables)
                .withIcon(R.drawable.ic_apps_box)
                .withIdentifier(NavigationItem.HALLS.id)
                .withSelectedIcon(R.drawable.ic_apps_box_selected));


        drawerItemList.add(new PrimaryDrawerItem()
                .withSelectedTextColor(getResources().getColor(R.color.blue_text_color))
                .withTextColor(getResources().getColor(CommonUtils.isBrandedBuild() ? R.color.blue_text_color : R.color.lightest_blue_text_color))
                .withName(R.string.navigation_booking)
                .withIcon(R.drawable.ic_clock_time_three)
                .withIdentifier(NavigationItem.BOOKING_TABLE_PORTRAIT.id)
                .withSelectedIcon(R.drawable.ic_clock_time_three_selected));

        drawerItemList.add(new PrimaryDrawerItem()
                .withSelectedTextColor(getResources().getColor(R.color.blue_text_color))
                .withTextColor(getResources().getColor(CommonUtils.isBrandedBuild() ? R.color.blue_text_color : R.color.lightest_blue_text_color))
                .withName(R.string.navigation_receipts)
                .withIcon(CommonUtils.isBrandedBuild() ? R.drawable.ic_receipt_drawer_24_px : R.drawable.ic_receipt_24_px)
                .withIdentifier(NavigationItem.RECEIPTS_HISTORY.id)
                .withSelectedIcon(R.drawable.ic_receipt_24_px_selected));

        drawerItemList.add(new PrimaryDrawerItem()
                .withSelectedTextColor(getResources().getColor(R.color.blue_text_color))
                .withTextColor(getResources().getColor(CommonUtils.isBrandedBuild() ? R.color.blue_text_color : R.color.lightest_blue_text_color))
                .withName(R.string.navigation_online_orders)
                .withIcon(R.drawable.ic_check_cloud)
                .withIdentifier(NavigationItem.ONLINE_ORDERS.id));

        drawerItemList.add(new PrimaryDrawerItem()
                .withName(R.string.navigation_cashdesc)
                .withSelectedTextColor(getResources().getColor(R.color.blue_text_color))
                .withTextColor(getResources().getColor(CommonUtils.isBrandedBuild() ? R.color.blue_text_color : R.color.lightest_blue_text_color))
                .withIcon(R.drawable.ic_shopping_cart_24dp)
                .withIdentifier(NavigationItem.REPORTS.id)
                .withSelectedIcon(R.drawable.ic_shopping_cart_24dp_selected));


        drawerItemList.add(new PrimaryDrawerItem()
                .withSelectedTextColor(getResources().getColor(R.color.blue_text_color))
                .withTextColor(getResources().getColor(CommonUtils.isBrandedBuild() ? R.color.blue_text_color : R.color.lightest_blue_text_color))
                .withName(R.string.navigation_correction)
                .withIcon(R.drawable.ic_receipt_24_px)
                .withIdentifier(NavigationItem.CORRECTION.id)
                .withSelectedIcon(R.drawable.ic_receipt_24_px_selected));

        drawerItemList.add(new PrimaryDrawerItem()
                .withSelectedTextColor(getResources().getColor(R.color.blue_text_color))
                .withTextColor(getResources().getColor(CommonUtils.isBrandedBuild() ? R.color.blue_text_color : R.color.lightest_blue_text_color))
                .withName(R.string.navigation_settings)
                .withIcon(R.drawable.ic_settings_drawer_24_px)
                .withIdentifier(NavigationItem.SETTINGS.id)
                .withSelectedIcon(R.drawable.ic_settings_24_px_selected));

        drawerItemList.add(new PrimaryDrawerItem()
                .withSelectedTextColor(getResources().getColor(R.color.blue_text_color))
                .withTextColor(getResources().getColor((!CommonUtils.isBrandedBuild()) ? R.color.lightest_blue_text_color : R.color.blue_text_color))
                .withName(R.string.navigation_exits)
                .withIcon(R.drawable.ic_exit)
                .withIdentifier(NavigationItem.EXIT.id)
                .withSelectedIcon(R.drawable.ic_exit_selected));

        // The cast relies on every entry added above being a PrimaryDrawerItem.
        if (CommonUtils.isBrandedBuild()) {
            for (IDrawerItem i : drawerItemList) {
                ((BaseDrawerItem) i).withTypeface(typeface);
            }
        }

        return drawerItemList.toArray(new IDrawerItem[drawerItemList.size()]);
    }

    /**
     * Builds a compact header that holds only the current user's profile, hides it from its own
     * list and turns off the selection list. Tapping the current profile opens
     * CurrentUserProfileActivity for result with request code 0. Any other profile opens the PIN
     * change screen.
     */
    private AccountHeader buildAccountHeader(Bundle savedBundle) {
        AccountHeaderBuilder builder = new AccountHeaderBuilder()
                .withActivity(this)
                .withCurrentProfileHiddenInList(true)
                .withSelectionListEnabledForSingleProfile(false)
                .withOnlyMainProfileImageVisible(true)
                .withAccountHeader(R.layout.material_drawer_compact_header)
                .withTextColor(getResources().getColor(R.color.blue_text_color))
                .withProfiles(Collections.singletonList(buildCurrentProfile()))
                .withCompactStyle(true)
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        if (current) {// current profile clicked
                            Intent intent = new Intent(AbstractActivityWithDrawer.this, CurrentUserProfileActivity.class);

                            startActivityForResult(intent, 0);
                            return false;
                        }
                        openUserPinChange((ProfileDrawerItem) profile);
                        return true;
                    }
                })
                .withSavedInstance(savedBundle);
        if (CommonUtils.isBrandedBuild()) {
            builder.withTypeface(typeface);
        }


        final AccountHeader header = builder.build();

        ImageView lockImage;
        // On tablets the lock icon is in the activity layout and on phones it is inside the header
        // view; in either case it may be absent, hence the null check below.
        if (getResources().getBoolean(R.bool.isTablet)) {
            lockImage = findViewById(R.id.image_lock);
        } else {
            lockImage = header.getView().findViewById(R.id.image_lock);
        }

        if (lockImage != null) {
            // Only users whose record is encrypted get a working lock, with throttled clicks
            // registered through addDisposable. For other users the lock gets a hidden-border
            // background on tablets and is removed on phones.
            if (App.getInstance().getCurrentUser().isEncrypted()) {
                addDisposable(
                        ClickObservables.clicksThrottled(lockImage)
                                .subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(Object o) {
                                        openUserPinChange((ProfileDrawerItem) header.getActiveProfile());
                                    }
                                })
                );
            } else {
                if (getResources().getBoolean(R.bool.isTablet)) {
                    lockImage.setBackground(getResources().getDrawable(R.drawable.ic_border_block_hidden));
                } else {
                    lockImage.setVisibility(View.GONE);
                }
            }
        }

        // Makes the single profile active, so getActiveProfile, used by the lock click and by
        // applyReceiptTypeTheme, returns it.
        header.setActiveProfile(header.getProfiles().get(0));

        return header;
    }

    /**
     * The name and role come from the organization member row for the current user in the current
     * trade object's organization. The tag is the user id read from the local user table, which
     * openUserPinChange reads back. Both lookups must find a row, because their results are
     * dereferenced directly.
     */
    private IProfile buildCurrentProfile() {
        UserInfoDto currentUser = App.getInstance().getCurrentUser();
        final UserTable userTable = new UserTable();
        OrganizationMemberTable organizationMemberTable = new OrganizationMemberTable();

        String organizationId = App.getInstance().getCurrentTradeObject().getOrganizationId();
        OrganizationMemberDto organizationMemberDto = organizationMemberTable.findMember(App.getInstance().getCurrentUser().getId(), organizationId);

        final UserInfoDto userInfo = userTable.findById(String.valueOf(App.getInstance().getCurrentUser().getId()));

        String fullName = organizationMemberDto.getFirstName() + " " + organizationMemberDto.getLastName();
        // Names longer than 17 characters are cut to 15 characters plus two dots, so the result is
        // 17 in all; for example, a 20-character name keeps its first 15 characters followed by
        // "..".
        if (fullName.length() > 17) {
            fullName = fullName.substring(0, 15) + "..";
        }
        ProfileDrawerItem profile = new ProfileDrawerItem()
                .withName(fullName)
                .withEmail(organizationMemberDto.getUserRole())
                .withNameShown(true)
                .withTag(userInfo.getId());

        if (CommonUtils.isBrandedBuild()) {
            profile.withTypeface(typeface);
        }

        // Chooses the primary-coloured placeholder for the signed-in user and the white one
        // otherwise; a cached picture below replaces either.
        if (userInfo.getId().equals(currentUser.getId())) {
            profile.withIcon(getResources().getDrawable(R.drawable.shape_person_primary));
        } else {
            profile.withIcon(getResources().getDrawable(R.drawable.shape_person_white));
        }

        // Only a picture already held in the ImageLoader cache is loaded here; an uncached picture
        // leaves the placeholder icon in place.
        if (userInfo.getPictureId() != null && ImageLoader.getInstance().isCached(userInfo.getPictureId())) {
            profile.withIcon(ImageLoader.getInstance().loadBitmap(userInfo.getPictureId()));
        }

        return profile;
    }

    /**
     * Passes the profile's name and its tag, the user id, to PinChangeUserActivity.
     * KEY_CHANGE_USER is true when the tag differs from the signed-in user's id. The caller's
     * navigation item id is sent as well, so getCurrentNavigationItem must not return null on this
     * path.
     */
    private void openUserPinChange(ProfileDrawerItem profileDrawerItem) {
        Intent intent = new Intent(AbstractActivityWithDrawer.this, PinChangeUserActivity.class);
        intent.putExtra("KEY_USER_NAME", profileDrawerItem.getName().toString());
        intent.putExtra("KEY_USER_ID", String.valueOf(profileDrawerItem.getTag()));
        intent.putExtra("KEY_CHANGE_USER", !profileDrawerItem.getTag().equals(App.getInstance().getCurrentUser().getId()));
        intent.putExtra("KEY_CALLER_NAVIGATION_ITEM", getCurrentNavigationItem().id);
        startActivity(intent);
    }

    /**
     * Disarms the back-press exit and closes an open drawer before showing the dialog, so the
     * dialog does not appear over the drawer.
     */
    private void confirmExit() {
        exitPending = false;
        if (drawer != null && drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        new ExitConfirmDialog().show(fragmentManager, ExitConfirmDialog.class.getName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (drawer != null) {
            // The drawer writes its state into the bundle and returns it, and the returned bundle
            // is the one passed on.
            outState = drawer.saveInstanceState(outState);
        }
        outState.putBoolean("closeDrawerAfterOnBackClick", exitPending);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the warning flag, so a back press after recreation still completes the
        // two-press exit.
        exitPending = savedInstanceState.getBoolean("closeDrawerAfterOnBackClick");
    }

    /**
     * The checks run in order. An open drawer is closed first and the exit is disarmed. With
     * fragments on the back stack, the superclass handles the press. Only on an empty stack does
     * the two-press exit apply: the first press shows the warning snackbar, the second starts
     * SyncReceiptsTask, and later presses do nothing while it runs.
     */
    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.isDrawerOpen()) {
            drawer.closeDrawer();
            exitPending = false;
        }
        else if (getSupportFragmentManager().getBackStackEntryCount()==0) {
            if (!exitPending) {
                exitPending = true;
                SnackbarUtils.showSnackbar(this, getString(R.string.exit_warning));
            } else if (!exitTaskRunning) {
                // user pressed BACK button twice: run the exit task
                exitTaskRunning = true;
                // The outcome arrives later as a sticky SyncResult event, handled by
                // onExitTaskFinished.
                new SyncReceiptsTask(false, false).executeAsync();
            }
        } else {
            // user touch BACK button when drawer not opened and fragments in stack
            super.onBackPressed();
        }
    }

    /**
     * Removes the sticky event at once, so it is handled only once. On error only the running flag
     * is cleared, and exitPending stays set, so the next back press starts the task again. On
     * success the task is cleared and LoginActivity opens if local users remain; otherwise
     * EnterActivity opens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onExitTaskFinished(SyncReceiptsTask.SyncResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        exitTaskRunning = false;
        if (result.getError() != null) {
            return;
        }

        Intent intent;
        if (!new UserTable().isEmpty()){
            intent = new Intent(this, LoginActivity.class);
        }else {
            intent = new Intent(this, EnterActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toolbar toggle with the drawer's state after creation; it is skipped if
        // setupDrawer has not run by now.
        if (drawer != null && drawer.getActionBarDrawerToggle() != null) {
            drawer.getActionBarDrawerToggle().syncState();
        }
    }


    /**
     * Recolours the header background for three receipt types and leaves it unchanged for any
     * other type. The placeholder profile image is swapped for one of the matching colour only
     * when the active profile's icon has no bitmap, so a loaded photo is kept. Requires
     * setupDrawer to have run, because accountHeader is dereferenced here.
     */
    public void applyReceiptTypeTheme(ReceiptDtoType type) {
        ImageView profileImage = (ImageView) accountHeader.getView().findViewById(R.id.material_drawer_account_header_current);
        ImageHolder icon = accountHeader.getActiveProfile().getIcon();
        switch (type) {
            case PURCHASE_RETURN:
                accountHeader.setBackground(getResources().getDrawable(R.color.lite_green));
                if (icon.getBitmap() == null) {
                    profileImage.setImageDrawable(getResources().getDrawable(R.drawable.shape_person_green));
                }
                break;
            case SALE_RETURN:
                accountHeader.setBackground(getResources().getDrawable(R.color.orange_deep));
                if (icon.getBitmap() == null) {
                    profileImage.setImageDrawable(getResources().getDrawable(R.drawable.shape_person_orange));
                }
                break;
            case PURCHASE:
                accountHeader.setBackground(getResources().getDrawable(R.color.gray_700));
                if (icon.getBitmap() == null) {
                    profileImage.setImageDrawable(getResources().getDrawable(R.drawable.shape_person_gray));
                }
                break;
        }
    }

    public Drawer getDrawer() {
        return drawer;
    }

    /**
     * Maps drawer identifiers to target activities. The ids 0..7 are unique and are the
     * identifiers the drawer items use, so fromId can resolve a click back to its constant.
     */
    public static enum NavigationItem {

        HALLS(0, HallsActivity.class),
        BOOKING_TABLE_PORTRAIT(1, BookingActivity.class),
        RECEIPTS_HISTORY(2, ReceiptsHistoryActivity.class),
        SETTINGS(3, SettingsActivity.class),
        EXIT(4, null),

        REPORTS(5, ReportsActivity.class),
        ONLINE_ORDERS(6, OnlineOrdersActivity.class),
        CORRECTION(7, CorrectionActivity.class);

        public final long id;
        public final Class clazz;

        NavigationItem(long id, Class clazz) {
            this.id = id;
            this.clazz = clazz;
        }

        /**
         * Scans the values in a linear pass and returns null for an id that no constant has, for
         * example 8 or -1.
         */
        public static NavigationItem fromId(long id) {
            NavigationItem[] values = values();
            for (NavigationItem item : values) {
                if (id == item.id) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Clears the existing task so the target becomes its only activity; it must not be called
         * on EXIT, whose class is null.
         */
        public Intent createIntent(Context context) {
            Intent intent = new Intent(context, clazz);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            return intent;
        }

    }

    /**
     * Subclasses return the screen they represent. The value drives drawer preselection, makes
     * clicks on that same item do nothing, and is sent with the PIN change intent, which needs it
     * to be non-null.
     */
    protected abstract NavigationItem getCurrentNavigationItem();

}
