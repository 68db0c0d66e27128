/*
 * Shows eight additional requisite text fields for the KkmInfo record whose id arrives in the
 * intent extra "id", and lets the user edit them. onCreate binds the fields, wires the save
 * button, then starts AdditionalRequisitesTask to read the stored values. Its sticky TaskResult
 * fills the fields when it carries a value. Saving reads all eight fields into an
 * AdditionalRequisites and hands it, with the same id, to PrintRequisitesTask.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.tasks.AdditionalRequisitesTask;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.PrintRequisitesTask;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdditionalRequisitesActivity extends BaseActivity {
    private TextInputLayout translationOperatorLayout;
    private TextInputLayout translationOperatorInnLayout;
    private TextInputLayout translationOperatorPhoneLayout;
    private TextInputLayout translationOperatorAddressLayout;
    private TextInputLayout paymentAgentPhoneLayout;
    private TextInputLayout paymentAgentOperationLayout;
    private TextInputLayout recPaymentsOperatorPhoneLayout;
    private TextInputLayout supplierPhoneLayout;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_requisites);
        setupToolbarWithSubtitle(getString(R.string.additional_requisites_item),
                getString(R.string.additional_requisites_item_info),
                true);
        bindViews();
        setupSaveButton();

        // The record and its JSON profile must exist for the intent id, because both results are
        // dereferenced without a check.
        KkmInfoDao kkmInfoDao = new KkmInfoDao();
        KkmInfoDto kkmInfoDto = (KkmInfoDto) kkmInfoDao.findById(getIntent().getStringExtra("id"));
        KktProfile profile = JsonUtils.fromJson(kkmInfoDto.getProfile(), KktProfile.class);
        profile.getKktType();

        // The read runs asynchronously and its result arrives through onRequisitesReaded, so the
        // fields stay empty until then.
        new AdditionalRequisitesTask(getIntent().getStringExtra("id")).executeAsync();
    }

    private void bindViews() {
        translationOperatorLayout = findViewById(R.id.text_input_translation_operator);
        translationOperatorInnLayout = findViewById(R.id.text_input_translation_operator_inn);
        translationOperatorPhoneLayout = findViewById(R.id.text_input_translation_operator_phone);
        translationOperatorAddressLayout = findViewById(R.id.text_input_translation_operator_address);
        paymentAgentPhoneLayout = findViewById(R.id.text_input_payment_agent_phone);
        paymentAgentOperationLayout = findViewById(R.id.text_input_payment_agent_operation);
        recPaymentsOperatorPhoneLayout = findViewById(R.id.text_input_rec_payments_operator_phone);
        supplierPhoneLayout = findViewById(R.id.text_input_supplier_phone);
        saveButton = findViewById(R.id.button_save);
    }

    /**
     * Each throttled click builds a fresh AdditionalRequisites from whatever the fields hold at
     * that moment, empty strings included, and starts PrintRequisitesTask; the subscription is
     * registered through addDisposable.
     */
    private void setupSaveButton() {
        addDisposable(
                ClickObservables.clicksThrottled(saveButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        // The argument order must match the AdditionalRequisites constructor and
                        // is the same order in which fillFields writes the values back.
                        new PrintRequisitesTask(getIntent().getStringExtra("id"),
                                new AdditionalRequisites(translationOperatorLayout.getEditText().getText().toString(),
                                        translationOperatorInnLayout.getEditText().getText().toString(),
                                        translationOperatorPhoneLayout.getEditText().getText().toString(),
                                        translationOperatorAddressLayout.getEditText().getText().toString(),
                                        paymentAgentPhoneLayout.getEditText().getText().toString(),
                                        paymentAgentOperationLayout.getEditText().getText().toString(),
                                        recPaymentsOperatorPhoneLayout.getEditText().getText().toString(),
                                        supplierPhoneLayout.getEditText().getText().toString()))
                        .execute();
                    }
                }));
    }

    /**
     * Overwrites each field with the read value, replacing any text typed before the read
     * finished.
     */
    private void fillFields(AdditionalRequisites additionalRequisites) {
        translationOperatorLayout.getEditText().setText(additionalRequisites.getTranslationOperator());
        translationOperatorInnLayout.getEditText().setText(additionalRequisites.getTranslationOperatorInn());
        translationOperatorPhoneLayout.getEditText().setText(additionalRequisites.getTranslationOperatorPhone());
        translationOperatorAddressLayout.getEditText().setText(additionalRequisites.getTranslationOperatorAddress());
        paymentAgentPhoneLayout.getEditText().setText(additionalRequisites.getPaymentAgentPhone());
        paymentAgentOperationLayout.getEditText().setText(additionalRequisites.getPaymentAgentOperation());
        recPaymentsOperatorPhoneLayout.getEditText().setText(additionalRequisites.getRecPaymentsOperatorPhone());
        supplierPhoneLayout.getEditText().setText(additionalRequisites.getSupplierPhone());
    }

    /**
     * Removes the sticky event at once so it is handled only once; a result with a null value
     * leaves the fields unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRequisitesReaded(KkmTask.TaskResult<AdditionalRequisites> result) {
        EventBus.getDefault().removeStickyEvent(result);
        if (result.getValue() != null) {
            fillFields(result.getValue());
        }
    }
}
