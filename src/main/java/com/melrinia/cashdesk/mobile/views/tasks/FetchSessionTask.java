/*
 * Runs SendResetPasswordSmsTask for the given code and pairs that code with the string the request
 * returns, as the key and value of a FetchSessionResult.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.api.password.SendResetPasswordSmsTask;

public class FetchSessionTask extends BackgroundTask {

    private String code;

    public FetchSessionTask(String code) {
        super(true);
        this.code = code;
    }

    @Override
    public Object execute() {
        return fetchSession();
    }

    public FetchSessionResult fetchSession() {
        String value = new SendResetPasswordSmsTask(code).execute();
        // Keeping the code as the key gives the caller both the input and the response together.
        return new FetchSessionResult(code, value);
    }

    public static class FetchSessionResult {
        private String key;
        private String value;

        public FetchSessionResult(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
