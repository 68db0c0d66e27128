/*
 * Inflates data-bound layouts through DataBindingUtil and checks the generated binding class each
 * one gets. It also checks what the views show before and after a variable is set by its numeric
 * id. Set values reach the views only after the main looper runs, so each check idles it first.
 * The tests run with a plain Application from the config, and the @After step nulls the static bus
 * and preference cache.
 */
package com.melrinia.cashdesk.mobile.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolFnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAKktInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The KKT and FN info screens inflate their layouts through DataBindingUtil and hand the info to
 * the binding LayoutDataBinderMapper picks for that layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KktInfoBindingTest {

    /** Robolectric keeps classes loaded between tests: the bus and the preferences belong to this test's App. */
    @org.junit.After
    public void dropAppStatics() {
        // The default EventBus is nulled so the next test does not reuse a bus left behind by this
        // one.
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    /**
     * Inflates under AppTheme through a ContextThemeWrapper and attaches the root to a new
     * FrameLayout, so the root always has a parent.
     */
    private ViewDataBinding inflate(int layout) {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        return DataBindingUtil.inflate(LayoutInflater.from(context), layout, new FrameLayout(context), true);
    }

    @Test
    public void srraInfoShowsEachValueInItsOwnView() {
        // DataBindingUtil picks the binding class from the layout, and for this layout it must be
        // SrraKktInfoBinding.
        ViewDataBinding binding = inflate(R.layout.inflate_kkt_info_srra);
        assertTrue(binding instanceof SrraKktInfoBinding);
        SRRAKktInfo info = new SRRAKktInfo();
        info.setFactoryNumber("0012345");
        info.setSessionNumber(42L);
        info.setSerialNumberFn("9999078900001");
        info.setOfdErrorCode("E-7");
        info.setNumberNotSentOfd(0);
        // The variable is set through the generic setVariable by numeric id, not through a typed
        // setter.
        binding.setVariable(1, info);
        // Pending bindings run on the main looper, so the views keep their old text until it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        SrraKktInfoBinding srra = (SrraKktInfoBinding) binding;
        assertEquals("0012345", srra.factoryNumberView.getText().toString());
        assertEquals("42", srra.sessionNumberView.getText().toString());
        assertEquals("9999078900001", srra.serialNumberFnView.getText().toString());
        assertEquals("E-7", srra.ofdErrorCodeView.getText().toString());
        // nothing waits for the OFD, so no date of a first unsent document
        assertEquals("-", srra.firstNotSentDocDateView.getText().toString());
    }

    @Test
    public void fnInfoShowsDashesUntilTheInfoArrives() {
        ViewDataBinding binding = inflate(R.layout.include_atol_fn_info);
        // This layout yields the generated Impl class, which is cast to reach its views.
        assertTrue(binding instanceof AtolFnInfoBindingImpl);
        shadowOf(Looper.getMainLooper()).idle();
        AtolFnInfoBindingImpl fn = (AtolFnInfoBindingImpl) binding;
        // Before any info is set, the binding shows "-".
        assertEquals("-", fn.fnNumberValue.getText().toString());

        AtolFnInfo info = new AtolFnInfo();
        info.setFnNumber(9287440300012345L);
        info.setLastFdNumber(17);
        info.setDateTime(new java.util.Date());
        // Setting the info by its numeric id replaces the dashes once the looper is idled below.
        binding.setVariable(2, info);
        shadowOf(Looper.getMainLooper()).idle();
        // The long FN number is shown as its full digits, with no grouping.
        assertEquals("9287440300012345", fn.fnNumberValue.getText().toString());
        assertEquals("17", fn.lastFdNumberValue.getText().toString());
    }

    @Test
    public void everyBoundLayoutInflatesIntoItsBinding() {
        int[] layouts = {R.layout.activity_goods_reports, R.layout.fragment_notification_view,
                R.layout.include_afp_fn_info, R.layout.include_atol_fn_info, R.layout.include_strich_fn_info,
                R.layout.inflate_kkt_info_afp, R.layout.inflate_kkt_info_atol, R.layout.inflate_kkt_info_mspos,
                R.layout.inflate_kkt_info_srra, R.layout.inflate_kkt_info_strich, R.layout.inflate_notification_view,
                R.layout.inflate_notifications_list, R.layout.item_push};
        // Each layout is inflated in turn; the first failure stops the loop.
        for (int layout : layouts) {
            String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(layout);
            ViewDataBinding binding = inflate(layout);
            // The layout's resource name is the assertion message, so a failure names the layout
            // that had no binding.
            assertNotNull(name, binding);
            // A non-null parent shows the root was attached to the FrameLayout that inflate
            // passes.
            assertNotNull(name, binding.getRoot().getParent());
        }
    }
}
