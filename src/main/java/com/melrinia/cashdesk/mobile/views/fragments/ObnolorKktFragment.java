/*
 * Lets the user pick an Obnolor model through an ItemPopupSelector bound to a read-only text
 * field, then passes the choice on. onViewCreated wires the pieces in a fixed order: the type
 * field is bound first because the picker is built on typeLayout. The Next handler reads
 * kktModelPicker, which only setupModelPicker assigns. Pressing Next with nothing chosen marks the
 * field as required instead of calling the presenter.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.ObnolorModelConverter;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.obnolor.ObnolorModel;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Chooser for a Obnolor model. The Next button reports the chosen model's kktType to the listener.
 */
public class ObnolorKktFragment extends BaseFragment<ObnolorKktFragment.KktTypeListener> {

    private TextInputLayout typeLayout;

    private ItemPopupSelector<ObnolorModel> kktModelPicker;

    public static ObnolorKktFragment newInstance() {
        return new ObnolorKktFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The model chooser layout is inflated into the frame container of the generic
        // fragment_menu layout. Passing a parent makes inflate attach it there, so only rootView
        // needs to be returned.
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        inflater.inflate(R.layout.dialog_fragment_model_kkt_create,
                ((ViewGroup) rootView.findViewById(R.id.frame)));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A no-op subscriber on the root view's throttled clicks; the click itself does nothing
        // here.
        addDisposable(ClickObservables.clicksThrottled(view).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object c) {
            }
        }));

        bindTypeField(view);
        setupNextButton(view);
        setupModelPicker();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.kkt_type_obnolor);
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.obnolor_subtitle);
    }

    private void bindTypeField(View view) {
        typeLayout = (TextInputLayout) view.findViewById(R.id.text_input_type);
        // The field is made non-focusable so it cannot be typed into; its text comes only through
        // the selector.
        typeLayout.getEditText().setFocusable(false);
    }

    private void setupNextButton(View view) {
        View nextButton = view.findViewById(R.id.button_next);
        addDisposable(ClickObservables.clicksThrottled(nextButton).subscribe(
                new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object entry) {
                        // getSelected returns null until a model has been chosen, so this branch
                        // keeps an empty choice from reaching onKktTypeChosen.
                        if (kktModelPicker.getSelected() == null)
                            FormValidator.validateRequired(typeLayout, getString(R.string.field_not_selected_error));
                        else
                            presenter.onKktTypeChosen(((ObnolorModel) kktModelPicker.getSelected()).kktType);
                    }
                }));
    }

    private void setupModelPicker() {
        // Offers every ObnolorModel in declaration order.
        List<ObnolorModel> models = new LinkedList<>();
        models.addAll(Arrays.asList(ObnolorModel.values()));
        // The selector is given typeLayout, the same field that validateRequired marks when
        // nothing is chosen; the converter takes the activity as its context.
        kktModelPicker = new ItemPopupSelector<>(models, typeLayout, new ObnolorModelConverter(getActivity()));
    }

    public interface KktTypeListener {
        public void onKktTypeChosen(KktType type);
    }

}
