/*
 * Shows a dialog of checkboxes for receipt statuses, sync statuses and receipt types, and reports
 * every toggle to the presenter. The three selections travel as integer code lists. newInstance
 * writes them into the arguments, and onCreate turns the codes back into enum values.
 * onSaveInstanceState writes the current lists, so a recreated fragment restores the edited
 * selection instead of the starting one. onViewCreated ticks each box from the lists, hides types
 * the user lacks permission for, then attaches listeners that edit the lists in place and pass all
 * three on.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.SyncStatus;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Every listener hands the fragment's own list objects to presenter.onFiltersChanged, not copies,
 * so a receiver that keeps them sees later toggles as well.
 */
public class ReceiptsFilterDialogFragment extends BaseFragment<ReceiptsFilterDialogFragment.FilterListener> {

    /**
     * Current selection, rebuilt as new mutable ArrayLists in onCreate and then changed in place
     * by the checkbox listeners.
     */
    private List<ReceiptDtoStatus> receiptStatuses;
    private List<SyncStatus> syncStatuses;
    private List<ReceiptDtoType> receiptTypes;

    /**
     * The starting selection is encoded into the arguments, so it survives the fragment being
     * recreated by the system. A null status or sync list is stored as empty, which leaves those
     * boxes unticked.
     */
    public static ReceiptsFilterDialogFragment newInstance(List<ReceiptDtoStatus> receiptStatuses,
                                                           List<SyncStatus> syncStatuses,
                                                           List<ReceiptDtoType> receiptTypes) {
        ReceiptsFilterDialogFragment fragment = new ReceiptsFilterDialogFragment();
        Bundle args = new Bundle();

        writeFilterCodes(args, receiptStatuses, syncStatuses, receiptTypes);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Each list is stored as an ArrayList<Integer> of its enum code fields, under three fixed keys
     * that onCreate reads back with fromCode. Order and duplicates are kept. Example: statuses
     * [CLOSED, QUEUE] become their two codes, in that order, under RECEIPT_STATUSES_CODE. The same
     * keys serve for both arguments and saved state, so one reader handles both.
     * ReceiptsHistoryFragment uses the same encoding.
     */
    private static void writeFilterCodes(Bundle args, List<ReceiptDtoStatus> receiptStatuses,
                                         List<SyncStatus> syncStatuses,
                                         List<ReceiptDtoType> receiptTypes) {
        // A null list becomes empty, so its key is still written and the null check in onCreate
        // passes with nothing selected.
        if (receiptStatuses == null) {
            receiptStatuses = new ArrayList<>();
        }
        if (syncStatuses == null) {
            syncStatuses = new ArrayList<>();
        }

        ArrayList<Integer> receiptStatusCodes = new ArrayList<>();
        for (ReceiptDtoStatus status : receiptStatuses) {
            receiptStatusCodes.add(status.code);
        }
        ArrayList<Integer> syncStatusCodes = new ArrayList<>();
        for (SyncStatus status : syncStatuses) {
            syncStatusCodes.add(status.code);
        }

        ArrayList<Integer> receiptTypeCodes = new ArrayList<>();
        for (ReceiptDtoType type : receiptTypes) {
            receiptTypeCodes.add(type.code);
        }

        args.putIntegerArrayList("RECEIPT_STATUSES_CODE", receiptStatusCodes);
        args.putIntegerArrayList("SYNC_STATUSES_CODE", syncStatusCodes);
        args.putIntegerArrayList("RECEIPT_TYPES", receiptTypeCodes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the arguments because it holds the selection as the
        // user left it before recreation.
        Bundle args = getArguments();
        if (savedInstanceState != null) {
            args = savedInstanceState;
        }
        // With neither saved state nor arguments there is no selection to show, so creation fails
        // with IllegalArgumentException.
        if (args == null) {
            throw new IllegalArgumentException();
        }
        ArrayList<Integer> receiptStatusCodes = args.getIntegerArrayList("RECEIPT_STATUSES_CODE");
        ArrayList<Integer> syncStatusCodes = args.getIntegerArrayList("SYNC_STATUSES_CODE");
        ArrayList<Integer> receiptTypesCodes = args.getIntegerArrayList("RECEIPT_TYPES");
        // A missing key also fails. When writeFilterCodes completes it has written all three keys,
        // so this only happens with a Bundle built some other way.
        if (receiptStatusCodes == null || syncStatusCodes == null || receiptTypesCodes == null) {
            throw new IllegalArgumentException();
        }

        // Fresh ArrayLists are needed because the listeners add to and remove from these lists.
        receiptStatuses = new ArrayList<>();
        for (Integer code : receiptStatusCodes) {
            receiptStatuses.add(ReceiptDtoStatus.fromCode(code));
        }

        syncStatuses = new ArrayList<>();
        for (Integer code : syncStatusCodes) {
            syncStatuses.add(SyncStatus.fromCode(code));
        }

        receiptTypes = new ArrayList<>();
        for (Integer code : receiptTypesCodes) {
            receiptTypes.add(ReceiptDtoType.fromCode(code));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the lists as edited so far, which onCreate then prefers over the original
        // arguments.
        writeFilterCodes(outState, receiptStatuses, syncStatuses, receiptTypes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared dialog frame is inflated without attaching, because the fragment system adds
        // the returned view. The filter content is inflated straight into the frame's container.
        View parentView = inflater.inflate(R.layout.dialog_fragment_layout, container, false);
        ViewGroup content = parentView.findViewById(R.id.frame);

        inflater.inflate(R.layout.dialog_fragment_content_receipts_history_filter, content);

        return parentView;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.receipts_history_filter_title);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_close_blue_24dp;
    }

    /**
     * Called after every single toggle with the complete current selection, not only the changed
     * value.
     */
    public interface FilterListener {
        void onFiltersChanged(List<ReceiptDtoStatus> receiptStatuses, List<SyncStatus> syncStatuses,
                              List<ReceiptDtoType> receiptTypes);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Consumes clicks on the root view
        addDisposable(ClickObservables.clicksThrottled(view).subscribe(o -> {
        }));

        // Each box maps to one enum value, except notSynced, which stands for SyncStatus.READY and
        // NOT_READY together.
        final AppCompatCheckBox closed = view.findViewById(R.id.check_box_receipt_status_closed);
        final AppCompatCheckBox deleted = view.findViewById(R.id.check_box_receipt_status_deleted);
        final AppCompatCheckBox synced = view.findViewById(R.id.check_box_sync_status_synced);
        final AppCompatCheckBox notSynced = view.findViewById(R.id.check_box_sync_status_not_synced);
        final AppCompatCheckBox cloud = view.findViewById(R.id.check_box_receipt_status_cloud);
        final AppCompatCheckBox queue = view.findViewById(R.id.check_box_receipt_status_queue);
        final AppCompatCheckBox registration = view.findViewById(R.id
            .check_box_receipt_status_registration);
        final AppCompatCheckBox rejected = view.findViewById(R.id
            .check_box_receipt_status_rejected);

        final AppCompatCheckBox entryCash = view.findViewById(R.id.check_box_receipt_type_entry_cash);
        final AppCompatCheckBox payCash = view.findViewById(R.id.check_box_receipt_type_pay_cash);
        final AppCompatCheckBox sale = view.findViewById(R.id.check_box_receipt_type_sale);
        final AppCompatCheckBox saleReturn = view.findViewById(R.id.check_box_receipt_type_sale_return);
        final AppCompatCheckBox purchase = view.findViewById(R.id.check_box_receipt_type_purchase);
        final AppCompatCheckBox purchaseReturn = view.findViewById(R.id.check_box_receipt_type_purchase_return);

        // Types the user may not use have their boxes hidden. Either permission hides
        // purchaseReturn. Hidden boxes still receive their checked state and a listener below.
        if (PermissionChecker.isDenied(Permission.RECEIPTS_PAYMENT_TYPE)) {
            purchase.setVisibility(View.GONE);
            purchaseReturn.setVisibility(View.GONE);
        }
        if (PermissionChecker.isDenied(Permission.RECEIPTS_REFUND)) {
            saleReturn.setVisibility(View.GONE);
            purchaseReturn.setVisibility(View.GONE);
        }

        // Checked states are set before any listener is attached, so these calls neither fire
        // onFiltersChanged nor change the lists.
        closed.setChecked(receiptStatuses.contains(ReceiptDtoStatus.CLOSED));
        deleted.setChecked(receiptStatuses.contains(ReceiptDtoStatus.DELETED));
        synced.setChecked(syncStatuses.contains(SyncStatus.SYNCHRONIZED));
        // The box shows as ticked whenever READY is present, whether or not NOT_READY is.
        notSynced.setChecked(syncStatuses.contains(SyncStatus.READY));
        cloud.setChecked(receiptStatuses.contains(ReceiptDtoStatus.CLOUD));
        queue.setChecked(receiptStatuses.contains(ReceiptDtoStatus.QUEUE));
        registration.setChecked(receiptStatuses.contains(ReceiptDtoStatus.ON_REGISTRATION));
        rejected.setChecked(receiptStatuses.contains(ReceiptDtoStatus.REJECTED));

        entryCash.setChecked(receiptTypes.contains(ReceiptDtoType.ENTRY_CASH));
        payCash.setChecked(receiptTypes.contains(ReceiptDtoType.PAY_CASH));
        sale.setChecked(receiptTypes.contains(ReceiptDtoType.SALE));
        saleReturn.setChecked(receiptTypes.contains(ReceiptDtoType.SALE_RETURN));
        purchase.setChecked(receiptTypes.contains(ReceiptDtoType.PURCHASE));
        purchaseReturn.setChecked(receiptTypes.contains(ReceiptDtoType.PURCHASE_RETURN));

        // Each status listener follows one pattern: add the value when ticked, remove it when
        // unticked, then report all three lists. ArrayList.remove(Object) drops only the first
        // match, so a value listed twice is still present after one untick.
        closed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    receiptStatuses.add(ReceiptDtoStatus.CLOSED);
                } else {
                    receiptStatuses.remove(ReceiptDtoStatus.CLOSED);
                }
                presenter.onFiltersChanged(receiptStatuses, syncStatuses, receiptTypes);
            }
        });

