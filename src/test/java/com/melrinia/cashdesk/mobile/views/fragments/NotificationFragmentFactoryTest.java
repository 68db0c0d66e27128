/*
 * Inserts a notification into the server store of StandInAccount, for the account's organization
 * and the ANDROID destination. The test then opens NotificationsListActivity and polls until its
 * list holds one row. Clicking that row records a start of NotificationViewActivity, which the
 * test builds from the recorded intent. Once the pager reports one page, the test finds the page
 * fragment among the activity's fragments and checks its WebView body, the action bar title, and
 * the ReadNotificationDao record for the current user. The id the server gave the row is what
 * links the stored notification to the read mark.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrinia.cashdesk.client.bean.DestinationPlatformDto;
import com.melrinia.cashdesk.client.bean.NotificationDto;
import com.melrinia.cashdesk.mobile.db.dao.ReadNotificationDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.NotificationViewActivity;
import com.melrinia.cashdesk.mobile.views.NotificationsListActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A notification the back office published: listed, opened on its page with its body shown, and
 * marked read for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentFactoryTest {

    @After
    public void dropAppStatics() {
        StandInAccount.dropAppStatics();
    }

    @Test
    public void notificationIsListedOpenedAndMarkedRead() throws Exception {
        StandInAccount account = new StandInAccount();
        NotificationDto published = new NotificationDto();
        published.setHeader("New prices");
        published.setBody("<p>Prices change on Monday</p>");
        published.setDestinations(Collections.singletonList(DestinationPlatformDto.ANDROID));
        // The DTO goes through JsonUtils, so the stored row uses the same JSON field names the app
        // reads. organizationId is added directly on the JSON object so that the row belongs to
        // this account's organization.
        JsonObject stored = JsonParser.parseString(JsonUtils.toJson(published)).getAsJsonObject();
        stored.addProperty("organizationId", account.organization.getId());
        // The insert gives the row an id, which is read back as an int right after.
        account.server.store().insert("notifications", stored, false);
        int id = stored.get("id").getAsInt();

        NotificationsListActivity list = Robolectric.buildActivity(NotificationsListActivity.class).setup().get();
        RecyclerView items = list.findViewById(R.id.recycler_view_pushes);
        // The test polls rather than idling once, because the row count reaches 1 only after the
        // list has loaded.
        waitFor(() -> items.getAdapter().getItemCount() == 1);
        // Without a measure and layout pass the RecyclerView has no view holder at position 0 to
        // click.
        items.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1000, 1000);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click only records the intent; the viewing activity is built from it in the next
        // step.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(NotificationViewActivity.class.getName(), opened.getComponent().getClassName());

        NotificationViewActivity view = Robolectric.buildActivity(NotificationViewActivity.class, opened).setup().get();
        ViewPager pager = view.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter().getCount() == 1);
        // After the pager reports its page, idling runs the pending fragment transactions so that
        // the page fragment is attached.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationFragmentFactory page = null;
        // The page fragment is found by type among all fragments; if several were to match, the
        // last one would be kept.
        for (androidx.fragment.app.Fragment f : view.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationFragmentFactory) {
                page = (NotificationFragmentFactory) f;
            }
        }
        assertNotNull(page);
        WebView body = page.getView().findViewById(R.id.web_view);
        // The Robolectric WebView shadow records the last loadDataWithBaseURL call, so the body
        // has to arrive through that method unchanged.
        assertEquals("<p>Prices change on Monday</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);
        assertEquals("New prices", view.getSupportActionBar().getTitle().toString());
        // The read mark is keyed by the notification's numeric id and the user id as a string. A
        // non-null row means that opening the page marked it read.
        assertNotNull(new ReadNotificationDao().findNotification(id, String.valueOf(account.user.getId())));
    }
}
