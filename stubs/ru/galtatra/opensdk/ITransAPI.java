// Stand-in for the payment application's open SDK (not shipped with the app): requests and
// responses travel to and from the payment application as intent extras.
package ru.galtatra.opensdk;

import android.content.Intent;

public interface ITransAPI {
    boolean doTrans(BaseRequest request);

    BaseResponse onResult(int requestCode, int resultCode, Intent intent);
}
