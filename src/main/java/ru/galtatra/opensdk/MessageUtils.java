/*
 * Turns an incoming intent into a typed request by its command_type number. It also gives public
 * access to the package-private bundle, type and validation methods of requests and responses.
 * Each wrapper only forwards to the object's own override, so its behaviour comes from the
 * concrete message class.
 */
package ru.galtatra.opensdk;

import android.content.Intent;
import android.os.Bundle;

public class MessageUtils {
    private MessageUtils() {

    }

    /**
     * When command_type is missing it reads as 0, and 0 or any unlisted type returns null. Callers
     * must handle that null. Each case passes the intent's extras to the matching Bundle
     * constructor.
     */
    public static BaseRequest generateRequest(Intent intent) {
        int type = intent.getIntExtra("command_type", 0);
        switch (type) {
            case 1:
                return new PreAuthMsg.Request(intent.getExtras());
            case 2:
                return new SaleMsg.Request(intent.getExtras());
            case 3:
                return new CancelMsg.Request(intent.getExtras());
            case 4:
                return new RefundMsg.Request(intent.getExtras());
            case 5:
                return new SettleMsg.Request(intent.getExtras());
            case 61:
                return new PrintTotalMsg.Request(intent.getExtras());
            case 60:
                return new PrintTransMsg.Request(intent.getExtras());
            case 62:
                return new CheckConnectMsg.Request(intent.getExtras());
            case 63:
                return new LoadKeyMsg.Request(intent.getExtras());
            case 64:
                return new ServiceMsg.Request(intent.getExtras());
            default:
                return null;
        }
    }

    /**
     * The overrides are declared package-private, so these public wrappers are the only way code
     * outside this package can reach these methods.
     */
    public static int getType(BaseRequest request) {
        return request.getType();
    }

    public static Bundle toBundle(BaseRequest request, Bundle bundle) {
        return request.toBundle(bundle);
    }

    public static void fromBundle(BaseRequest request, Bundle bundle) {
        request.fromBundle(bundle);
    }

    public static boolean checkArgs(BaseRequest request) {
        return request.checkArgs();
    }

    /**
     * The response overloads follow the same pattern as the request wrappers and are chosen by the
     * argument's static type.
     */
    public static int getType(BaseResponse response) {
        return response.getType();
    }

    public static Bundle toBundle(BaseResponse response, Bundle bundle) {
        return response.toBundle(bundle);
    }

    public static void fromBundle(BaseResponse response, Bundle bundle) {
        response.fromBundle(bundle);
    }

    public static boolean checkArgs(BaseResponse response) {
        return response.checkArgs();
    }
}
