/*
 * Runs the receipt history screen, with a receipt list in the main frame, the selected receipt's
 * details in the right frame, and the filter, contact and scanner dialogs in a dialog frame.
 * Actions reported through the fragment listener interfaces start background tasks. The results of
 * those tasks come back as sticky EventBus events, handled on the main thread. Each handler
 * removes its event from the bus before acting, so an event is handled once and not again after
 * recreation. The id of the receipt being resent is held in a field from onResendReceipt until
 * applyContacts runs.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.os.Bundle;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ResendReceiptRequest;
import com.melrinia.cashdesk.mobile.api.receipt.ResendReceiptNotificationRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.SyncStatus;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DatePickerFragment;
import com.melrinia.cashdesk.mobile.views.fragments.BarcodeScannerFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ContactInputDialogFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptHistoryFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptHistoryReportFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptsFilterDialogFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptsHistoryFragment;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;
import com.melrinia.cashdesk.mobile.views.tasks.PrintIncomeReceiptTask;
import com.melrinia.cashdesk.mobile.views.tasks.ReceiptCopyTask;
import com.melrinia.cashdesk.mobile.views.tasks.ReceiptPrintTask;
import com.melrinia.cashdesk.mobile.views.tasks.ReceiptSyncTask;
import com.melrinia.cashdesk.mobile.views.tasks.RecreateReceiptTask;

import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiptsHistoryActivity extends AbstractActivityWithDrawer implements
        DatePickerFragment.DateSelectedListener,
        ContactInputDialogFragment.ContactInputListener,
        ReceiptHistoryFragment.ReceiptActionsListener,
        ReceiptsFilterDialogFragment.FilterListener,
        ReceiptsHistoryFragment.ReceiptsHistoryListener,
        BarcodeScannerFragment.BarcodeScannerListener {

    /**
     * Set in onResendReceipt and read in applyContacts after the contact dialog closes. It is
     * saved under "receiptId" and restored, so a recreation while the dialog is open still resends
     * the same receipt.
     */
    private String receiptId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            receiptId = savedInstanceState.getString("receiptId");
        }
        setContentView(R.layout.activity_receipts_history);
        // On recreation the fragment manager restores the fragments it already had, so adding the
        // list again would put a second copy on top.
        if (savedInstanceState == null) {
            replaceFragment(ReceiptsHistoryFragment.newInstance(), R.id.frame);
        }
        // The automatic connect runs only on a fresh start, only when App.getCurrentKkt() is null,
        // only when KEEP_KKT_CONNECTION_TYPE is true and only on a fiscal device. Its result
        // reaches onConnectionStart, which just clears the sticky event.
        if (savedInstanceState == null
                && App.getCurrentKkt() == null
                && PreferenceStore.getBool(BoolPref.KEEP_KKT_CONNECTION_TYPE) && CommonUtils.isFiscalKkt()) {
            new DefaultKkmConnectTask().executeAsync();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("receiptId", receiptId);
    }

    @Override
    protected NavigationItem getCurrentNavigationItem() {
        return NavigationItem.RECEIPTS_HISTORY;
    }

    @Override
    public void onScannerClosed() {
        //Do nothing
    }

    @Override
    public void onBackPressed() {
        // On tablets Back finishes the activity directly instead of taking the default back
        // handling.
        if (getResources().getBoolean(R.bool.isTablet)) {
            this.finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void openReceipt(String receiptId) {
        // Details always go into the right frame, and each new selection replaces the previous
        // one.
        replaceFragment(ReceiptHistoryFragment.newInstance(receiptId), R.id.frame_right);
    }

    @Override
    public void startSync() {
        // The outcome arrives in onSyncResponse.
        new ReceiptSyncTask(getApplicationContext(), true).executeAsync();
    }

    @Override
    public void openFilter() {
        // The filter dialog starts from the list fragment's current status, sync and type
        // selections. If that fragment can't be found under its class-name tag, no dialog opens.
        ReceiptsHistoryFragment receiptsHistoryFragment =
                (ReceiptsHistoryFragment) getSupportFragmentManager().findFragmentByTag(ReceiptsHistoryFragment.class.getName());
        if (receiptsHistoryFragment == null) return;
        replaceFragment(
                ReceiptsFilterDialogFragment.newInstance(receiptsHistoryFragment.getReceiptStatuses(),
                        receiptsHistoryFragment.getSyncStatuses(),
                        receiptsHistoryFragment.getReceiptTypes()),
                R.id.frame_dialog
        );
    }

    @Override
    public void onFiltersChanged(List<ReceiptDtoStatus> receiptDtoStatuses, List<SyncStatus> syncStatuses, List<ReceiptDtoType> receiptDtoTypes) {
        // Writes the dialog's three selections back into the list fragment. If the list is gone,
        // nothing is stored.
        ReceiptsHistoryFragment receiptsHistoryFragment =
                (ReceiptsHistoryFragment) getSupportFragmentManager().findFragmentByTag(ReceiptsHistoryFragment.class.getName());
        if (receiptsHistoryFragment == null) return;
        receiptsHistoryFragment.setReceiptStatuses(receiptDtoStatuses);
        receiptsHistoryFragment.setSyncStatuses(syncStatuses);
        receiptsHistoryFragment.setReceiptTypes(receiptDtoTypes);
    }

    @Override
    public void onReturnReceipt(String receiptId) {
        // Its result arrives in onReceiptRevertResult.
        new ReceiptCopyTask(receiptId).executeAsync();
    }

    @Override
    public void onRecreateReceipt(String receiptId) {
        // Its result arrives in onReceiptRecreateResult.
        new RecreateReceiptTask(receiptId).executeAsync();
    }

    @Override
    public void onPrintLinkOnPrinter(String receiptId) {
        new PrintIncomeReceiptTask(receiptId).executeAsync();
    }

    @Override
    public void onPrintFiscalDataOnPrinter(String receiptId) {
        new ReceiptPrintTask(receiptId).executeAsync();
    }

    @Override
    public void onResendReceipt(String receiptId) {
        // Stored before the dialog opens, because applyContacts gets no receipt id of its own.
        this.receiptId = receiptId;
        replaceFragment(ContactInputDialogFragment.newInstance(receiptId, getString(R.string.send), true,null), R.id.frame_dialog);
    }

    @Override
    public void applyContacts(String email, String telephone, String clientName, String clientInn, String receiptNote) {
        // Closes the contact dialog first, then loads the receipt stored under the saved id. The
        // request carries the receipt's external id parsed as a long, so that id must be numeric.
        // It also carries the email, the phone and the current trade object's organization.
        // clientName, clientInn and receiptNote are not sent.
        getSupportFragmentManager().popBackStack();
        ReceiptTable receiptTable = new ReceiptTable();
        ReceiptDto receiptDto = receiptTable.findById(receiptId);
        ResendReceiptRequest req = new ResendReceiptRequest();
        req.setReceiptId(Long.parseLong(receiptDto.getExternalId()));
        req.setEmail(email);
        req.setPhone(telephone);
        req.setOrganizationId(App.getInstance().getCurrentTradeObject().getOrganizationId());
        ResendReceiptNotificationRequest task = new ResendReceiptNotificationRequest(req);
        // onResendReceiptPostResponse subscribes to this same request type and shows the
        // confirmation snackbar.
        task.execute();
    }

    @Override
    public void onCancel() {
        // Cancelling the contact dialog opens the barcode scanner in the same dialog frame. The
        // scanned value comes back through onBarcodeScanned.
        replaceFragment(BarcodeScannerFragment.newInstance(false), R.id.frame_dialog);
    }

    @Override
    public void onBarcodeScanned(String barcode) {
        // Pops the scanner off the stack, so the contact dialog under it can be found by tag and
        // receive the scanned text.
        getSupportFragmentManager().popBackStack();
        ContactInputDialogFragment contactInputDialogFragment = (ContactInputDialogFragment) getSupportFragmentManager().
                findFragmentByTag(ContactInputDialogFragment.class.getName());
        if (contactInputDialogFragment != null) {
            contactInputDialogFragment.setEditTextValue(barcode);
        }
    }

    @Override
    public void onDateSelected(Calendar date) {
        // The instanceof check also rejects null, so the date is dropped when no report fragment
        // is showing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ReceiptHistoryReportFragment.class.getName());
        if (fragment instanceof ReceiptHistoryReportFragment) {
            ((ReceiptHistoryReportFragment)fragment).onDateSelected(date);
        }
    }

    @Subscribe (sticky = true, threadMode = ThreadMode.MAIN)
    public void onResendReceiptPostResponse(ResendReceiptNotificationRequest resendReceiptNotificationRequest) {
        EventBus.getDefault().removeStickyEvent(resendReceiptNotificationRequest);
            SnackbarUtils.showSnackbar(this, getResources().getString(R.string.receipts_history_resend_ok));
    }

    @Subscribe (sticky = true, threadMode = ThreadMode.MAIN)
    public void onSyncResponse(ReceiptSyncTask.SyncResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        // A success shows a plain snackbar. A failure shows a persistent one with the task's
        // message, or the generic sync failure text when that message is null.
        if (result.success) {
            SnackbarUtils.showSnackbar(this, getString(R.string.receipts_history_sync_ok));
        } else {
            SnackbarUtils.showPersistentSnackbar(this, result.message != null ? result.message : getString(R.string.sync_refs_failed));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiptRevertResult(ReceiptCopyTask.ReceiptCopyResult copyResult) {
        EventBus.getDefault().removeStickyEvent(copyResult);
        // NEW_TASK together with CLEAR_TASK replaces the whole task stack with ReceiptsActivity.
        // The receipt type code of the copy is passed under "RECEIPT_TYPE".
        startActivity(
                new Intent(this, ReceiptsActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra("RECEIPT_TYPE", copyResult.getType().code)
        );
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiptRecreateResult(RecreateReceiptTask.RecreatedReceipt recreatedReceipt) {
        EventBus.getDefault().removeStickyEvent(recreatedReceipt);
        // Same navigation as for a return copy, using the recreated receipt's type code.
        startActivity(
                new Intent(this, ReceiptsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra("RECEIPT_TYPE", recreatedReceipt.getReceiptType().code)
        );
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReportGenerated(String path) {
        // Any sticky String event lands here and is treated as a report path. The path is dropped
        // when no report fragment is present.
        EventBus.getDefault().removeStickyEvent(path);
        ReceiptHistoryReportFragment fragment = (ReceiptHistoryReportFragment) getSupportFragmentManager()
                .findFragmentByTag(ReceiptHistoryReportFragment.class.getName());
        if (fragment != null) {
            fragment.sendReport(path);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConnectionStart(DefaultKkmConnectTask.ConnectResult result) {
        EventBus.getDefault().removeStickyEvent(result);
    }
}
