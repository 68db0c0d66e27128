/*
 * Edits and prints the header and footer text of a cash register whose id arrives as the "id"
 * extra. TrailingInfoTask loads the current text asynchronously, and its result arrives as a
 * sticky KkmTask.TaskResult that fills two TrailingEditAdapter lists. Image buttons toggle bold or
 * center text in either list. The set button builds a new TrailingInfo from both adapters and
 * sends it with PrintTrailingTask, whose result comes back through the same event method. The
 * loaded TrailingInfo survives recreation through the saved state bundle.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.views.adapters.TrailingEditAdapter;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.PrintTrailingTask;
import com.melrinia.cashdesk.mobile.views.tasks.TrailingInfoTask;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiptTemplateActivity extends BaseActivity {

    private View layoutTrailingInfo;
    private Button setTableButton;

    private RecyclerView headerRecycler;
    private RecyclerView footerRecycler;
    private RecyclerView.LayoutManager headerLayoutManager;
    private RecyclerView.LayoutManager footerLayoutManager;

    private TrailingEditAdapter headerAdapter;
    private TrailingEditAdapter footerAdapter;

    private ImageView boldHeaderImage;
    private ImageView formatCenterHeaderImage;
    private ImageView boldFooterImage;
    private ImageView formatCenterFooterImage;

    private TextView messageText;

    /**
     * Last loaded or restored text, null until then. Its maximum row length is used for centering
     * and copied into the TrailingInfo that is printed.
     */
    private TrailingInfo trailingInfo;

    /**
     * Register type taken from the stored profile; it decides whether the bold buttons are shown.
     */
    private KktType kktType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // The screen's content is inflated into the frame of the shared menu layout.
        getLayoutInflater().inflate(R.layout.include_receipt_template_activity, (ViewGroup) findViewById(R.id.frame));
        initViews();
        bindActions();
        // A restored TrailingInfo is shown at once, yet the load task still runs and replaces it
        // when its result arrives.
        if (savedInstanceState != null) {
            trailingInfo = (TrailingInfo) savedInstanceState.getSerializable(TrailingInfo.class.getSimpleName());
            showTrailingInfo();
        }
        new TrailingInfoTask(getIntent().getStringExtra("id")).executeAsync();
    }

    private void initViews() {
        setupToolbarWithSubtitle(getString(R.string.receipt_item), getString(R.string.receipt_item_info), true);
        layoutTrailingInfo = findViewById(R.id.layout_trailing_info);
        setTableButton = (Button) findViewById(R.id.setTable);
        headerRecycler = (RecyclerView) findViewById(R.id.recycler_view_header);
        footerRecycler = (RecyclerView) findViewById(R.id.recycler_view_footer);
        headerLayoutManager = new LinearLayoutManager(this);
        footerLayoutManager = new LinearLayoutManager(this);
        headerRecycler.setLayoutManager(headerLayoutManager);
        footerRecycler.setLayoutManager(footerLayoutManager);
        headerRecycler.setNestedScrollingEnabled(false);
        footerRecycler.setNestedScrollingEnabled(false);
        boldHeaderImage = (ImageView) findViewById(R.id.image_bold_header);
        boldFooterImage = (ImageView) findViewById(R.id.image_bold_footer);
        formatCenterHeaderImage = (ImageView) findViewById(R.id.image_format_center_header);
        formatCenterFooterImage = (ImageView) findViewById(R.id.image_format_center_footer);
        messageText = (TextView) findViewById(R.id.text_message_info);
        // Looks up the register record by the same "id" extra and parses its JSON profile to get
        // the register type.
        String kktId = getIntent().getStringExtra("id");
        KkmInfoDto info = (KkmInfoDto) new KkmInfoDao().findById(kktId);
        KktProfile kktProfile = JsonUtils.fromJson(info.getProfile(), KktProfile.class);
        kktType = kktProfile.getKktType();

        // выделение жирным доступно только для ККТ АТОЛ
        if (kktType == KktType.ATOL) {
            boldHeaderImage.setVisibility(View.VISIBLE);
            boldFooterImage.setVisibility(View.VISIBLE);
        } else {
            boldHeaderImage.setVisibility(View.GONE);
            boldFooterImage.setVisibility(View.GONE);
        }
    }

    private void bindActions() {
        // Each button listens through throttled clicks, and every subscription is handed to
        // addDisposable.
        addDisposable(ClickObservables.clicksThrottled(setTableButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                TrailingInfo info;
                // Uses the edited rows and bold flags of both adapters plus the maximum row length
                // from trailingInfo, so this relies on the text having been loaded and shown
                // first.
                info = new TrailingInfo(headerAdapter.getItems(),
                        footerAdapter.getItems(), trailingInfo.getMaxLengthRow(),
                        headerAdapter.getBoldFlags(), footerAdapter.getBoldFlags());
                new PrintTrailingTask(getIntent().getStringExtra("id"), info).executeAsync();
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(boldHeaderImage).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // The null checks make these buttons do nothing until showTrailingInfo has created
                // the adapters.
                if (headerAdapter != null) {
                    headerAdapter.toggleBold();
                }
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(boldFooterImage).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                if (footerAdapter != null) {
                    footerAdapter.toggleBold();
                }
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(formatCenterHeaderImage).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                if (headerAdapter != null) {
                    // Centers the header rows using the register's maximum row length.
                    headerAdapter.centerText(trailingInfo.getMaxLengthRow());
                }
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(formatCenterFooterImage).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                if (footerAdapter != null) {
                    footerAdapter.centerText(trailingInfo.getMaxLengthRow());
                }
            }
        }));
    }

    /**
     * Creates new adapters from trailingInfo on every call, so edits held by the previous adapters
     * are replaced. Nothing happens while trailingInfo is null.
     */
    private void showTrailingInfo() {
        if (trailingInfo != null) {
            layoutTrailingInfo.setVisibility(View.VISIBLE);
            headerAdapter = new TrailingEditAdapter(trailingInfo.getRowsListHeader(), trailingInfo.getBoldPositionsHeader(), trailingInfo.getMaxLengthRow());
            footerAdapter = new TrailingEditAdapter(trailingInfo.getRowsListFooter(), trailingInfo.getBoldPositionsFooter(), trailingInfo.getMaxLengthRow());
            headerRecycler.setAdapter(headerAdapter);
            footerRecycler.setAdapter(footerAdapter);
        }
    }

    /**
     * The event is sticky, so a result posted before this screen subscribed is still delivered,
     * and it is then removed so it is not delivered again. A TrailingInfo value is shown and the
     * message hidden, while a print result hides the keyboard and confirms success. A null value
     * shows the message only when no text has been loaded yet, so text already on screen stays in
     * place.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoadedTrailingInfo(KkmTask.TaskResult<Object> result) {
        EventBus.getDefault().removeStickyEvent(result);
        if (result.getValue() != null) {
            if (result.getValue() instanceof TrailingInfo) {
                trailingInfo = (TrailingInfo) result.getValue();
                showTrailingInfo();
                messageText.setVisibility(View.GONE);
            } else if (result.getValue() instanceof PrintTrailingTask.PrintTrailingResult) {
                AppUtils.hideKeyboardFromActivity(this);
                SnackbarUtils.showSnackbar(this, "Клише и рекламный текст установлены успешно");
            }
        } else if (trailingInfo == null) {
            messageText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the last loaded TrailingInfo, or null, under its class's simple name; edits made
        // in the adapters are not part of it.
        outState.putSerializable(TrailingInfo.class.getSimpleName(), trailingInfo);
    }

    /**
     * This runs after onCreate, which already restored and showed the same data, so the adapters
     * are built a second time from the same TrailingInfo.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            trailingInfo = (TrailingInfo) savedInstanceState.getSerializable(TrailingInfo.class.getSimpleName());
            showTrailingInfo();
        }
    }
}
