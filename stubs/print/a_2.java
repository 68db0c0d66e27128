package print;

import HPRTAndroidSDK.c_2;

/**
 * Stand-in for the receipt-printer SDK's printer helper under the shortened name print.a_2 that
 * the Wi-Fi receipt printer uses: the same helper as {@link c_2}.
 */
public class a_2 extends c_2 {
}
