package com.melrinia.cashdesk.mobile.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.TypedValue;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.UserDeviceInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.models.TypeOfOutputQr;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Text checks and padding, hashing, device and build checks shared by the app.
 */
public class CommonUtils {

    /**
     * This build is the own-brand one (application id com.melrinia.cashdesk.mobile.horeca); the
     * partner build is the ".rncb" one.
     */
    private static final String APPLICATION_ID = "com.melrinia.cashdesk.mobile.horeca";

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
    private static final Pattern IPV4 = Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern KPP = Pattern.compile("^\\d{4}[\\dA-Z]{2}\\d{3}$");

    // ------------------------------------------------------------------ emptiness and equality

    /**
     * null, blank text, an empty collection or map count as empty.
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return value.toString().trim().isEmpty();
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        return false;
    }

    public static boolean isEmpty3(Object value) {
        return isEmpty(value);
    }

    public static boolean isPresent(Object value) {
        return !isEmpty(value);
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    public static boolean isNullOrBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * Only null and "" count: " " is not empty here.
     */
    public static boolean isNullOrEmpty(Object value) {
        return value == null || value.toString().isEmpty();
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEqualSafe(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static String toStringOrEmpty(Object value) {
        return value == null ? "" : value.toString();
    }

    // ------------------------------------------------------------------ text layout

    /**
     * Pads the text with spaces on both sides to the width; text as long as the width or longer
     * is returned as is.
     */
    public static String center(String text, int width) {
        if (text == null) {
            text = "";
        }
        if (text.length() >= width) {
            return text;
        }
        int left = (width - text.length()) / 2;
        int right = width - text.length() - left;
        return repeatSpaces(left) + text + repeatSpaces(right);
    }

    /**
     * left at the start and right at the end of a line of the width, with at least one space
     * between them.
     */
    public static String justifyBetween(String left, String right, int width) {
        left = toStringOrEmpty(left);
        right = toStringOrEmpty(right);
        int spaces = Math.max(1, width - left.length() - right.length());
        return left + repeatSpaces(spaces) + right;
    }

    public static String repeatSpaces(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /**
     * leftPadZeros(7, 2) gives "07".
     */
    public static String leftPadZeros(int value, int width) {
        StringBuilder sb = new StringBuilder(String.valueOf(value));
        while (sb.length() < width) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /**
     * insertEvery("a1b2c3", ' ', 2) gives "a1 b2 c3".
     */
    public static String insertEvery(String text, char separator, int step) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0 && i % step == 0) {
                sb.append(separator);
            }
            sb.append(text.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Pieces of at most length characters, the last one shorter.
     */
    public static List<String> splitByLength(String text, int length) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < text.length(); i += length) {
            result.add(text.substring(i, Math.min(text.length(), i + length)));
        }
        return result;
    }

    public static <K, V> Map<V, K> invertMap(Map<K, V> map) {
        Map<V, K> result = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            result.put(entry.getValue(), entry.getKey());
        }
        return result;
    }

    /** The FN info layouts hand it the device's date as read, which a register may not report: a dash then. */
    public static String formatDateTime(Date date) {
        return date == null ? "-" : new SimpleDateFormat("dd.MM.yyyy HH:mm").format(date);
    }

    public static String getShiftStatusText(boolean isOpen) {
        return isOpen ? "Открыта" : "Закрыта";
    }

    // ------------------------------------------------------------------ bytes and hashes

    /**
     * "0A 1B 2C": upper-case pairs split by spaces.
     */
    public static String bytesToHexSpaced(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * "0a1b2c": lower-case pairs with nothing between them.
     */
    public static String bytesToHexCompact(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    public static String sha256Hex(String text) {
        return bytesToHexCompact(sha256(text));
    }

    /**
     * SHA-256 of the UTF-8 text, Base64 without line breaks.
     */
    public static String sha256Base64(String text) {
        return Base64.encodeToString(sha256(text), Base64.NO_WRAP);
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ validation

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isValidIp(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }

    /**
     * Nine characters: four digits, two digits or capital letters, three digits.
     */
    public static boolean isKpp(String kpp) {
        return kpp != null && KPP.matcher(kpp).matches();
    }

    /**
     * Ten or twelve digits whose control digits match the INN checksum.
     */
    public static boolean isValidInn(String inn) {
        if (inn == null || !inn.matches("\\d{10}|\\d{12}")) {
            return false;
        }
        int[] digits = new int[inn.length()];
        for (int i = 0; i < digits.length; i++) {
            digits[i] = inn.charAt(i) - '0';
        }
        if (digits.length == 10) {
            return innCheck(digits, new int[]{2, 4, 10, 3, 5, 9, 4, 6, 8}) == digits[9];
        }
        return innCheck(digits, new int[]{7, 2, 4, 10, 3, 5, 9, 4, 6, 8}) == digits[10]
                && innCheck(digits, new int[]{3, 7, 2, 4, 10, 3, 5, 9, 4, 6, 8}) == digits[11];
    }

    private static int innCheck(int[] digits, int[] weights) {
        int sum = 0;
        for (int i = 0; i < weights.length; i++) {
            sum += digits[i] * weights[i];
        }
        return sum % 11 % 10;
    }

    /**
     * Digits only, a leading 8 of an 11-digit number read as 7: "+7 (999) 123-45-67" and
     * "8 999 123 45 67" both give "79991234567".
     */
    public static String normalizePhone(String phone) {
        if (phone == null) {
            return null;
        }
        String digits = phone.replaceAll("\\D", "");
        if (digits.length() == 11 && digits.startsWith("8")) {
            digits = "7" + digits.substring(1);
        }
        return digits;
    }

    // ------------------------------------------------------------------ money

    /**
     * The VAT inside an amount that includes it: a rate of 10 or 20 takes rate/(100 + rate), the
     * 10/110 and 20/120 rates (110, 120) take (rate - 100)/rate. Two decimals.
     */
    public static BigDecimal getVatAmount(BigDecimal rate, BigDecimal amount) {
        if (rate == null || amount == null || rate.signum() == 0) {
            return BigDecimal.ZERO.setScale(2);
        }
        BigDecimal hundred = new BigDecimal(100);
        BigDecimal part = rate.compareTo(hundred) > 0 ? rate.subtract(hundred) : rate;
        BigDecimal whole = rate.compareTo(hundred) > 0 ? rate : hundred.add(rate);
        return amount.multiply(part).divide(whole, 2, RoundingMode.HALF_UP);
    }

    // ------------------------------------------------------------------ screen

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int spToPx(float sp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }

    // ------------------------------------------------------------------ the app's state

    /**
     * The KKT the app works with is a fiscal-processing (cloud) profile: the connected one, or
     * before any connection the trade object's default one.
     */
    public static boolean isFiscalKkt() {
        KkmInfoDto info = App.getKkmInfo();
        if (info == null && App.getInstance().getTradeObjectDatabase() != null) {
            info = new KkmInfoDao().loadCache();
        }
        if (info == null || isEmpty(info.getProfile())) {
            return false;
        }
        KktProfile profile = JsonUtils.fromJson(info.getProfile(), KktProfile.class);
        return profile != null && profile.getKktType() == KktType.FISCAL_PROCESSING;
    }

    public static boolean isReceiptQrEnabled() {
        return !TypeOfOutputQr.NOT_SHOW.getValue().equals(PreferenceStore.getString(StringPref.TYPE_OF_OUTPUT_RECEIPT_QR));
    }

    /**
     * Throws when the receipt is being registered elsewhere (ON_REGISTRATION), so a driver never
     * prints it a second time.
     */
    public static void ensureNotBlocked(String receiptId) {
        ReceiptDto receipt = new ReceiptTable().findById(receiptId);
        if (receipt != null && receipt.getStatus() == ReceiptDtoStatus.ON_REGISTRATION) {
            throw new IllegalStateException("Чек " + receiptId + " заблокирован: идёт его регистрация");
        }
    }

    /**
     * What the server is told about this device when it is registered.
     */
    public static UserDeviceInfoDto buildDeviceInfo() {
        Context context = App.getInstance();
        UserDeviceInfoDto info = new UserDeviceInfoDto();
        info.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        info.setModel(Build.MANUFACTURER + " " + Build.MODEL);
        info.setOsVersion(Build.VERSION.RELEASE);
        try {
            info.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logError(e);
        }
        info.setPushToken(PreferenceStore.getString(StringPref.FCM_PUSH_KEY));
        return info;
    }

    // ------------------------------------------------------------------ device

    public static boolean isSunmi() {
        return manufacturerHas("sunmi");
    }

    public static boolean isT1Mini() {
        return isSunmi() && Build.MODEL.toLowerCase().replace(" ", "").startsWith("t1mini");
    }

    public static boolean isKs8223() {
        return "KS8223".equals(Build.MODEL);
    }

    public static boolean isObnolorDevice() {
        return manufacturerHas("obnolor");
    }

    public static boolean isVanstone() {
        return manufacturerHas("vanstone");
    }

    public static boolean isArmax() {
        return manufacturerHas("armax");
    }

    public static boolean isWizarpos() {
        return manufacturerHas("wizarpos");
    }

    public static boolean isW9110() {
        return "W9110".equals(Build.MODEL);
    }

    /**
     * A device whose built-in KKT the app sets up by itself.
     */
    public static boolean isKnownPosDevice() {
        return isSunmi() || isKs8223() || isObnolorDevice() || isVanstone() || isArmax() || isWizarpos() || isW9110();
    }

    private static boolean manufacturerHas(String name) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(name);
    }

    // ------------------------------------------------------------------ build

    public static boolean isPartnerBuild() {
        return APPLICATION_ID.endsWith(".rncb");
    }

    public static boolean isBrandedBuild() {
        return isPartnerBuild();
    }

    public static boolean isRestrictedBuild() {
        return isPartnerBuild();
    }

    public static boolean isAidlOnlyBuild() {
        return isPartnerBuild();
    }

    public static boolean isFixedThemeBuild() {
        return isPartnerBuild();
    }

    public static boolean isImmediateCardPaymentStart() {
        return isPartnerBuild();
    }

    public static boolean isMelriniaBuild() {
        return !isPartnerBuild();
    }

    public static boolean isDefaultBrand() {
        return !isPartnerBuild();
    }

    public static boolean isSingleColorTheme() {
        return !isPartnerBuild();
    }

    public static boolean usesGeometriaFont() {
        return !isPartnerBuild();
    }
}
