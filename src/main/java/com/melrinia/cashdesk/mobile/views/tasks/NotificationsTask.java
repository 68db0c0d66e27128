/*
 * Loads notifications from the server and keeps only those whose destinations include ANDROID.
 * Each kept notification's read flag is then set from the ReadNotificationDao record for the
 * current user. Any exception along the way, from the request, the DAO or the current-user lookup,
 * yields an empty list instead of an error.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.DestinationPlatformDto;
import com.melrinia.cashdesk.client.bean.NotificationDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ReadNotificationDao;
import com.melrinia.cashdesk.mobile.network.rest.notification.NotificationListRequest;

import java.util.ArrayList;
import java.util.List;

public class NotificationsTask extends BackgroundTask {

    public NotificationsTask() {
        super(false);
    }

    @Override
    public Object execute() {
        return loadNotifications();
    }

    public List<NotificationDto> loadNotifications() {
        final ReadNotificationDao readNotificationDao = new ReadNotificationDao();
        try {
            NotificationListRequest notificationListRequest = new NotificationListRequest(false);
            List<NotificationDto> notList = (List) notificationListRequest.execute();
            List<NotificationDto> andNotList = new ArrayList<>();
            // A notification whose destinations list is null throws here, and through the catch
            // the whole result becomes empty.
            for (NotificationDto notificationDto : notList)
                if (notificationDto.getDestinations().contains(DestinationPlatformDto.ANDROID)) {
                    andNotList.add(notificationDto);
                }
            for(NotificationDto notificationDto : andNotList) {
                // The id is narrowed to int for the lookup, and the read flag is set both ways, so
                // it reflects only whether a local record exists.
                Object readNotification = readNotificationDao.findNotification(((int) notificationDto.getId()),
                        String.valueOf(App.getInstance().getCurrentUser().getId()));
                if (readNotification != null) {
                    notificationDto.setRead(true);
                } else {
                    notificationDto.setRead(false);
                }
            }

            return andNotList;
        } catch (Exception e) {
            return new ArrayList<>();
        }

    }
}
