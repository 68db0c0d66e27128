/*
 * Lets the user pick which register type to add and hands that type to the listener when Next is
 * clicked. onViewCreated binds the views, wires Next, fills the type selector with the first type
 * pre-selected, and hides the image pager. Inside WizardActivity it also shows a Skip button,
 * switches the title and subtitle to wizard-step strings, and turns navigation off. With any other
 * host activity, BaseFragment's defaults apply.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.KktTypeConverter;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.views.WizardActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.LinkedList;

public class KktCreateFragment extends BaseFragment<KktCreateFragment.WizardListener> {

    /**
     * Called through presenter. onNewKktTypeChosen receives the selector's current type, and
     * onSkipClicked is wired up only when the host is a WizardActivity.
     */
    public interface WizardListener {
        void onNewKktTypeChosen(KktType type);

        void onSkipClicked();
    }

    private TextInputLayout vendorInput;
    private View layoutPager;
    private ViewPager advImagePager;
    private TabLayout dotsTabs;

    private ItemPopupSelector<KktType> kktTypeSelector;

    public static KktCreateFragment newInstance() {
        return new KktCreateFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        ViewGroup root = view.findViewById(R.id.frame);

        inflater.inflate(R.layout.dialog_fragment_content_kkm_create, root);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clicks on the root view are consumed and ignored
        addDisposable(ClickObservables.clicksThrottled(view).subscribe(e -> {

        }));

        bindViews(view);

        setupNextButton(view);

        setupKktTypes();

        hidePager();

        // The Skip button is shown and subscribed only inside the wizard; otherwise it keeps its
        // layout visibility and has no click handler here.
        if (getActivity() instanceof WizardActivity) {
            Button skipButton = view.findViewById(R.id.button_skip);
            skipButton.setVisibility(View.VISIBLE);
            addDisposable(ClickObservables.clicksThrottled(skipButton).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull Object ignore) {
                    presenter.onSkipClicked();
                }
            }));
        }
    }

    private void bindViews(View view) {
        vendorInput = view.findViewById(R.id.text_input_vendor);
        // The vendor field is made unfocusable; kktTypeSelector is bound to it in setupKktTypes.
        vendorInput.getEditText().setFocusable(false);

        layoutPager = view.findViewById(R.id.layout_pager);
        advImagePager = view.findViewById(R.id.pager_adv_img);
        dotsTabs = view.findViewById(R.id.tabDots);
    }

    private void setupNextButton(View view) {
        addDisposable(ClickObservables.clicksThrottled(view.findViewById(R.id.button_next)).subscribe(x -> {
            // Sends whatever the selector holds at click time. setupKktTypes pre-selects the first
            // remaining type.
            presenter.onNewKktTypeChosen(kktTypeSelector.getSelected());
        }));
    }

    private void setupKktTypes() {
        LinkedList<KktType> kktTypes = new LinkedList<>();
        // Starts from every KktType in declaration order, and that order decides which type is
        // pre-selected.
        kktTypes.addAll(Arrays.asList(KktType.values()));
        // OBNOLOR is never offered. MSPOS is offered only when isSunmi returns true, and AZUR_POS
        // only when isKs8223 returns true.
        kktTypes.remove(KktType.OBNOLOR);
        if (!CommonUtils.isSunmi()) {
            kktTypes.remove(KktType.MSPOS);
        }
        if (!CommonUtils.isKs8223()) {
            kktTypes.remove(KktType.AZUR_POS);
        }

        kktTypeSelector = new ItemPopupSelector<KktType>(kktTypes, vendorInput, new KktTypeConverter(getActivity()));
        // get(0) picks the first type left after the removals, and it throws if every value was
        // removed.
        kktTypeSelector.setSelected(kktTypes.get(0));

        // The dots are tied to the pager, but hidePager runs right after and sets the whole pager
        // layout to GONE.
        dotsTabs.setupWithViewPager(advImagePager, true);
    }

    private void hidePager() {
        layoutPager.setVisibility(View.GONE);
    }

    @Override
    protected String getTitle() {
        // In the wizard, the title depends on whether it was started from step 3; outside the
        // wizard a plain create title is used.
        if (getActivity() instanceof WizardActivity) {
            WizardActivity wizardActivity = (WizardActivity) getActivity();
            if (wizardActivity.isStartedFromStep3()) {
                return getString(R.string.wizard_title_step_kkt);
            } else {
                return getString(R.string.wizard_title_step_3);
            }
        } else {
            return getString(R.string.kkm_create_title);
        }
    }

    @Override
    protected String getSubtitle() {
        if (getActivity() instanceof WizardActivity) {
            return getString(R.string.wizard_subtitle_step_3);
        } else {
            return super.getSubtitle();
        }
    }

    @Override
    protected boolean isNavigationEnabled() {
        // Navigation is off inside the wizard; other host activities defer to BaseFragment.
        if (getActivity() instanceof WizardActivity) {
            return false;
        } else {
            return super.isNavigationEnabled();
        }
    }
}
