/*
 * Shows a screen for picking a nomenclature group and passes the chosen group's id to the
 * presenter when Save is tapped. onCreateView nests the group-change layout inside a shared dialog
 * frame. onViewCreated binds the input and the button, wires the throttled Save click, and fills
 * an ItemPopupSelector with the grouped list from NomenclatureDao. A synthetic root entry is
 * placed first and preselected, so a selection exists before the popup is ever opened. The status
 * bar is white while the view exists and is set back to the primary dark color in onDestroyView.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.NomenclatureConverter;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class NomenclatureGroupDialog extends BaseFragment<NomenclatureGroupDialog.NomenclatureGroupListener> {

    private TextInputLayout groupInput;
    private Button saveButton;
    private ItemPopupSelector<NomenclatureDto> groupAdapter;
    
    public static NomenclatureGroupDialog newInstance() {
        return new NomenclatureGroupDialog();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.dialog_fragment_layout,
                container, false);

        // The frame is passed as the root without an attach flag, so the inflated form is attached
        // to it and the returned root view already contains it.
        inflater.inflate(R.layout.dialog_fragment_nomenclature_group_change, (ViewGroup) rootView.findViewById(R.id.frame));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // swallow clicks on the root view
        addDisposable(ClickObservables.clicksThrottled(view).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object v) {
            }
        }));

        setStatusBarColor(Color.WHITE);
        // bindViews must run before setupSaveListener and before the selector is built, because
        // both read saveButton and groupInput.
        bindViews(view);
        setupSaveListener();
        List<NomenclatureDto> nomenclatureDtos = new NomenclatureDao().getGroupedList();
        // A null result from the DAO becomes an empty list, so the root entry can still be
        // inserted and the popup then offers that single choice.
        if (nomenclatureDtos == null) nomenclatureDtos = new ArrayList<>();
        // The root entry goes to index 0 and is selected below; its id is whatever a fresh
        // NomenclatureDto holds.
        nomenclatureDtos.add(0,new NomenclatureDto());
        nomenclatureDtos.get(0).setName("Корневая группа");
        groupAdapter = new ItemPopupSelector<>(nomenclatureDtos, groupInput,
                new NomenclatureConverter());
        groupAdapter.setSelected(nomenclatureDtos.get(0));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        setStatusBarColor(getResources().getColor(com.mikepenz.materialize.R.color.primary_dark));
    }

    @Override
    protected String getTitle() {
        return getString(R.string.fragment_nomenclature_group_change_title);
    }

    private void setupSaveListener() {
        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // The selection is read at click time, so the id sent is the latest pick;
                // String.valueOf turns it into the string the listener takes.
                presenter.onGroupSelected(String.valueOf(groupAdapter.getSelected().getId()));
            }
        }));
    }

    private void bindViews(View view) {
        groupInput = (TextInputLayout) view.findViewById(R.id.text_input_groups);
        saveButton = (Button) view.findViewById(R.id.button_save);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_close_black_24dp;
    }

    public interface NomenclatureGroupListener {
        void onGroupSelected(String id);
    }
}
