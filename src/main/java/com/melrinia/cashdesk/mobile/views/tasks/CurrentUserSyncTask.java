/*
 * Refreshes the locally stored profile of the signed-in user from the server. When that user is
 * the current one, it swaps the updated record into App. Nothing is inserted: a fetched profile is
 * applied only if a row with the same id already exists, and a null profile does nothing.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.api.profile.GetProfileRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;

public class CurrentUserSyncTask  extends BackgroundTask {

    public CurrentUserSyncTask() {
        super(false);
    }

    @Override
    public Object execute() {
        return syncCurrentUser();
    }

    public Void syncCurrentUser() {
        UserInfoDto userDto = new GetProfileRequest().execute();
        if (userDto != null) {
            UserTable userTable = new UserTable();
            UserInfoDto oldUserDto = userTable.findById(String.valueOf(userDto.getId()));
            // Only these six fields are copied onto the stored record, so any other data held
            // locally on it survives the refresh.
            if (oldUserDto != null) {
                oldUserDto.setLastName(userDto.getLastName());
                oldUserDto.setFirstName(userDto.getFirstName());
                oldUserDto.setPatronymic(userDto.getPatronymic());
                oldUserDto.setPictureId(userDto.getPictureId());
                oldUserDto.setInn(userDto.getInn());
                oldUserDto.setEmail(userDto.getEmail());
                userTable.update(oldUserDto);

                // App must already hold a current user with a non-null id, because getId() is
                // called on it and compared with equals.
                if (App.getInstance().getCurrentUser().getId().equals(oldUserDto.getId())) {
                    App.getInstance().setCurrentUser(oldUserDto);
                }
            }
        }
        return null;
    }

}
