package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.RrElectroModelConverter;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.RrElectroModel;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * Shows the RrElectroModel values in a popup picker bound to a text field and, on Next, hands the
 * chosen model's kktType to the presenter. onCreateView inflates a generic frame layout and then
 * inflates the model form into that layout's frame view. onViewCreated binds the type field, wires
 * the Next button and builds the picker, in that order, because the picker needs kktTypeLayout to
 * exist. The Next handler reads modelPicker only when clicked, after onViewCreated has finished,
 * so the picker is already built even though the button is wired first.
 */
public class KktTypeFragment extends BaseFragment<KktTypeFragment.KktTypeListener> {
    private TextInputLayout kktTypeLayout;

    private ItemPopupSelector<RrElectroModel> modelPicker;

    public static KktTypeFragment newInstance() {
        return new KktTypeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_menu, container, false);
        // With a non-null root and no attach flag, inflate attaches the form as a child of the
        // frame view, so the returned parent already contains it.
        inflater.inflate(R.layout.dialog_fragment_model_kkt_create, (ViewGroup) parent.findViewById(R.id.frame));
        return parent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addDisposable(ClickObservables.clicksThrottled(view).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
            }
        }));

        bindTypeField(view);
        setupNextButton(view);
        setupModelPicker();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.kkt_type_rr_electro);
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.obnolor_subtitle);
    }

    private void bindTypeField(View view) {
        kktTypeLayout = (TextInputLayout) view.findViewById(R.id.text_input_type);
        // The field cannot take focus, so the user cannot type a value into it.
        kktTypeLayout.getEditText().setFocusable(false);
    }

    private void setupNextButton(View view) {
        View nextbutton = view.findViewById(R.id.button_next);
        addDisposable(ClickObservables.clicksThrottled(nextbutton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // With nothing picked, the field shows the "not selected" error and the presenter
                // is not called.
                if (modelPicker.getSelected() == null) {
                    FormValidator.validateRequired(kktTypeLayout, getString(R.string.field_not_selected_error));
                } else {
                    // Only the model's kktType is passed on, not the model itself.
                    presenter.onKktTypeSelected(modelPicker.getSelected().kktType);
                }
            }
        }));
    }

    private void setupModelPicker() {
        LinkedList<RrElectroModel> models = new LinkedList<>();
        // Every RrElectroModel constant is copied, in declaration order, into the list given to
        // the picker.
        models.addAll(Arrays.asList(RrElectroModel.values()));
        // kktTypeLayout must already be bound here, which is why bindTypeField runs before this in
        // onViewCreated.
        modelPicker = new ItemPopupSelector<>(models, kktTypeLayout, new RrElectroModelConverter(getActivity()));
    }

    /**
     * The presenter gets the chosen type through this callback.
     */
    public interface KktTypeListener {
        void onKktTypeSelected(KktType kktType);
    }

}
