/*
 * Logs in with a username and password through the shared HTTP source and reports whether the
 * server accepted them. It replaces the whole ClientRequest execute flow, so createService is not
 * used and no progress events are posted.
 */
package com.melrinia.cashdesk.mobile.rest;

import retrofit2.Call;
import retrofit2.Response;

import com.melrinia.cashdesk.client.bean.AuthorizationResponse;
import com.melrinia.cashdesk.client.common.RefreshTokenEvent;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.net.SocketTimeoutException;
import java.util.Map;

import lombok.SneakyThrows;

public class AuthRequest extends ClientRequest {

    private String username;
    private String password;

    public AuthRequest(String username, String password) {
        super(false);
        this.username = username;
        this.password = password;
    }

    @Override
    protected Call<Boolean> createService() {
        return null;
    }

    @Override
    @SneakyThrows
    public Boolean execute() {
        try {
            if (App.getInstance().isNetworkAvailable()) {
                // Builds the shared source on first use; initSource is synchronized on the class.
                if (source == null) initSource();
                // The login is normalized as a phone number, and the password is sent only as its
                // SHA-256 digest in Base64, the same form ClientRequest uses when it signs in a
                // stored user again.
                Response<AuthorizationResponse> response = source.auth(CommonUtils.normalizePhone(username),
                        CommonUtils.sha256Base64(password),
                        new RefreshTokenEvent() {
                    @Override
                    public void updatedRefreshToken(String refreshToken) {

                    }
                });
                // A 400 becomes an exception carrying the server's localized_description when the
                // error body is a JSON map containing it. Otherwise it carries the generic login
                // error text. Other failing codes fall through and return false.
                if (!response.isSuccessful() && response.code() == 400) {
                    Map<String, Object> responseMap = JsonUtils.fromJsonMap(response.errorBody().string(),
                            String.class, Object.class);
                    if (responseMap != null && responseMap.containsKey("localized_description")) {
                        throw new Exception((String) responseMap.get("localized_description"));
                    }
                    throw new Exception(App.getInstance().getString(R.string.login_error_code_400_message));
                }
                return response.isSuccessful();
            } else {
                throw new Exception(App.getInstance().getString(R.string.network_connection_error));
            }
        } catch (SocketTimeoutException e) {
            // Timeouts are rethrown with the localized timeout text and the original as cause.
            // @SneakyThrows lets these checked exceptions escape without a throws clause.
            throw new Exception(App.getInstance().getString(R.string.error_code_timeout), e);
        }
    }
}
