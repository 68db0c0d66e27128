/*
 * Displays the stored stock and shop residue replies. onCreate reads both XML files from the EGAIS
 * directory once, before AlcoholResiduesFragment is shown. The parsed objects are then handed to
 * the child fragments through the two listener getters.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrinia.cashdesk.egais.simplexml.replyrests_v2.ReplyRestsResponseV2;
import com.melrinia.cashdesk.egais.simplexml.replyrestsshop_v2.ReplyRestsShopResponseV2;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.FileUtils;
import com.melrinia.cashdesk.mobile.views.fragments.AlcoholResidueShopFragment;
import com.melrinia.cashdesk.mobile.views.fragments.AlcoholResidueStockFragment;
import com.melrinia.cashdesk.mobile.views.fragments.AlcoholResiduesFragment;

import java.io.File;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

public class AlcoholResidueShowActivity extends BaseActivity implements AlcoholResidueShopFragment.ShopResidueListener, AlcoholResidueStockFragment.StockResidueListener {

    private Serializer serializer = new Persister(new Format("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>"));
    private ReplyRestsResponseV2 restsResponse;
    private ReplyRestsShopResponseV2 shopRestsResponse;

    public static Intent createIntent(Context context) {
        return new Intent(context, AlcoholResidueShowActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_tool_bar);
        // Both loads run before the fragment is shown, so the getters already hold data when the
        // fragments ask. A missing or unreadable file is only logged and leaves that getter
        // returning null.
        loadRestsResponse();
        loadShopRestsResponse();
        showFragment(AlcoholResiduesFragment.newInstance(), R.id.frame);
    }

    private void loadRestsResponse() {
        File file = new File(FileUtils.getEgaisDirectory(), "replyRestResponseV2.xml");
        try {
            restsResponse = serializer.read(ReplyRestsResponseV2.class, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as loadRestsResponse, but for the shop reply file, and it maps that file to
     * ReplyRestsShopResponseV2.
     */
    private void loadShopRestsResponse() {
        File file = new File(FileUtils.getEgaisDirectory(), "replyRestShopResponseV2.xml");
        try {
            shopRestsResponse = serializer.read(ReplyRestsShopResponseV2.class, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value read in onCreate. It is not refreshed if the file changes while the screen
     * is open.
     */
    @Override
    public ReplyRestsResponseV2 getStockReply() {
        return restsResponse;
    }

    @Override
    public ReplyRestsShopResponseV2 getShopReply() {
        return shopRestsResponse;
    }
}
