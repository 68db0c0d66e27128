/*
 * Holds only a nested enum of wireless cipher kinds.
 */
package print;

public class WifiTool {
    /**
     * 无线加密格式（WPA2，WPA，WEP或无密码）
     */
    public enum WifiCipherType {
        WIFICIPHER_WEP,
        WIFICIPHER_WPA,
        WIFICIPHER_NOPASS,
        WIFICIPHER_INVALID
    }
}
