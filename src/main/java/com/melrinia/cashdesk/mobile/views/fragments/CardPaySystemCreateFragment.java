/*
 * Lets the user pick the type of a new card pay system and hands the choice to the presenter. The
 * list offered depends on the build. A restricted build offers a fixed set of five types, and any
 * other build offers every CardPaySystemType value. AZUR is then dropped unless the device check
 * passes. The list feeds an ItemPopupSelector bound to the text input. Next sends the current
 * selection to onSystemSelected. When hosted by WizardActivity, the screen also shows a Skip
 * button, uses a wizard step title and disables navigation.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.CardPaySystemConverter;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.views.WizardActivity;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardPaySystemCreateFragment extends BaseFragment<CardPaySystemCreateFragment.Listener> {
	
	public static CardPaySystemCreateFragment newInstance(){
		return new CardPaySystemCreateFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The shared fragment_menu layout is the outer shell. This screen's own content is
		// inflated into its frame view, and the non-null parent attaches it there.
		View root = inflater.inflate(R.layout.fragment_menu, container, false);
		inflater.inflate(R.layout.dialog_fragment_content_cps_create, (ViewGroup) root.findViewById(R.id.frame));
		return root;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		addDisposable(ClickObservables.clicksThrottled(view).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // consumes clicks so they do not fall through to views below
            }
        }));
		
		TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.text_input_types);
		
		List<CardPaySystemType> types = new ArrayList<CardPaySystemType>();
		// Restricted build example: NONE, GALTATRA, INGENICO, DATAPHONE, AZUR. On a device failing
		// isKs8223, AZUR is then removed, leaving four types. Otherwise types keep the enum's
		// declaration order.
		if(CommonUtils.isRestrictedBuild()){
			types.add(CardPaySystemType.NONE);
			types.add(CardPaySystemType.GALTATRA);
			types.add(CardPaySystemType.INGENICO);
			types.add(CardPaySystemType.DATAPHONE);
            types.add(CardPaySystemType.AZUR);
		} else {
			types.addAll(Arrays.asList(CardPaySystemType.values()));
		}
		// remove(Object) takes out the first matching entry and does nothing if AZUR is absent.
		if (!CommonUtils.isKs8223()) {
			types.remove(CardPaySystemType.AZUR);
		}
		final ItemPopupSelector<CardPaySystemType> selector = new ItemPopupSelector<CardPaySystemType>(types, textInputLayout, new CardPaySystemConverter(getActivity()));
		// The first remaining type is preselected. In the restricted build that is NONE.
		selector.setSelected(types.get(0));
		
		View nextButton = view.findViewById(R.id.button_next);
		addDisposable(ClickObservables.clicksThrottled(nextButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object ignored) {
                // The selection is read when Next is clicked, so the user's latest pick is sent.
                presenter.onSystemSelected(selector.getSelected());
            }
        }));
		
		// Outside the wizard, the Skip button keeps whatever visibility the layout gives it and
		// gets no click handler.
		if(getActivity() instanceof WizardActivity){
			Button skipButton = (Button) view.findViewById(R.id.button_skip);
			skipButton.setVisibility(View.VISIBLE);
			addDisposable(ClickObservables.clicksThrottled(skipButton).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object ignored) {
                    presenter.onSkipClicked();
                }
            }));
		}
	}
	

	@Override
	protected String getTitle() {
		// Inside the wizard, the title depends on whether the wizard started from step 3. Every
		// other host gets the plain create title.
		if (getActivity() instanceof WizardActivity) {
			if(((WizardActivity)getActivity()).isStartedFromStep3()){
				return getString(R.string.wizard_title_step_cps);
			}else return getString(R.string.wizard_title_step_4);
		}
		return getString(R.string.cps_create_title);
	}
	
	@Override
	protected boolean isNavigationEnabled() {
		// Navigation is always off inside the wizard. Other hosts keep the base class behaviour.
		if (getActivity() instanceof WizardActivity) {
			return false;
		}
		return super.isNavigationEnabled();
	}
	
	/**
	 * These are callbacks invoked through presenter: the chosen type from Next, and the Skip
	 * click, which is wizard only.
	 */
	public interface Listener {
		void onSystemSelected(CardPaySystemType type);
		void onSkipClicked();
	}

}