        deleted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    receiptStatuses.add(ReceiptDtoStatus.DELETED);
                } else {
                    receiptStatuses.remove(ReceiptDtoStatus.DELETED);
                }
                presenter.onFiltersChanged(receiptStatuses, syncStatuses, receiptTypes);
            }
        });

        // Only SYNCHRONIZED is touched here, and READY/NOT_READY entries stay as they are.
        synced.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    syncStatuses.add(SyncStatus.SYNCHRONIZED);
                } else {
                    syncStatuses.remove(SyncStatus.SYNCHRONIZED);
                }
                presenter.onFiltersChanged(receiptStatuses, syncStatuses, receiptTypes);
            }
        });

        // One box covers two sync states. Ticking adds READY and NOT_READY, and unticking removes
        // one copy of each. Example: from [SYNCHRONIZED], a tick gives [SYNCHRONIZED, READY,
        // NOT_READY], and an untick returns to [SYNCHRONIZED].
        notSynced.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    syncStatuses.add(SyncStatus.READY);
                    syncStatuses.add(SyncStatus.NOT_READY);
                } else {
                    syncStatuses.remove(SyncStatus.READY);
                    syncStatuses.remove(SyncStatus.NOT_READY);
                }
                presenter.onFiltersChanged(receiptStatuses, syncStatuses, receiptTypes);
            }
        });

        // CLOUD, QUEUE, ON_REGISTRATION and REJECTED below follow the same add/remove/report steps
        // as CLOSED.
        cloud.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    receiptStatuses.add(ReceiptDtoStatus.CLOUD);
                } else {
                    receiptStatuses.remove(ReceiptDtoStatus.CLOUD);
                }
                presenter.onFiltersChanged(receiptStatuses, syncStatuses, receiptTypes);
            }
        });

        queue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    receiptStatuses.add(ReceiptDtoStatus.QUEUE);
                } else {
                    receiptStatuses.remove(ReceiptDtoStatus.QUEUE);
                }
                presenter.onFiltersChanged(receiptStatuses, syncStatuses, receiptTypes);
            }
        });

        registration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    receiptStatuses.add(ReceiptDtoStatus.ON_REGISTRATION);
                } else {
                    receiptStatuses.remove(ReceiptDtoStatus.ON_REGISTRATION);
                }
                presenter.onFiltersChanged(receiptStatuses, syncStatuses, receiptTypes);
            }
        });

        rejected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    receiptStatuses.add(ReceiptDtoStatus.REJECTED);
                } else {
                    receiptStatuses.remove(ReceiptDtoStatus.REJECTED);
                }
                presenter.onFiltersChanged(receiptStatuses, syncStatuses, receiptTypes);
            }
        });

        // The receipt-type listeners edit receiptTypes the same way and leave the two status lists
        // unchanged.
        entryCash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    receiptTypes.add(ReceiptDtoType.ENTRY_CASH);
                } else {
                    receiptTypes.remove(ReceiptDtoType.ENTRY_CASH);
                }
                presenter.onFiltersChanged(receiptStatuses, syncStatuses, receiptTypes);
            }
        });

        payCash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    receiptTypes.add(ReceiptDtoType.PAY_CASH);
                } else {
                    receiptTypes.remove(ReceiptDtoType.PAY_CASH);
                }
                presenter.onFiltersChanged(receiptStatuses, syncStatuses, receiptTypes);
            }
        });

        sale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    receiptTypes.add(ReceiptDtoType.SALE);
                } else {
                    receiptTypes.remove(ReceiptDtoType.SALE);
                }
                presenter.onFiltersChanged(receiptStatuses, syncStatuses, receiptTypes);
            }
        });

        // Hidden when the refund permission is denied; while hidden it can't be tapped, so
        // SALE_RETURN keeps the state decoded in onCreate.
        saleReturn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    receiptTypes.add(ReceiptDtoType.SALE_RETURN);
                } else {
                    receiptTypes.remove(ReceiptDtoType.SALE_RETURN);
                }
                presenter.onFiltersChanged(receiptStatuses, syncStatuses, receiptTypes);
            }
        });

        purchase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    receiptTypes.add(ReceiptDtoType.PURCHASE);
                } else {
                    receiptTypes.remove(ReceiptDtoType.PURCHASE);
                }
                presenter.onFiltersChanged(receiptStatuses, syncStatuses, receiptTypes);
            }
        });
        // Hidden by either permission; while hidden, PURCHASE_RETURN can only change through a new
        // selection passed to newInstance.
        purchaseReturn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    receiptTypes.add(ReceiptDtoType.PURCHASE_RETURN);
                } else {
                    receiptTypes.remove(ReceiptDtoType.PURCHASE_RETURN);
                }
                presenter.onFiltersChanged(receiptStatuses, syncStatuses, receiptTypes);
            }
        });
    }
}
