/*
 * Runs the item catalogue screens. The list fragment sits in R.id.frame, and the create/edit form,
 * the barcode scanner or the group picker are stacked over it in R.id.frame_dialog. Fragment
 * callbacks start background tasks, and their results come back as sticky EventBus events handled
 * on the main thread; each handler updates the local database and the screen. The nomenclature
 * field carries the item from the callback that starts a save, upload or delete to the handler
 * that receives its result. When the intent carries a barcode, the activity opens straight into
 * the create form, and back leads to the receipts screen.
 */
package com.melrinia.cashdesk.mobile.views;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReferenceRequest;
import com.melrinia.cashdesk.client.bean.TradeObjectNomenclature;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.db.dao.TradeObjectNomenclatureTable;
import com.melrinia.cashdesk.mobile.util.DialogUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.RefsSyncResult;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.NomenclatureGroupDialog;
import com.melrinia.cashdesk.mobile.views.fragments.BarcodeScannerFragment;
import com.melrinia.cashdesk.mobile.views.fragments.NomenclatureCreateFragment;
import com.melrinia.cashdesk.mobile.views.fragments.NomenclaturesFragment2;
import com.melrinia.cashdesk.mobile.views.tasks.ChangeNomenclatureGroupTask;
import com.melrinia.cashdesk.mobile.views.tasks.ClearReceiptsTask2;
import com.melrinia.cashdesk.mobile.views.tasks.DeleteNomenclatureTask;
import com.melrinia.cashdesk.mobile.views.tasks.DeleteNomenclaturesTask;
import com.melrinia.cashdesk.mobile.views.tasks.FileUploadTask;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.LoadNomenclatureTask;
import com.melrinia.cashdesk.mobile.views.tasks.NomenclatureLoadTask;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NomenclaturesActivity extends AbstractActivityWithDrawer implements NomenclatureGroupDialog.NomenclatureGroupListener,
                                                                                 NomenclatureCreateFragment.NomenclatureCreateListener,
                                                                                 NomenclaturesFragment2.NomenclaturesListener,
                                                                                 BarcodeScannerFragment.BarcodeScannerListener {
    
    /**
     * Item currently being saved or deleted. onSave and onDelete set it, and the upload, create
     * and hide result handlers read it later. Starting a second operation before the first result
     * arrives replaces the item that handler will update.
     */
    private NomenclatureDto nomenclature;
    /**
     * Ids handed over by onMoveRequested. They are kept until onGroupSelected, because the group
     * picker reports only the chosen target group.
     */
    private List<Long> selectedGroupIds;

    @Override
    protected boolean showsHomeButton() {
        return true;
    }

    @Override
    protected NavigationItem getCurrentNavigationItem() {
        return null;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_tool_bar);
        String barcode = getBarcodeExtra();
        // Fragments are added only on a fresh start. After recreation the fragment manager
        // restores them itself, and adding again would stack a second copy.
        if(savedInstanceState == null) {
            // если задан штрихкод, то создаем фрагмент сразу
            Fragment fragment = barcode == null ? NomenclaturesFragment2.newInstance()
                                                : NomenclatureCreateFragment.newInstance(null, null, false, barcode);
            replaceFragment(fragment, R.id.frame);
        }
    }

    /**
     * Barcode from the launching intent, or null when there is none. It chooses the first fragment
     * in onCreate and where back leads in onBackPressed.
     */
    private String getBarcodeExtra() {
        return getIntent().getStringExtra("EXTRA_BARCODE");
    }

    @Override
    public void onFreePriceItemRequested() {
        //do nothing;
    }
    
    @Override
    public void onNomenclatureSelected(NomenclatureDto nomenclatureDto) {
        // Without the edit permission, tapping an item does nothing. A top-level item passes a
        // null parent id, and getGrouped tells the form whether it edits a group or a plain item.
        if (PermissionChecker.isAllowed(Permission.NOMENCLATURES_EDIT)) {
            replaceFragmentWithAnimation(NomenclatureCreateFragment.newInstance(nomenclatureDto.getParentId() != null
                            ? String.valueOf(nomenclatureDto.getParentId()) : null,
                    String.valueOf(nomenclatureDto.getId()),
                    nomenclatureDto.getGrouped()), R.id.frame_dialog);
        }
    }

    @Override
    public void onAddRequested(String groupId, boolean isGroup) {
        // Opens an empty form over the list. groupId becomes the parent of the new entry, and
        // isGroup selects the group or item form.
        replaceFragmentWithAnimation(NomenclatureCreateFragment.newInstance(groupId, null, isGroup), R.id.frame_dialog);
    }
    
    /**
     * With a new picture, the upload runs first and onPictureUploadResponse sends the save once
     * the upload id is known. Without a picture, the save goes out at once.
     */
    @Override
    public void onSave(NomenclatureDto nomenclature, String imagePath) {
        this.nomenclature = nomenclature;
        if(imagePath != null) {
            new FileUploadTask(nomenclature.getId(), imagePath).executeAsync();
        } else {
            saveNomenclature();
        }
    }

    /**
     * A null id means a new entry. It goes to NomenclatureLoadTask together with the current trade
     * object's organization id, and onNomenclatureAddResponse answers it. An existing entry goes
     * to LoadNomenclatureTask, which onNomenclatureEditResponse answers.
     */
    private void saveNomenclature() {
        ReferenceRequest<NomenclatureDto> request = new ReferenceRequest<NomenclatureDto>();
        request.setItem(nomenclature);
        request.setOrganizationId(App.getInstance().getCurrentTradeObject().getOrganizationId());
        if(request.getItem().getId() == null) {
            new NomenclatureLoadTask(request).executeAsync();
        } else {
            new LoadNomenclatureTask(request.getItem()).executeAsync();
        }
    }
    
    @Override
    public void onDelete(final NomenclatureDto nomenclature) {
        this.nomenclature = nomenclature;
        // A group that still has children in the local database is refused with a message before
        // any confirmation is shown. The finally block closes the cursor on that early return too.
        if(nomenclature.getGrouped()) {
            Cursor cursor = null;
            try {
                cursor = new NomenclatureDao().getChildrenCursor(String.valueOf(nomenclature.getId()));
                if(cursor.moveToNext()) {
                    DialogUtils.showMessage(this, R.string.nomenclatures_dialog_group_delete_error);
                    return;
                }
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
        }
        // The delete task starts only after the user answers yes. Its result arrives in
        // onNomenclatureHideResponse.
        DialogUtils.showYesNo(this, R.string.nomenclatures_dialog_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                new DeleteNomenclatureTask(nomenclature.getId()).executeAsync();
            }
        });
    }

    @Override
    public void onPhotoRequested(NomenclatureDto nomenclatureDto) {
        // Request code 1 marks this picture request, and onActivityResult checks for it. A null
        // item sends a null id extra.
        startActivityForResult(new Intent(this, NomenclaturePictureActivity.class)
                .putExtra("EXTRA_NOMENCLATURE_ID", nomenclatureDto == null ? null
                        : String.valueOf(nomenclatureDto.getId())), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 1 passes the image path on. The create form must
        // still be findable by its tag at that point.
        if (resultCode == Activity.RESULT_OK) {
           if (requestCode == 1) {
               getNomenclatureFragment().setImagePath(data.getStringExtra("EXTRA_IMAGE_PATH"));
           }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finds the form by its class name, used as the fragment tag.
     */
    private NomenclatureCreateFragment getNomenclatureFragment() {
        return (NomenclatureCreateFragment)getSupportFragmentManager().findFragmentByTag(NomenclatureCreateFragment.class.getName());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNomenclatureAddResponse(NomenclatureLoadTask.LoadResult result) {
        // A sticky event stays in the bus until it is removed. Removing it first stops the same
        // result from being handled again when the activity registers anew, for example after
        // rotation. The other handlers do the same.
        EventBus.getDefault().removeStickyEvent(result);
        // The id returned by the task is written into the held item before the local insert, so
        // the local row carries that id.
        nomenclature.setId(result.getNomenclatureId());
        new NomenclatureDao().insert(nomenclature);
        SnackbarUtils.showSnackbar(this, getString(nomenclature.getGrouped() ?
                                                        R.string.nomenclatures_toast_group_create_done :
                                                        R.string.nomenclatures_toast_nomenclature_create_done));
        onBackPressed();
    }
    
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNomenclatureEditResponse(LoadNomenclatureTask.NomenclatureResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        // Without a local copy of the item, the result is dropped: no update, no message, and the
        // form stays open.
        NomenclatureDto currentNomenclature = new NomenclatureDao().findById(String.valueOf(result.getNomenclature().getId()));

        if ( currentNomenclature != null ) {
            //Сохраняем информацию об использовании номенклатуры.
            result.getNomenclature().setUsage(currentNomenclature.getUsage());

            new NomenclatureDao().update(result.getNomenclature());
            int toastMessageId =
                result.getNomenclature().getGrouped() ? R.string.nomenclatures_toast_group_edit_done
                    : R.string.nomenclatures_toast_nomenclature_edit_done;

            // For the current organization, existing trade-object links of this item are deleted
            // before the returned links are inserted. Links that were removed therefore do not
            // linger.
            if (result.getNomenclature().isCustom()) {
                //Если номенклатура переоределена, изменения надо сохранить на локальном устройстве.
                TradeObjectNomenclatureTable tradeObjectNomenclatureTable = new TradeObjectNomenclatureTable();
                tradeObjectNomenclatureTable
                    .deleteByOrgAndNomenclature(App.getInstance().getCurrentTradeObject().getOrganizationId(),
                                                result.getNomenclature().getId());

                for (TradeObjectNomenclature tradeObjectNomenclature : result.getNomenclature()
                                                                         .getTradeObjectRelations()) {
                    tradeObjectNomenclatureTable.insert(tradeObjectNomenclature);
                }
            }
            SnackbarUtils.showSnackbar(this, getString(toastMessageId));
            // onBackPressed is called here, so in the barcode flow this opens the receipts screen
            // instead of closing the form.
            onBackPressed();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in this order: scanner overlay, subgroup navigation, a create form at
        // the base, then the default. Back is consumed in every branch.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        // The scanner is not on the back stack, so back closes it here.
        Fragment dialogFragment = getSupportFragmentManager().findFragmentById(R.id.frame_dialog);
        if (dialogFragment instanceof BarcodeScannerFragment) {
            removeFragment(dialogFragment);
            return true;
        }

        Fragment courseFragment = getSupportFragmentManager().findFragmentById(R.id.frame);
        // This applies only when no overlay is open. A group stack larger than one means the list
        // is inside a subgroup; for example, with size 2, back returns to the parent level instead
        // of leaving.
        if(courseFragment instanceof NomenclaturesFragment2 && dialogFragment == null) {
            NomenclaturesFragment2 nomenclaturesFragment = (NomenclaturesFragment2)courseFragment;
            if(nomenclaturesFragment.getGroupStack() != null && nomenclaturesFragment.getGroupStack().size() > 1) {
                nomenclaturesFragment.goToParentGroup();
                return true;
            }
        }
        // When the create form is the base fragment, as when started with a barcode, back ends the
        // activity. The else branch calls super.onBackPressed directly, so this class's barcode
        // redirect is not used here.
        if(courseFragment instanceof NomenclatureCreateFragment){
            finish();
        }
        else
            super.onBackPressed();

        return true;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNomenclatureHideResponse(DeleteNomenclatureTask.Holder result) {
        EventBus.getDefault().removeStickyEvent(result);
        // Deleting hides the item locally. It is marked invisible and updated, then the form is
        // popped, the id is passed to the list's selectOrder, and open receipts containing the
        // item are deleted.
        nomenclature.setVisible(false);
        new NomenclatureDao().update(nomenclature);
        SnackbarUtils.showSnackbar(this, getString(nomenclature.getGrouped()
                ? R.string.nomenclatures_toast_group_delete_done
                : R.string.nomenclatures_toast_nomenclature_delete_done));
        getSupportFragmentManager().popBackStack();
        getNomenclaturesListFragment().selectOrder(nomenclature.getId());
        new ReceiptTable().deleteOpenReceiptsOfItems(nomenclature.getId());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReportResult(KkmTask.TaskResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        SnackbarUtils.showSnackbar(this, getString(R.string.operation_successful));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNomenclaturesHideAllResponse(ClearReceiptsTask2.Done done) {
        EventBus.getDefault().removeStickyEvent(done);
        SnackbarUtils.showSnackbar(this, getString(R.string.clear_all_nomenclatures_done));
        // After all items are cleared, the top back-stack entry is popped.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBarcodeScanRequested() {
        replaceFragment(BarcodeScannerFragment.newInstance(false), R.id.frame_dialog);
    }

    @Override
    public void onDeleteRequested(final List<Long> nomenclatureIds) {
        // Bulk delete also waits for confirmation. onDeleteNomenclaturesTask then only clears the
        // list selection.
        DialogUtils.showYesNo(this, R.string.nomenclatures_dialog_message_delete,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                new DeleteNomenclaturesTask(nomenclatureIds).executeAsync();
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeleteNomenclaturesTask(DeleteNomenclaturesTask.Holder done) {
        EventBus.getDefault().removeStickyEvent(done);
        // This assumes the list fragment is attached under its class-name tag.
        getNomenclaturesListFragment().clearSelection();
    }

    private NomenclaturesFragment2 getNomenclaturesListFragment() {
        return (NomenclaturesFragment2)getSupportFragmentManager().findFragmentByTag(NomenclaturesFragment2.class.getName());
    }

    @Override
    public void onMoveRequested(List<Long> nomenclatureIds) {
        // Moving is the first of three steps. This step stores the ids and opens the picker.
        // onGroupSelected confirms the move and runs ChangeNomenclatureGroupTask, and
        // onChangeGroupNomenclaturesTask clears the selection and pops the picker.
        this.selectedGroupIds = nomenclatureIds;
        replaceFragment(NomenclatureGroupDialog.newInstance(), R.id.frame_dialog);
    }

    @Override
    public void onGroupSelected(final String groupId) {
        DialogUtils.showYesNo(this, R.string.nomenclatures_dialog_message_change_group,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        new ChangeNomenclatureGroupTask(selectedGroupIds, groupId).executeAsync();
                    }
                });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChangeGroupNomenclaturesTask(ChangeNomenclatureGroupTask.Done result) {
        EventBus.getDefault().removeStickyEvent(result);
        getNomenclaturesListFragment().clearSelection();
        getSupportFragmentManager().popBackStack();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPictureUploadResponse(FileUploadTask.FileUploadResult result) {
        EventBus.getDefault().removeStickyEvent(result);

        // The upload id becomes the item's picture. The item then takes the same add-or-edit split
        // on its id as saveNomenclature, and the request is sent only in the add branch.
        nomenclature.setPicture(result.getUploadId());

        ReferenceRequest<NomenclatureDto> request = new ReferenceRequest<NomenclatureDto>();
        request.setItem(nomenclature);
        request.setOrganizationId(App.getInstance().getCurrentTradeObject().getOrganizationId());

        if (nomenclature.getId() != null) {
            //изменение номенклатуры
            new LoadNomenclatureTask(nomenclature).executeAsync();
        } else {
            //добавление новой
            new NomenclatureLoadTask(request).executeAsync();
        }
    }

    @Override
    public void onScannerClosed() {
        //do nothing
    }

    public void showBarcodeScanner() {
        // Like onBarcodeScanRequested, this opens the scanner in R.id.frame_dialog.
        replaceFragment(BarcodeScannerFragment.newInstance(false), R.id.frame_dialog);
    }

    @Override
    public void onBarcodeScanned(String barcode) {
        //Закрываем фрагмент сканера.
        getSupportFragmentManager().popBackStack();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(NomenclatureCreateFragment.class.getName());

        if (fragment == null) {
            //открыт список, сканируем для поиска
            NomenclaturesFragment2 listFragment =
                    (NomenclaturesFragment2) getSupportFragmentManager().findFragmentByTag(NomenclaturesFragment2.class.getName());
            listFragment.startSearch(barcode);
        } else {
            //На экране создание (редактирование) элемента номенклатуры, устанавливаем отсканированный баркод
            ((NomenclatureCreateFragment) fragment).setEditTextValue(barcode);
        }
    }

    @Override
    public void onClose() {
        // The create/edit form goes back to the list.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBackPressed() {
        // In the barcode flow, back starts ReceiptsActivity and leaves the back stack of this
        // activity alone.
        if (getBarcodeExtra() != null) {
            startActivity(new Intent(this, ReceiptsActivity.class));
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefsUpdate(RefsSyncResult refsSyncResult) {
        EventBus.getDefault().removeStickyEvent(refsSyncResult);
        // An empty error map means success. If any error value equals the network error text, that
        // text is shown; otherwise the generic failure message appears. For example, a map holding
        // one network error shows the network message in a persistent snackbar.
        if (refsSyncResult.getRefsErrors().isEmpty()) {
            SnackbarUtils.showSnackbar(this, getString(R.string.sync_refs_successful));
        } else {
            String errorText = refsSyncResult.getRefsErrors().containsValue(getString(R.string.network_connection_error)) ? getString(R.string.network_connection_error) : getString(R.string.sync_refs_failed);
            SnackbarUtils.showPersistentSnackbar(this, errorText);
        }
    }
}
