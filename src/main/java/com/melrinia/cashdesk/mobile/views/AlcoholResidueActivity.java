/*
 * Lets the user request alcohol stock residues and shows when the last reply was saved. A request
 * from AlcoholResidueFragment calls onResidueRequest, which starts QueryRestsTask. That task's
 * sticky result arrives in onUtmReply, which starts RestsTask with the two URLs carried by the
 * result. The fragment asks getRefreshDate for the date inside the reply XML kept in the EGAIS
 * directory, and onShowClicked opens the screen that displays the stored replies.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrinia.cashdesk.egais.simplexml.replyrests_v2.ReplyRestsResponseV2;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.FileUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.fragments.AlcoholResidueFragment;
import com.melrinia.cashdesk.mobile.views.tasks.egais.QueryRestsTask;
import com.melrinia.cashdesk.mobile.views.tasks.egais.RestsTask;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

public class AlcoholResidueActivity extends BaseActivity implements AlcoholResidueFragment.AlcoholResidueListener {

    /**
     * Simple XML persister, used in this class only to read the stored reply file into
     * ReplyRestsResponseV2.
     */
    private Serializer serializer = new Persister(new Format("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>"));
    private ReplyRestsResponseV2 restsResponse;

    public static Intent createIntent(Context context) {
        return new Intent(context, AlcoholResidueActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_tool_bar);
        showFragment(AlcoholResidueFragment.newInstance(), R.id.frame);
        loadRestsResponse();
    }

    /**
     * A failed read is only logged, and the field keeps whatever it held before. It stays null
     * until the first successful read.
     */
    private void loadRestsResponse() {
        File file = new File(FileUtils.getEgaisDirectory(), "replyRestResponseV2.xml");
        try {
            restsResponse = serializer.read(ReplyRestsResponseV2.class, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUtmReply(QueryRestsTask.QueryRestsResult result) {
        // The sticky result is removed first so it is not delivered again when the activity
        // subscribes later.
        EventBus.getDefault().removeStickyEvent(result);
        SnackbarUtils.showPersistentSnackbar(this, getString(R.string.alcohol_residue_request_sent));
        // The persistent snackbar tells the user the request went out, and RestsTask then takes
        // over with both URLs from the query result.
        new RestsTask(result.getUrl(), result.getShopUrl()).executeAsync();
    }


    @Override
    public void onResidueRequest() {
        new QueryRestsTask().executeAsync();
    }

    @Override
    public void onShowClicked() {
        startActivity(AlcoholResidueShowActivity.createIntent(this));
    }

    @Override
    public String getRefreshDate() {
        loadRestsResponse();
        if (restsResponse != null) {
            String date = restsResponse.getDocument().getReplyRests().getRestsDate();
            SimpleDateFormat initialFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd.MM.yyyy' в 'HH:mm:ss");
            Date initialDate = null;
            try {
                initialDate = initialFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String parsedDate = " — ";
            if (initialDate != null) {
                parsedDate = targetFormat.format(initialDate);
            }
            return parsedDate;
        } else {
            return " — ";
        }
    }

    @Override
    protected boolean showsHomeButton() {
        return true;
    }

    // Nothing to do here.
    @Override
    public void onSendEmail() {}

}
