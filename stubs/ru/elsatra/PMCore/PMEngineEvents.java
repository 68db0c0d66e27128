package ru.elsatra.PMCore;

import ru.elsatra.PMCore.Network.Rest.Models.Responses.LoginResponse;

/**
 * Stand-in for the PayMe SDK's engine callbacks (outside SDK, not in the first commit).
 */
public interface PMEngineEvents {
    void loginSuccess(LoginResponse loginResponse);

    void errorOccured(int code, String message);

    void reversalPaymentResult(String transId, int status);

    void paymentStatusUpdated(PMEngine.PMStatus status, Object data);
}
