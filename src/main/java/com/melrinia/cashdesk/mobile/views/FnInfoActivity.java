/*
 * Shows the details of an FnInfo fetched by FnInfoTask for the id passed in the intent. While
 * nothing is loaded a waiting message stays visible; the task's result arrives as a sticky
 * EventBus event, is stored in fnInfo and drawn by showFnInfo. showFnInfo inflates a different
 * layout into the frame depending on the concrete FnInfo subtype and binds the info to it. fnInfo
 * is written to the Bundle on save, and after recreation onRestoreInstanceState reads it back and
 * draws it, so the task does not run again.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectFnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolFnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.obnolor.ObnolorFnInfo;
import com.melrinia.cashdesk.mobile.views.tasks.FnInfoTask;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FnInfoActivity extends BaseActivity {

    /**
     * Null until a result arrives or saved info is read back; saved and restored under the class's
     * simple name.
     */
    private FnInfo fnInfo;
    private ViewDataBinding infoBinding;

    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        setupToolbarWithSubtitle(getString(R.string.fn_item),
                getString(R.string.fn_item_info),
                true);

        messageView = (TextView) findViewById(R.id.text_message_info);

        if (savedInstanceState != null) {
            fnInfo = (FnInfo) savedInstanceState.getSerializable(FnInfo.class.getSimpleName());
        }

        // With nothing saved, the message stays up and the info is requested for the intent's id;
        // restored info is drawn later in onRestoreInstanceState.
        if (fnInfo == null) {
            messageView.setVisibility(View.VISIBLE);
            new FnInfoTask(getIntent().getStringExtra("id")).executeAsync();
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoadedKkmInfo(KkmTask.TaskResult<FnInfo> result) {
        // Removed first so a later subscription does not receive this result again.
        EventBus.getDefault().removeStickyEvent(result);
        // A result without a value leaves the waiting message on screen.
        if (result.getValue() != null) {
            fnInfo = result.getValue();
            showFnInfo();
            messageView.setVisibility(View.GONE);
        }
    }

    private void showFnInfo() {
        if (fnInfo != null) {
            // Each subtype gets its own layout, attached directly into the frame container.
            if (fnInfo instanceof AtolFnInfo) {
                infoBinding = DataBindingUtil.inflate(getLayoutInflater(),
                        R.layout.include_atol_fn_info,
                        (ViewGroup) findViewById(R.id.frame),
                        true);
            } else if (fnInfo instanceof ObnolorFnInfo) {
                infoBinding = DataBindingUtil.inflate(getLayoutInflater(),
                        R.layout.include_strich_fn_info,
                        (ViewGroup) findViewById(R.id.frame),
                        true);
            } else if (fnInfo instanceof AlphaProjectFnInfo) {
                infoBinding = DataBindingUtil.inflate(getLayoutInflater(),
                        R.layout.include_afp_fn_info,
                        (ViewGroup) findViewById(R.id.frame),
                        true);

                // These three optional fields are hidden when their strings are empty.
                if (((AlphaProjectFnInfo) fnInfo).getCurrentDocDesc().isEmpty()) {
                    infoBinding.getRoot().findViewById(R.id.text_input_current_document).setVisibility(View.GONE);
                }

                if (((AlphaProjectFnInfo) fnInfo).getDocumentData().isEmpty()) {
                    infoBinding.getRoot().findViewById(R.id.text_input_document_data_value).setVisibility(View.GONE);
                }

                if (((AlphaProjectFnInfo) fnInfo).getFnPoType().isEmpty()) {
                    infoBinding.getRoot().findViewById(R.id.text_input_fn_po_type).setVisibility(View.GONE);
                }
            }

            infoBinding.setVariable(2, fnInfo);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(FnInfo.class.getSimpleName(), fnInfo);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            fnInfo = (FnInfo) savedInstanceState.getSerializable(FnInfo.class.getSimpleName());
            // onCreate only reads the saved info, so drawing it and hiding the message happen
            // here.
            showFnInfo();
            if (fnInfo != null) {
                messageView.setVisibility(View.GONE);
            }
        }
    }
}
