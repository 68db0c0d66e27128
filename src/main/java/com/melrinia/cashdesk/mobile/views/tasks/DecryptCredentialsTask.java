/*
 * Signs a user in with a PIN and then tries to pick the trade object to work in. The PIN decrypts
 * the stored password, which is sent to AuthRequest. After a successful login the current user,
 * organizations and reference data are synced, and a trade object is chosen either by the given id
 * or automatically. The Result holds the chosen trade object, or null when none was chosen, and an
 * error message only when session creation fails while auto-selecting.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import android.util.Log;

import com.melrinia.cashdesk.client.bean.InvitationStatusDto;
import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.crypto.PasswordCipher;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.db.dao.TradeObjectTable;
import com.melrinia.cashdesk.mobile.db.dao.UserTradeObjectLinkDao;
import com.melrinia.cashdesk.mobile.rest.AuthRequest;
import com.melrinia.cashdesk.mobile.rest.RequestException;
import com.melrinia.cashdesk.mobile.api.picture.GetPictureRequest;
import com.melrinia.cashdesk.mobile.api.session.CreateSessionTask;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.FileUtils;
import com.melrinia.cashdesk.mobile.util.ImageLoader;

import java.util.Set;

public class DecryptCredentialsTask extends BackgroundTask {

    private UserInfoDto user;
    /**
     * Stored in App only after it has decrypted the password, so a wrong PIN leaves App's PIN
     * unchanged.
     */
    private char[] pin;
    private String tradeObjectId;

    /**
     * Without a trade object id, decryptCredentials takes the auto-select branch.
     */
    public DecryptCredentialsTask(char[] pin, UserInfoDto user) {
        this(pin, user, null);
    }

    public DecryptCredentialsTask(char[] pin, UserInfoDto user, String tradeObjectId) {
        super(true);
        this.pin = pin;
        this.user = user;
        this.tradeObjectId = tradeObjectId;
    }

    @Override
    public Object execute() {
        return decryptCredentials();
    }

    public Result decryptCredentials() {
        App app = App.getInstance();
        // The user and device token are set on App before the PIN is checked, so they stay set
        // even when decryption throws.
        app.setCurrentUser(user);
        app.setDeviceToken(user.getDeviceToken());
        String password;
        try {
            password = PasswordCipher.decrypt(pin, user.getPassword());
        } catch (Throwable t) {
            // Any decryption failure, whatever its cause, becomes a RuntimeException with a
            // wrong-PIN message, and the original cause is dropped.
            throw new RuntimeException("Неверный пин-код");
        }
        app.setPin(pin);
        Boolean res;
        try {
            res = new AuthRequest(user.getLogin(), password).execute();
        } catch (Exception e) {
            // An exception from the auth request is logged and yields an empty Result without
            // syncing anything, unlike a false reply, which throws below.
            Log.e("DecryptCredentialsTask", "Не удалось обновить список организаций", e);
            return new Result(null, null);
        }

        if (!res) {
            throw new RuntimeException("Ошибка авторизации");
        }

        try {
            new CurrentUserSyncTask().syncCurrentUser();

            // Read from App rather than from the user field, so a user object replaced by the sync
            // is the one used; the picture is downloaded only when it is not already cached.
            String pictureId = App.getInstance().getCurrentUser().getPictureId();
            if (pictureId != null && !ImageLoader.getInstance().isCached(pictureId)) {
                FileUtils.saveImage(pictureId,
                        new GetPictureRequest(pictureId).execute());
            }

            new OrganizationSyncTask(false, String.valueOf(user.getId())).syncOrganizations();

            // Only organizations this table reports as active for the user get their references
            // synced and are searched for a trade object below.
            Set<String> orgIds = new OrganizationMemberTable().activeOrganizationIdsForUser(user.getId());
            for (String orgId : orgIds) {
                new RefsSyncTask(false, orgId).syncRefs();
            }

            // With an id, each active organization whose membership is ACCEPTED or CREATED is
            // searched for a link to that trade object, and the first match becomes current; no
            // session is created on this path, unlike auto-select.
            if (CommonUtils.isPresent(tradeObjectId)) {
                for (String orgId : orgIds) {
                    OrganizationMemberDto member = new OrganizationMemberTable().findMember(
                            user.getId(), orgId);
                    if (member.getInvitationStatus() == InvitationStatusDto.ACCEPTED ||
                            member.getInvitationStatus() == InvitationStatusDto.CREATED) {
                        Set<String> tradeObjectIds = new UserTradeObjectLinkDao()
                                .getTradeObjectIdsByUserAndOrg(
                                        String.valueOf(user.getId()),
                                        orgId);
                        for (String tradeObjectId : tradeObjectIds) {
                            if (this.tradeObjectId.equals(tradeObjectId)) {
                                TradeObjectDto to = new TradeObjectTable().findById(
                                        tradeObjectId);
                                App.getInstance().setCurrentTradeObject(to);

                                if (App.getInstance().isNetworkAvailable()) {
                                    new ReceiptSyncTask(
                                            App.getInstance()).syncReceipts();
                                }

                                return new Result(to, null);
                            }
                        }
                    }
                }
            } else {
                // Auto-select happens only when the user is active in exactly one organization and
                // that organization links exactly one trade object; two linked trade objects, for
                // example, give an empty Result.
                if (orgIds.size() == 1) {
                    String orgId = orgIds.iterator().next();
                    OrganizationMemberDto member = new OrganizationMemberTable().findMember(
                            user.getId(), orgId);
                    if (member.getInvitationStatus() == InvitationStatusDto.ACCEPTED ||
                            member.getInvitationStatus() == InvitationStatusDto.CREATED) {
                        Set<String> tradeObjectIds = new UserTradeObjectLinkDao()
                                .getTradeObjectIdsByUserAndOrg(
                                        String.valueOf(user.getId()),
                                        member.getOrganizationId());
                        if (tradeObjectIds.size() == 1) {
                            String tradeObjectId = tradeObjectIds.iterator().next();
                            TradeObjectDto to = new TradeObjectTable().findById(
                                    tradeObjectId);
                            try {
                                // The session is created before the trade object becomes current;
                                // if creation throws RequestException, the Result carries the
                                // trade object and the message while App's current trade object is
                                // left unchanged.
                                new CreateSessionTask(false, to.getId()).execute();
                            } catch (RequestException e) {
                                return new Result(to, e.getMessage());
                            }
                            App.getInstance().setCurrentTradeObject(to);
                            Log.d("DecryptCredentialsTask", "Входим в организацию " + to.getName());

                            if (App.getInstance().isNetworkAvailable()) {
                                new ReceiptSyncTask(App.getInstance()).syncReceipts();
                            }

                            return new Result(to, null);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure during sync or selection is logged and ends in the empty Result; syncs
            // finished before it are not undone.
            Log.e("DecryptCredentialsTask",
                    "Не удалось обновить список организаций", t);
        }

        // Reached when the requested id is not linked, when auto-select finds other than exactly
        // one organization or trade object, when the membership status does not qualify, or after
        // a logged sync failure.
        return new Result(null, null);
    }

    public static class Result {

        private TradeObjectDto tradeObject;
        private String errorMessage;

        public Result(TradeObjectDto tradeObject, String errorMessage) {
            this.tradeObject = tradeObject;
            this.errorMessage = errorMessage;
        }

        public TradeObjectDto getTradeObject() {
            return tradeObject;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
