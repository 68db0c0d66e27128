/*
 * Sends a request to an external app through an activity launch and decodes the reply. doTrans
 * stops early if that app is not installed or checkArgs fails. Otherwise it packs the request's
 * bundle, an SDK version and the caller's package name into an intent for that app, and starts it
 * for a result with code 100. The host activity has to pass its activity results to onResult. That
 * method ignores other request codes and null intents, then builds a typed response from
 * command_type. The only shared state is the activity held in mActivity.
 */
package ru.galtatra.opensdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

class TransAPIImpl implements ITransAPI {
    /**
     * This activity launches the target app, and it receives the result that must then be passed
     * to onResult.
     */
    private Activity mActivity;

    TransAPIImpl(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean doTrans(BaseRequest msg) {
        // Returns false without logging, so callers cannot tell this case apart from a failed
        // checkArgs except through the log.
        if (!isEDCInstalled(mActivity)) {
            return false;
        }

        if (!(msg.checkArgs())) {
            Log.e("EDC API", "checkArgs fail");
            return false;
        }

        // The action, data URI and explicit package together limit resolution to that one app's
        // entry activity.
        Uri uri = Uri.parse("ru_galtatra://ru.galtatra.basefinancialapp.payment.entry");
        Intent intent = new Intent("ru.galtatra.basefinancialapp.payment.entry");
        intent.setData(uri);
        intent.setPackage("ru.galtatra.basefinancialapp");
        // Extras come from the request's bundle, then the SDK version and caller package are added
        // under their own keys.
        intent.putExtras(msg.toBundle(new Bundle()));
        intent.putExtra("sdk_version", 1);
        intent.putExtra("app_package", mActivity.getPackageName());
        // Code 100 is the value onResult checks for, so the same constant must be used in both
        // places.
        mActivity.startActivityForResult(intent, 100);
        return true;
    }

    @Override
    public BaseResponse onResult(int requestCode, int resultCode, Intent intent) {
        // resultCode is not checked, so any returned intent with code 100 is decoded, whatever
        // result status came with it.
        if (requestCode != 100 || intent == null) {
            return null;
        }
        return handleResponse(intent);
    }

    private boolean isEDCInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and the
            // catch below turns that into false.
            PackageInfo info = context.getPackageManager().getPackageInfo("ru.galtatra.basefinancialapp", 0);
            return (info != null);
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    private BaseResponse handleResponse(Intent intent) {
        // Matches the type numbers in generateRequest. A missing command_type reads as 0, and it
        // and any unlisted number return null.
        int type = intent.getIntExtra("command_type", 0);
        switch (type) {
            case 1:
                return new PreAuthMsg.Response(intent.getExtras());
            case 2:
                return new SaleMsg.Response(intent.getExtras());
            case 3:
                return new CancelMsg.Response(intent.getExtras());
            case 4:
                return new RefundMsg.Response(intent.getExtras());
            case 5:
                return new SettleMsg.Response(intent.getExtras());
            case 61:
                return new PrintTotalMsg.Response(intent.getExtras());
            case 60:
                return new PrintTransMsg.Response(intent.getExtras());
            case 62:
                return new CheckConnectMsg.Response(intent.getExtras());
            case 63:
                return new LoadKeyMsg.Response(intent.getExtras());
            default:
                return null;
        }
    }
}
