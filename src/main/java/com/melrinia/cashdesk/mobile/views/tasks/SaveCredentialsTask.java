/*
 * Logs a user in and stores the credentials on the device. The password is encrypted with the
 * given key, or with the default pin when none is given; the user is then authenticated, given an
 * id from the profile and a device token, inserted or updated by login and set as the current
 * user. Organization, reference and avatar syncing follow as best-effort steps whose failures are
 * only logged.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import okhttp3.ResponseBody;

import java.util.Set;

import android.util.Log;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.crypto.PasswordCipher;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.rest.AuthRequest;
import com.melrinia.cashdesk.mobile.api.picture.GetPictureRequest;
import com.melrinia.cashdesk.mobile.api.profile.GetProfileRequest;
import com.melrinia.cashdesk.mobile.api.registration.RegisterDeviceTask;
import com.melrinia.cashdesk.mobile.util.FileUtils;
import com.melrinia.cashdesk.mobile.util.ImageLoader;

import java.util.List;

public class SaveCredentialsTask extends BackgroundTask {

    private UserInfoDto user;
    private char[] key;

    public SaveCredentialsTask(UserInfoDto user, char[] key) {
        this.user = user;
        this.key = key;
    }

    @Override
    public Object execute() {
        return saveCredentials();
    }

    public SaveCredentialsResult saveCredentials() {
        boolean isEncrypted = true;
        // A null key means no user pin: the default pin is used instead and the user is marked as
        // not encrypted.
        if (key == null) {
            key = App.defaultPin.toCharArray();
            isEncrypted = false;
        }
        // шифруем пароль и сохраняем на устройстве
        user.setEncrypted(isEncrypted);
        // The plain password is kept for the auth request, since the user object holds only the
        // encrypted form from the next line on.
        String rawPassword = user.getPassword();
        user.setPassword(PasswordCipher.encrypt(key, rawPassword));

        // получаем токен
        new AuthRequest(user.getLogin(), rawPassword).execute();

        // получаем и сохраняем идентификатор пользователя;
        Long userId = new GetProfileRequest().execute().getId();
        user.setId(userId);

        // сохраняем pin пользователя в приложении
        App.getInstance().setPin(key);

        // регистрируем устройство
        String deviceToken = new RegisterDeviceTask().execute().getDeviceToken();
        user.setDeviceToken(deviceToken);
        App.getInstance().setDeviceToken(deviceToken);

        // Reached only when the auth, profile and device requests above succeed; an exception from
        // any of them leaves the method before the user table is touched.
        UserTable userTable = new UserTable();
        UserInfoDto existingUser = userTable.findUnique("login", user.getLogin());
        if (existingUser != null) {
            // An existing row with the same login keeps its local id, which replaces the id taken
            // from the profile.
            user.setId(existingUser.getId());
            userTable.update(user);
        } else {
            // сохраняем пользователя
            userTable.insert(user);
        }
        // сохраняем в приложении
        App.getInstance().setCurrentUser(user);

        // Sync failures are logged and the method still returns success, with the user already
        // saved and set as current.
        try {
            // синхронизация списка организаций
            new OrganizationSyncTask(false, String.valueOf(user.getId())).syncOrganizations();

            // получение справочников по всем организациям, в которых пользователь состоит
            OrganizationMemberTable organizationMemberTable = new OrganizationMemberTable();
            Set<String> organizations = organizationMemberTable
                    .activeOrganizationIdsForUser(user.getId());
            for (String organizationId : organizations) {
                // синхронизация справочников
                new RefsSyncTask(false, organizationId).syncRefs();
            }

            // получение аватара
            String pictureId = user.getPictureId();
            // The avatar is downloaded only when the user has a picture id that is not already in
            // the image cache.
            if (pictureId != null && !(ImageLoader.getInstance().isCached(pictureId))) {
                ResponseBody bytes = new GetPictureRequest(pictureId).execute();
                FileUtils.saveImage(pictureId, bytes);
            }
        } catch (Exception e) {
            // не рушим основной процесс получения данных
            // пользователя
            Log.e("SaveCredentialsTask", "Ошибка при обновлении", e);
        }
        return SaveCredentialsResult.INSTANCE;
    }

    public static class SaveCredentialsResult {
        static final SaveCredentialsResult INSTANCE = new SaveCredentialsResult();

        private SaveCredentialsResult() {
        }
    }
}
