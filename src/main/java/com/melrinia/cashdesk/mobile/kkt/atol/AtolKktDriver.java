package com.melrinia.cashdesk.mobile.kkt.atol;

import com.atol.drivers.fptr.Fptr;
import com.atol.drivers.fptr.IFptr;
import com.atol.drivers.fptr.settings.DeviceSettings;
import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.LoyaltyDiscountInfoDto;
import com.melrinia.cashdesk.client.bean.LoyaltyTicketDto;
import com.melrinia.cashdesk.client.bean.LoyaltyTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.egais.simplexml.Cheque;
import com.melrinia.cashdesk.egais.simplexml.ChequeResponse;
import com.melrinia.cashdesk.hardware.atol.AtolFnTag;
import com.melrinia.cashdesk.hardware.atol.AtolFnTagType;
import com.melrinia.cashdesk.hardware.atol.AtolModel;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.enums.AgentTagManual;
import com.melrinia.cashdesk.mobile.enums.AtolReportType;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.util.ByteUtils2;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.CashierInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktDeviceInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolBaudRate;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolConnectionType;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolFnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolKktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolOfdConnectionType;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolProtocolType;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.PowerSupplyType;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.SubModeType;
import com.melrinia.cashdesk.mobile.kkt.receipts.SlipPrinter;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.AtolReport;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

public class AtolKktDriver implements KktDriver {

    private static final Map<Integer, Integer> vatCodes = new HashMap<Integer, Integer>() {{
        put(0, 1);
        put(10, 2);
        put(18, 3);
        put(20, 3);
        put(null, 4);
        put(118, 6);
        put(120, 6);
        put(110, 5);
    }};

    private static final Map<Integer, Integer> paymentMethodCodes = new HashMap<Integer, Integer>() {{
        put(0, 4);
        put(1, 1);
        put(2, 2);
        put(3, 3);
        put(4, 5);
        put(5, 6);
        put(6, 7);
    }};


    private OrganizationMemberDto cashier;
    private String cashierPosition = "30";
    private Fptr fptr;
    private AtolConnectionSettings connectionSettings;
    private String userPassword = "30";

    @Override
    public KktInfo getKktInfo() {
        return readKktInfo();
    }

    public AtolKktDriver(KktProfile profile) {
        if (fptr != null) {
            fptr.destroy();
            fptr = null;
        }
        this.connectionSettings = JsonUtils.fromJson(profile.getSettings(), AtolConnectionSettings.class);
        initDevice();
        loadCashier();
    }

    @Override
    public Integer getLineWidth() {
        return 32;

    }

    public static String getDeviceSettingsXml() {
        IFptr fptr = new Fptr();
        fptr.create(App.getInstance());
        String result = fptr.get_DeviceSettings();
        fptr.destroy();
        return result;
    }

    public static AtolConnectionSettings fromDeviceSettings(DeviceSettings deviceSettings) {
        AtolConnectionSettings connectionSettings = new AtolConnectionSettings();
        connectionSettings.setModel(AtolModel.findByCode(deviceSettings.get("Model")));
        AtolConnectionType type = AtolConnectionType.findByCode(deviceSettings.get("Port"));
        connectionSettings.setConnectionType(type);
        if (type == AtolConnectionType.BLUETOOTH) {
            connectionSettings.setBluetoothAddress(deviceSettings.get("MACAddress"));
            connectionSettings.setBluetoothDeviceName(deviceSettings.get("DeviceName"));
        } else if (type == AtolConnectionType.USB) {
            connectionSettings.setVendorId(deviceSettings.get("Vid"));
            connectionSettings.setProductId(deviceSettings.get("Pid"));
        } else if (type == AtolConnectionType.TCP_IP) {
            connectionSettings.setIp(deviceSettings.get("IPAddress"));
            connectionSettings.setPort(deviceSettings.get("IPPort"));
        } else if (type == AtolConnectionType.UART) {
            connectionSettings.setUartPath(deviceSettings.get("TTYSuffix"));
            connectionSettings.setBaudRate(AtolBaudRate.findByCode(deviceSettings.get("BaudRate")));
        }
        connectionSettings.setOfdConnectionType(AtolOfdConnectionType.findByCode(deviceSettings.get("OfdPort")));
        connectionSettings.setProtocolType(AtolProtocolType.findByCode(deviceSettings.get("Protocol")));
        connectionSettings.setUserPassword(deviceSettings.get("UserPassword"));
        connectionSettings.setAccessPassword(deviceSettings.get("AccessPassword"));
        return connectionSettings;
    }

    private static DeviceSettings toDeviceSettings(AtolConnectionSettings connectionSettings) {
        DeviceSettings deviceSettings = new DeviceSettings();
        deviceSettings.fromXML(getDeviceSettingsXml());
        deviceSettings.set("Model", connectionSettings.getModel().getCode());
        deviceSettings.set("DeviceName", "");
        AtolConnectionType type = connectionSettings.getConnectionType();
        if (type == AtolConnectionType.BLUETOOTH) {
            deviceSettings.set("MACAddress", connectionSettings.getBluetoothAddress());
            deviceSettings.set("DeviceName", connectionSettings.getBluetoothDeviceName());
        } else if (type == AtolConnectionType.USB) {
            deviceSettings.set("Vid", connectionSettings.getVendorId());
            deviceSettings.set("Pid", connectionSettings.getProductId());
        } else if (type == AtolConnectionType.TCP_IP) {
            deviceSettings.set("IPAddress", connectionSettings.getIp());
            deviceSettings.set("IPPort", connectionSettings.getPort());
        } else if (type == AtolConnectionType.UART) {
            deviceSettings.set("TTYSuffix", connectionSettings.getUartPath());
            deviceSettings.set("BaudRate", String.valueOf(connectionSettings.getBaudRate().getCode()));
        }
        deviceSettings.set("Port", type.getCode());
        if (connectionSettings.getOfdConnectionType() != null) {
            deviceSettings.set("OfdPort", connectionSettings.getOfdConnectionType().getCode());
        }
        deviceSettings.set("Protocol", connectionSettings.getProtocolType().getCode());
        deviceSettings.set("UserPassword", connectionSettings.getUserPassword());
        deviceSettings.set("AccessPassword", connectionSettings.getAccessPassword());
        return deviceSettings;
    }

    private static int toFptrType(AtolFnTagType type) {
        switch (type) {
            case RAW:
                return 0;
            case BYTE:
                return 1;
            case STRING:
                return 5;
            default:
                throw new IllegalArgumentException();
        }

    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        if (connectionSettings.getConnectionType() == AtolConnectionType.BLUETOOTH) {
            return KkmConnectionTypeDto.BLUETOOTH;
        } else if (connectionSettings.getConnectionType() == AtolConnectionType.USB
                || connectionSettings.getConnectionType() == AtolConnectionType.UART) {
            return KkmConnectionTypeDto.USB;
        } else if (connectionSettings.getConnectionType() == AtolConnectionType.TCP_IP) {
            return KkmConnectionTypeDto.SOCKET;
        }
        return null;
    }

    @Override
    public void printDocumentCopy(int documentNumber) {
        setMode(2);
        checkResult(fptr.put_ReportType(34));
        checkResult(fptr.put_DocNumber(documentNumber));
        checkResult(fptr.Report());
    }

    @Override
    public void closeShift() {
        checkResult(fptr.EKLZCloseArchive());
    }

    private void writeFiscalTag(AtolFnTag tag, int value) {
        writeFiscalTag(tag, String.valueOf(value));
    }

    private void writeFiscalTag(AtolFnTag tag, String value) {
        checkResult(fptr.put_FiscalPropertyNumber(tag.getCode()));
        checkResult(fptr.put_FiscalPropertyType(toFptrType(tag.getType())));
        checkResult(fptr.put_FiscalPropertyValue(value));
        checkResult(fptr.put_FiscalPropertyPrint(true));
        checkResult(fptr.put_FiscalPropertyUser(false));
        checkResult(fptr.WriteFiscalProperty());
    }

    private void writeFiscalTagSafely(AtolFnTag tag, String value) {
        try {
            writeFiscalTag(tag, value);
        } catch (Exception e) {
            Logger2.logError(String.format("Ошибка записи тега ФН: %s", tag), e);
        }
    }


    @Override
    public synchronized void openCashDrawer() {
        setMode(2);
        checkResult(fptr.put_ReportType(2));
        checkResult(fptr.Report());
    }

    @Override
    public void connect() throws Exception {
        setMode(1);
        if (cashier != App.getInstance().getCurrentMember()) {
            loadCashier();
        }
        if (cashierPosition == null) {
            throw new Exception(App.getInstance().getString(R.string.error_add_cashier));
        }
        setMode(1, cashierPosition);
        fptr.put_Caption("Открытие смены");
        fptr.put_TestMode(false);
        checkResult(fptr.OpenSession());
    }


    @Override
    public void openShift() {
        setMode(3);
        writeFiscalTagSafely(AtolFnTag.CASHIER, App.getInstance().getCashierName());
        checkResult(fptr.put_ReportType(1));
        checkResult(fptr.Report());
    }

    private double readCashBalance() {
        setMode(4);
        fptr.put_ValuePurpose(66);
        checkResult(fptr.GetValue());
        return fptr.get_Value();
    }


    private void writeCashBalance(double cashBalance) {
        setMode(4);
        fptr.put_ValuePurpose(66);
        fptr.put_Value(cashBalance);
        checkResult(fptr.SetValue());
    }


    @Override
    public synchronized TrailingInfo getTrailingInfo() {
        setMode(4);
        List<String> rowsListHeader = new ArrayList<>();
        List<String> rowsListFooter = Arrays.asList(new String[18]);
        Collections.fill(rowsListFooter, "");
        int cashBalance = (int) readCashBalance();
        int end = 69 + cashBalance;

        // последние две строки блока начиная с 69 относятся к заголовку
        for (int purpose = end - 2; purpose < end; purpose++) {
            fptr.put_CaptionPurpose(purpose);
            if (!cancelledCheck(fptr.GetCaption())) {
                String row = fptr.get_Caption();
                rowsListHeader.add(CommonUtils.isNullOrBlank(row) ? "" : row);
            }
        }

        for (int purpose = 69; purpose < end - 2; purpose++) {
            fptr.put_CaptionPurpose(purpose);
            if (!cancelledCheck(fptr.GetCaption())) {
                String row = fptr.get_Caption();
                rowsListFooter.set(purpose - 69, CommonUtils.isNullOrBlank(row) ? "" : row);
            }
        }

        return buildTrailingInfo(rowsListHeader, rowsListFooter);
    }

    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {
        wrapBoldRows(trailingInfo.getRowsListHeader(), trailingInfo.getBoldPositionsHeader(), 36);
        wrapBoldRows(trailingInfo.getRowsListFooter(), trailingInfo.getBoldPositionsFooter(), 36);
        List<String> textFoote = trailingInfo.getRowsListFooter();
        List<String> textHeader = trailingInfo.getRowsListHeader();
        setMode(4);
        int cashBalance = 20;
        for (int i = textFoote.size() - 1; i >= 0; i--) {
            if (CommonUtils.isNullOrBlank(textFoote.get(i))) {
                cashBalance--;
            } else {
                break;
            }
        }
        for (int i = 0; i < textFoote.size(); i++) {
            fptr.put_CaptionPurpose(i + 69);
            fptr.put_Caption(CommonUtils.isNullOrBlank(textFoote.get(i)) ? "\u0000" : textFoote.get(i));
            checkResult(fptr.SetCaption());
        }
        for (int i = 0; i < textHeader.size(); i++) {
            fptr.put_CaptionPurpose(i + 69 + cashBalance - textHeader.size());
            fptr.put_Caption(CommonUtils.isNullOrBlank(textHeader.get(i)) ? "\u0000" : textHeader.get(i));
            checkResult(fptr.SetCaption());
        }
        writeCashBalance((double) cashBalance);
    }

    private TrailingInfo buildTrailingInfo(List<String> rowsListHeader, List<String> rowsListFooter) {
        TrailingInfo trailingInfo = new TrailingInfo(rowsListHeader, rowsListFooter, 36, new int[rowsListHeader.size()],
                new int[rowsListFooter.size()]);
        for (int i = 0; i < trailingInfo.getRowsListHeader().size(); i++) {
            if (trailingInfo.getRowsListHeader().get(i).indexOf('\u0009') != -1) {
                trailingInfo.getBoldPositionsHeader()[i] = 1;
                StringBuilder normalText = new StringBuilder();
                for (int j = 0; j < trailingInfo.getRowsListHeader().get(i).length(); j++) {
                    if (trailingInfo.getRowsListHeader().get(i).charAt(j) != '\u0009') {
                        normalText.append(trailingInfo.getRowsListHeader().get(i).charAt(j));
                    }
                }
                trailingInfo.getRowsListHeader().set(i, normalText.toString());
            }
        }
        for (int i = 0; i < trailingInfo.getRowsListFooter().size(); i++) {
            if (trailingInfo.getRowsListFooter().get(i).indexOf('\u0009') != -1) {
                trailingInfo.getBoldPositionsFooter()[i] = 1;
                StringBuilder normalText = new StringBuilder();
                for (int j = 0; j < trailingInfo.getRowsListFooter().get(i).length(); j++) {
                    if (trailingInfo.getRowsListFooter().get(i).charAt(j) != '\u0009') {
                        normalText.append(trailingInfo.getRowsListFooter().get(i).charAt(j));
                    }
                }
                trailingInfo.getRowsListFooter().set(i, normalText.toString());
            }
        }
        return trailingInfo;
    }

    private void wrapBoldRows(List<String> currentRowsList, int[] boldPositions, int symbols) {
        for (int i = 0; i < boldPositions.length; i++) {
            if (boldPositions[i] == 1) {
                StringBuilder boldText = new StringBuilder();
                for (int j = 0; j < currentRowsList.get(i).length(); j++) {
                    if (currentRowsList.get(i).charAt(j) == ' ' || currentRowsList.get(i).charAt(j) == '\t') {
                        boldText.append(currentRowsList.get(i).charAt(j));
                    } else {
                        boldText.append('\t');
                        boldText.append(currentRowsList.get(i).charAt(j));
                    }
                }
                if (boldText.length() > symbols) {
                    currentRowsList.set(i, boldText.toString().substring(0, symbols));
                } else {
                    currentRowsList.set(i, boldText.toString());
                }
            }
        }
    }


    @Override
    public synchronized List<CashierInfo> findCashiers(String name) {
        List<CashierInfo> result = new ArrayList<>();
        List<String> tmpCashiers = new ArrayList<>();
        setMode(4);
        for (int purpose = 89; purpose <= 116; purpose++) {
            fptr.put_CaptionPurpose(purpose);
            if (fptr.GetCaption() == 0) {
                // Латинские k/K заменяются на кириллические к/К
                String cashier = fptr.get_Caption().replaceAll("k", "\u043a").replaceAll("K", "\u041a").trim();
                if (cashier.length() > 32) {
                    cashier = cashier.substring(0, 32);
                }
                if (!CommonUtils.isNullOrBlank(cashier) && CommonUtils.isPresent(name) && name.equals(cashier)) {
                    return Collections.singletonList(new CashierInfo(name, purpose - 89));
                }
                tmpCashiers.add(cashier);
            }
        }

        Pattern pattern = Pattern.compile("КАССИР [0-9]{1,2}");

        for (int i = 0; i < tmpCashiers.size(); i++) {
            CashierInfo cashierInfo = new CashierInfo();
            if (CommonUtils.isNullOrBlank(tmpCashiers.get(i)) || pattern.matcher(tmpCashiers.get(i).trim()).matches()) {
                cashierInfo.setName(null);
            } else {
                cashierInfo.setName(tmpCashiers.get(i).trim());
            }
            cashierInfo.setPosition(i);
            result.add(cashierInfo);
        }
        return result;
    }

    @Override
    public synchronized CashierInfo updateCashier(CashierInfo cashierInfo) {
        setMode(4);

        int position = 89 + cashierInfo.getPosition();
        fptr.put_CaptionPurpose(position);
        if (CommonUtils.isNullOrBlank(cashierInfo.getName())) {
            String name = "КАССИР " + CommonUtils.leftPadZeros(cashierInfo.getPosition() + 1, 2);
            fptr.put_Caption(name);
        } else {
            fptr.put_Caption(cashierInfo.getName());
        }
        checkResult(fptr.SetCaption());
        cashier = null;
        cashierPosition = null;
        return cashierInfo;
    }

    @Override
    public void reset() {
        setMode(4);
        // имена кассиров в строках 89..116 сбрасываются на "КАССИР NN"
        for (int i = 89; i <= 116; i++) {
            fptr.put_CaptionPurpose(i);
            String name = "КАССИР " + CommonUtils.leftPadZeros(i - 88, 2);
            fptr.put_Caption(name);
            checkResult(fptr.SetCaption());
        }
        cashier = null;
        cashierPosition = null;
    }


    @Override
    public synchronized KktDeviceInfo getDeviceInfo() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public synchronized FnInfo getFnInfo() {
        FnInfo result = new AtolFnInfo();
        checkResult(fptr.put_RegisterNumber(47));
        checkResult(fptr.GetRegister());
        if (!CommonUtils.isEmpty3(fptr.get_SerialNumber())) {
            result.setFnNumber(Long.valueOf(fptr.get_SerialNumber()));
        }
        return result;
    }

    public synchronized AtolKktInfo readKktInfo() {
        AtolKktInfo kktInfo = new AtolKktInfo();
        checkResult(fptr.GetStatus());
        kktInfo.setFiscal(fptr.get_Fiscal());
        kktInfo.setFactoryNumber(fptr.get_SerialNumber());
        kktInfo.setMode(fptr.get_Mode());
        kktInfo.setModel(connectionSettings.getModel().getName());
        try {
            kktInfo.setSessionOpened(fptr.get_SessionOpened());
            kktInfo.setCheckPaperPresent(fptr.get_CheckPaperPresent());
            kktInfo.setControlPaperPresent(fptr.get_ControlPaperPresent());
            kktInfo.setDocumentNumber((long) fptr.get_DocNumber());
            kktInfo.setOperatorNumber((long) fptr.get_Operator());
            kktInfo.setRegistartionNumber(fptr.get_MachineNumber());
            kktInfo.setDateTime(combineDateTime(fptr.get_Date(), fptr.get_Time()));
            kktInfo.setDrawerOpened(fptr.get_DrawerOpened());
            kktInfo.setCoverOpened(fptr.get_CoverOpened());
            kktInfo.setBatteryLow(fptr.get_BatteryLow());
            kktInfo.setSoftwareVersion(fptr.get_Version());
            kktInfo.setLogicalNumber((long) fptr.get_LogicalNumber());
            kktInfo.setModeDescription(SubModeType.getValueByInt(fptr.get_Mode(), fptr.get_AdvancedMode()));
            kktInfo.setSerialNumberFn(readRegister(47).get_SerialNumber());
            kktInfo.setInn(String.valueOf(readRegister(27).get_INN()));
            kktInfo.setEarnings(String.valueOf(readRegister(11).get_Summ()));
            kktInfo.setCash(String.valueOf(readRegister(10).get_Summ()));
            kktInfo.setSessionNumber(readRegister(21).get_Session() + 1L);
            kktInfo.setLastFdNumber(String.valueOf(readRegister(52).get_DocNumber()));
            kktInfo.setOfdErrorCode(String.valueOf(readRegister(43).get_OFDError()));
            kktInfo.setNumberNotSentOfd(readRegister(44).get_Count());
            readRegister(45);
            kktInfo.setFirstNotSentDocDate(combineDateTime(fptr.get_Date(), fptr.get_Time()));
            kktInfo.setVoltage(String.valueOf(readRegister(38).get_PowerSupplyValue()));
            kktInfo.setButteryCharge(String.valueOf(fptr.get_BatteryCharge()));
            kktInfo.setEnergySource(PowerSupplyType.getByType(fptr.get_PowerSupplyState()));
        } catch (Exception ignored) {
        }
        return kktInfo;
    }

    private Date combineDateTime(Date date, Date time) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);
        calendar.set(Calendar.HOUR, time.getHours());
        calendar.set(Calendar.MINUTE, time.getMinutes());
        calendar.set(Calendar.SECOND, time.getSeconds());

        return calendar.getTime();
    }

    private Fptr readRegister(int setting) {
        fptr.put_RegisterNumber(setting);
        fptr.GetRegister();
        return fptr;
    }

    @Override
    public boolean checkShiftDate(Date shiftDate, boolean containsDate) {
        setMode(4);
        fptr.put_Time(shiftDate);
        if (cancelledCheck(fptr.SetTime())) {
            return false;
        }
        if (containsDate) {
            fptr.put_Date(shiftDate);
            if (cancelledCheck(fptr.SetDate()) && cancelledCheck(fptr.SetDate())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ShiftState getShiftState() {
        setMode(0);
        checkResult(fptr.GetStatus());
        return new ShiftState(fptr.get_SessionOpened(), (long) fptr.get_Session(), 0L);
    }

    @SneakyThrows
    @Override
    public synchronized ClosedReceiptInfo printReceipt(List<ReceiptItemDto> receiptItemDtos, ReceiptDto receiptDto, boolean printAsCheck) {
        if (!getShiftState().isOpen()) {
            connect();
        }
        selectCashier(receiptDto.getCashierName());
        if (cashierPosition == null) {
            throw new Exception(App.getInstance().getString(R.string.error_add_cashier));
        }
        try {
            Long value;
            ReceiptDtoType receiptType = ReceiptDtoType.fromCode(receiptDto.getReceiptType().getCode());
            int atolReceiptType;
            switch (receiptType) {
                case SALE_RETURN:
                    atolReceiptType = 2;
                    break;
                case PURCHASE:
                    atolReceiptType = 4;
                    break;
                case PURCHASE_RETURN:
                    atolReceiptType = 5;
                    break;
                default:
                    atolReceiptType = 1;
            }
            if (printAsCheck && (!PreferenceStore.getBool(BoolPref.DISABLE_PRINT_RECEIPT_WITH_CLIENT_INFO) || (!CommonUtils.isPresent(receiptDto.getPhoneNotificationAddress()) && !CommonUtils.isPresent(receiptDto.getEmailNotificationAddress())))) {
                fptr.put_PrintCheck(true);
            } else {
                fptr.put_PrintCheck(false);
            }
            openCheck(atolReceiptType);
            if (CommonUtils.isPresent(receiptDto.getEmailNotificationAddress())) {
                writeFiscalProperty(1008, 5, receiptDto.getEmailNotificationAddress());
            }
            if (CommonUtils.isPresent(receiptDto.getPhoneNotificationAddress())) {
                writeFiscalProperty(1008, 5, receiptDto.getPhoneNotificationAddress());
            }
            for (ReceiptItemDto receiptItemDto : receiptItemDtos) {
                Integer vat = vatCodes.get(receiptItemDto.getVatValue() == null ? null : receiptItemDto.getVatValue().intValue());
                if (vat == null) {
                    throw new Exception(App.getInstance().getString(R.string.vat_error));
                }
                checkResult(fptr.put_PositionType(receiptItemDto.getPaymentSubject().getCode()));
                checkResult(fptr.put_PositionPaymentType(paymentMethodCodes.get(receiptItemDto.getCalculationMethod().getCode())));
                checkResult(fptr.put_TaxNumber(vat));
                checkResult(fptr.put_Name(receiptItemDto.getDescription()));
                checkResult(fptr.put_Quantity(receiptItemDto.getQuantity().doubleValue()));
                checkResult(fptr.put_PositionSum(receiptItemDto.getPriceForAllDiscounted().doubleValue()));
                checkResult(fptr.put_Price(receiptItemDto.getPrice().doubleValue()));
                checkResult(fptr.put_EnableCheckSumm(false));
                if (receiptItemDto.isMarkType() && receiptItemDto.getGtin() != null) {
                    addFiscalProperty(1162, 0, buildMarkCode(receiptItemDto));
                }
                if (receiptItemDto.getContractorActivityType() != null) {
                    switch (receiptItemDto.getContractorActivityType()) {
                        case BANK_PAYMENT_AGENT:
                            addFiscalProperty(1222, 1, String.valueOf(AgentTagManual.BANK_PAY_AGENT.getValue()));
                            break;
                        case BANK_PAYMENT_SUBAGENT:
                            addFiscalProperty(1222, 1, String.valueOf(AgentTagManual.BANK_PAY_SUBAGENT.getValue()));
                            break;
                        case PAYMENT_AGENT:
                            addFiscalProperty(1222, 1, String.valueOf(AgentTagManual.PAY_AGENT.getValue()));
                            break;
                        case PAYMENT_SUBAGENT:
                            addFiscalProperty(1222, 1, String.valueOf(AgentTagManual.PAY_SUBAGENT.getValue()));
                            break;
                        case ATTORNEY:
                            addFiscalProperty(1222, 1, String.valueOf(AgentTagManual.ATTORNEY.getValue()));
                            break;
                        case COMMISSIONER:
                            addFiscalProperty(1222, 1, String.valueOf(AgentTagManual.COMMISSION_AGENT.getValue()));
                            break;
                        case AGENT:
                            addFiscalProperty(1222, 1, String.valueOf(AgentTagManual.AGENT.getValue()));
                            break;
                    }
                    switch (receiptItemDto.getContractorActivityType()) {
                        case BANK_PAYMENT_AGENT:
                        case BANK_PAYMENT_SUBAGENT:
                            addFiscalProperty(1223, 0, buildSupplierData(receiptItemDto));
                            addFiscalProperty(1226, 5, receiptItemDto.getContractorInn());
                            break;
                        case PAYMENT_AGENT:
                        case PAYMENT_SUBAGENT:
                            addFiscalProperty(1224, 0, buildPaymentAgentData(receiptItemDto));
                            addFiscalProperty(1226, 5, receiptItemDto.getContractorInn());
                            addFiscalProperty(1223, 0, buildAgentPhones(receiptItemDto));
                            break;
                        case ATTORNEY:
                        case COMMISSIONER:
                        case AGENT:
                            addFiscalProperty(1224, 0, buildPaymentAgentData(receiptItemDto));
                            addFiscalProperty(1226, 5, receiptItemDto.getContractorInn());
                            break;
                    }
                }
                switch (receiptType) {
                    case SALE:
                        checkResult(fptr.Registration());
                        break;
                    case SALE_RETURN:
                        checkResult(fptr.Return());
                        break;
                    case PURCHASE:
                        checkResult(fptr.Buy());
                        break;
                    case PURCHASE_RETURN:
                        checkResult(fptr.BuyReturn());
                        break;
                }
            }
            BigDecimal roundingDifferenceAmount = new ReceiptItemDao().roundingDifference(String.valueOf(receiptDto.getId()));
            if (BigDecimal.ZERO.compareTo(roundingDifferenceAmount) != 0) {
                checkResult(fptr.put_Summ(roundingDifferenceAmount.doubleValue()));
                checkResult(fptr.put_DiscountType(0));
                checkResult(fptr.Discount());
            }
            for (String paymentType : receiptDto.getPaymentAmountsInfo().keySet()) {
                checkResult(fptr.put_Summ(receiptDto.getPaymentAmountsInfo().get(paymentType).doubleValue()));
                checkResult(fptr.put_TypeClose(PaymentType.fromDescription(paymentType).getCode()));
                checkResult(fptr.Payment());
            }

            try {
                if (receiptDto.getLocation() != null) {
                    writeFiscalProperty(1187, 5, receiptDto.getLocation(), true);
                } else if (CommonUtils.isPresent(App.getInstance().getCurrentTradeObject().getAddress())) {
                    writeFiscalProperty(1187, 5, App.getInstance().getCurrentTradeObject().getAddress(), true);
                }
            } catch (Exception e) {
                Logger2.logError(e);
            }

            if (CommonUtils.isPresent(receiptDto.getCashierInn())) {
                try {
                    writeFiscalTag(AtolFnTag.CASHIER_INN, receiptDto.getCashierInn());
                } catch (Exception e) {
                    Logger2.logError(e);
                }
            }

            if (CommonUtils.isPresent(receiptDto.getCustomerInn())) {
                String customerInn = receiptDto.getCustomerInn();
                if (customerInn.length() == 10) {
                    customerInn += "  ";
                }
                writeFiscalProperty(1228, 5, customerInn, true);
            }

            if (CommonUtils.isPresent(receiptDto.getCustomerName()) || CommonUtils.isPresent(receiptDto.getCustomerPassport())) {
                writeFiscalProperty(1227, 5, receiptDto.getCustomerInfo(), true);
            }

            if (receiptDto.getTaxSystem() != null) {
                writeFiscalTag(AtolFnTag.VAT_SYSTEM, receiptDto.getTaxSystem().getValueForKkt());
            }
            BigDecimal change = BigDecimal.valueOf(fptr.get_Change());
            checkResult(fptr.put_TypeClose(0));
            checkResult(fptr.GetStatus());
            receiptDto.setShiftNumber(fptr.get_Session() + 1L);
            int receiptNumber = fptr.get_CheckNumber();
            receiptDto.setReceiptNumber((Integer.toString(receiptNumber)));
            checkResult(fptr.CloseCheck());
            try {
                fptr.put_RegisterNumber(47);
                fptr.GetRegister();
                value = Long.parseLong(fptr.get_SerialNumber());
            } catch (NumberFormatException e) {
                // номер ФН не является числом
                value = null;
            } catch (Exception e) {
                Logger2.logError(e);
                value = null;
            }
            Long sessionNumber = 0L;
            Long fdNumber = 0L;
            try {
                fptr.put_RegisterNumber(51);
                fptr.GetRegister();
                sessionNumber = (long) fptr.get_DocNumber();
                fdNumber = (long) fptr.get_Value();
            } catch (Exception e) {
                Logger2.logError(e);
            }
            Calendar dateTime = Calendar.getInstance();
            try {

                dateTime.setTime(fptr.get_Date());
                Calendar timeCalendar = Calendar.getInstance();
                timeCalendar.setTime(fptr.get_Time());

                dateTime.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
                dateTime.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
                dateTime.set(Calendar.SECOND, timeCalendar.get(Calendar.SECOND));
            } catch (Exception e) {
                Logger2.logError(e);
            }
            return new ClosedReceiptInfo((long) receiptNumber, change, receiptDto.getShiftNumber(),
                    sessionNumber, value, fdNumber, dateTime);
        } catch (Exception e) {
            try {
                checkResult(fptr.CancelCheck());
            } catch (Exception cancelError) {
                Logger2.logError(e);
            }
            throw e;
        }
    }


    private String buildMarkCode(ReceiptItemDto receiptItemDto) throws IOException {
        Long item = Long.parseLong(receiptItemDto.getGtin());


        ByteArrayOutputStream bufferedOutputStream = new ByteArrayOutputStream();
        bufferedOutputStream.write('D');
        bufferedOutputStream.write('M');
        bufferedOutputStream.write(ByteUtils2.toBytes(item, 6));
        bufferedOutputStream.write(receiptItemDto.getSerial().getBytes());

        return CommonUtils.bytesToHexSpaced(bufferedOutputStream.toByteArray());
    }

    private boolean writeFiscalProperty(int tag, int type, String stringValue) {
        return writeFiscalProperty(tag, type, stringValue, false);
    }

    private boolean writeFiscalProperty(int tag, int type, String stringValue, boolean print) {
        checkResult(fptr.put_FiscalPropertyNumber(tag));
        checkResult(fptr.put_FiscalPropertyType(type));
        checkResult(fptr.put_FiscalPropertyValue(stringValue));
        checkResult(fptr.put_FiscalPropertyPrint(print));
        checkResult(fptr.WriteFiscalProperty());
        return true;
    }
    private void addFiscalProperty(int tag, int type, String stringValue) {
        checkResult(fptr.put_FiscalPropertyNumber(tag));
        checkResult(fptr.put_FiscalPropertyType(type));
        checkResult(fptr.put_FiscalPropertyValue(stringValue));
        checkResult(fptr.AddFiscalProperty());
    }

    @SneakyThrows
    @Override
    public void setUtmRegistration(UtmRegistration utmRegistration) {
        Cheque cheque = utmRegistration.getCheque();
        ChequeResponse chequeResponse = utmRegistration.getChequeResponse();
        printText(cheque.getName());
        feedLines(1);
        showMessage(String.format("ИНН: %s", cheque.getInn()));
        showMessage(String.format("КПП: %s", CommonUtils.isPresent(cheque.getKpp()) ? cheque.getKpp() : "-"));
        showMessage(String.format("Касса: %s", cheque.getKassa()));
        showMessage(String.format("Чек: %s", cheque.getNumber()));
        showMessage(String.format("Смена: %s", cheque.getShift()));
        showMessage(String.format("Дата: %s", DateFormats.dateTimeFormat().format(DateFormats.dateTimeCompactFormat().parse(cheque.getDatetime()))));
        feedLines(1);
        printBarcode(chequeResponse.getUrl());
        feedLines(1);
        showMessage(chequeResponse.getUrl());
        feedLines(1);
        showMessage(CommonUtils.insertEvery(chequeResponse.getSign(), ' ', 2));
        feedLines(4);
    }


    @Override
    public void addNomenclature(NomenclatureDto nomenclature) {
        printText(App.getInstance().getCurrentTradeObject().getName());
        feedLines(1);
        checkResult(fptr.put_Alignment(1));
        checkResult(fptr.put_TextWrap(1));
        checkResult(fptr.put_ReceiptFont(2));
        checkResult(fptr.put_FontBold(true));
        checkResult(fptr.put_FontDblHeight(true));
        checkResult(fptr.put_FontDblWidth(true));
        checkResult(fptr.put_Caption(nomenclature.getName()));
        checkResult(fptr.PrintFormattedText());
        if (CommonUtils.isPresent(nomenclature.getBarcode())) {
            feedLines(2);
            checkResult(fptr.put_Alignment(1));
            checkResult(fptr.put_BarcodeType(1));
            checkResult(fptr.put_Barcode(nomenclature.getBarcode()));
            checkResult(fptr.put_Height(50));
            checkResult(fptr.put_PrintBarcodeText(true));
            checkResult(fptr.put_BarcodeControlCode(true));
            checkResult(fptr.put_Scale(200));
            checkResult(fptr.put_BottomMargin(10));
            checkResult(fptr.PrintBarcode());
        }
        feedLines(1);
        checkResult(fptr.put_Alignment(1));
        checkResult(fptr.put_TextWrap(1));
        checkResult(fptr.put_ReceiptFont(1));
        checkResult(fptr.put_FontBold(true));
        checkResult(fptr.put_FontDblHeight(false));
        checkResult(fptr.put_FontDblWidth(false));
        checkResult(fptr.put_Caption("Цена, руб."));
        checkResult(fptr.PrintFormattedText());
        feedLines(1);
        checkResult(fptr.put_Alignment(1));
        checkResult(fptr.put_TextWrap(1));
        checkResult(fptr.put_ReceiptFont(2));
        checkResult(fptr.put_FontBold(true));
        checkResult(fptr.put_FontDblHeight(true));
        checkResult(fptr.put_FontDblWidth(true));
        checkResult(fptr.put_Caption(MoneyFormat.formatRubles(nomenclature.getSellingPrice())));
        checkResult(fptr.PrintFormattedText());
        feedLines(1);
        checkResult(fptr.put_Alignment(1));
        checkResult(fptr.put_TextWrap(1));
        checkResult(fptr.put_ReceiptFont(2));
        checkResult(fptr.put_FontBold(true));
        checkResult(fptr.put_FontDblHeight(false));
        checkResult(fptr.put_FontDblWidth(false));
        checkResult(fptr.put_Caption("______________________________"));
        checkResult(fptr.PrintFormattedText());

        feedLines(4);


    }

    @SneakyThrows
    @Override
    public synchronized ClosedReceiptInfo depositCash(String firstHeader, String secondHeader, BigDecimal amount) {
        if (!getShiftState().isOpen()) {
            connect();
        }
        if (cashier != App.getInstance().getCurrentMember()) {
            loadCashier();
        }
        if (cashierPosition == null) {
            throw new Exception(App.getInstance().getString(R.string.error_add_cashier));
        }
        if (CommonUtils.isPresent(firstHeader)) {
            showMessage(firstHeader);
        }
        if (CommonUtils.isPresent(secondHeader)) {
            showMessage(secondHeader);
        }
        checkResult(fptr.put_UserPassword(cashierPosition));
        checkResult(fptr.put_Mode(1));
        checkResult(fptr.SetMode());
        checkResult(fptr.put_Summ(amount.doubleValue()));

        checkResult(fptr.CashIncome());
        checkResult(fptr.GetStatus());
        return new ClosedReceiptInfo((long) fptr.get_CheckNumber() - 1, null, (long) fptr.get_Session() + 1, null);
    }

    @SneakyThrows
    @Override
    public synchronized ClosedReceiptInfo payOutCash(String firstHeader, String secondHeader, BigDecimal amount) {
        if (!getShiftState().isOpen()) {
            connect();
        }
        if (cashier != App.getInstance().getCurrentMember()) {
            loadCashier();
        }
        if (cashierPosition == null) {
            throw new Exception(App.getInstance().getString(R.string.error_add_cashier));
        }
        if (CommonUtils.isPresent(firstHeader)) {
            showMessage(firstHeader);
        }
        if (CommonUtils.isPresent(secondHeader)) {
            showMessage(secondHeader);
        }
        checkResult(fptr.put_UserPassword(cashierPosition));
        checkResult(fptr.put_Mode(1));
        checkResult(fptr.SetMode());
        checkResult(fptr.put_Summ(amount.doubleValue()));
        checkResult(fptr.CashOutcome());
        checkResult(fptr.GetStatus());
        return new ClosedReceiptInfo((long) fptr.get_CheckNumber() - 1, null, (long) fptr.get_Session() + 1, null);
    }

    @SneakyThrows
    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal amount,
                                                    ReceiptDtoType correctionType, CorrectionPaymentType correctionPaymentType,
                                                    EnumVat vat, CorrectionReason correctionReason, String correctionReceipt, long correctionDate,
                                                    String correctionNumber, TaxSystemCodeDto taxSystem, boolean printAsCheck) {
        if (!getShiftState().isOpen()) {
            connect();
        }
        fptr.put_PrintCheck(printAsCheck);
        try {
            if (cashier != App.getInstance().getCurrentMember()) {
                loadCashier();
            }
            if (cashierPosition == null) {
                throw new Exception(App.getInstance().getString(R.string.error_add_cashier));
            }
            checkResult(fptr.put_Mode(1));
            checkResult(fptr.SetMode());
            int atolReceiptType;
            switch (correctionType) {
                case CORRECTION_SALE:
                    atolReceiptType = 7;
                    break;
                case CORRECTION_PURCHASE:
                    atolReceiptType = 9;
                    break;
                case CORRECTION_SALE_RETURN:
                case CORRECTION_PURCHASE_RETURN:
                    throw new RuntimeException("Тип коррекции не поддерживается");
                default:
                    atolReceiptType = 1;
            }
            openCheck(atolReceiptType);
            checkResult(fptr.put_PositionSum(amount.doubleValue()));
            checkResult(fptr.put_TaxNumber(vatCodes.get(vat.getValue() == null ? null : vat.getValue().intValue())));
            switch (correctionType) {
                case CORRECTION_SALE:
                    checkResult(fptr.Correction());
                    break;
                case CORRECTION_PURCHASE:
                    checkResult(fptr.BuyCorrection());
                    break;
            }
            checkResult(fptr.put_TypeClose(0));
            checkResult(fptr.GetStatus());
            if (correctionPaymentType.equals(CorrectionPaymentType.CARD)) {
                checkResult(fptr.put_TypeClose(1));
            }
            if (CommonUtils.isPresent(correctionReceipt)) {
                String commandHex = buildCorrectionCommand(correctionReason);
                fptr.put_CommandBuffer(commandHex);
                fptr.RunCommand();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(correctionDate);
                calendar.setTimeZone(TimeZone.getTimeZone("GMT+00"));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                commandHex = buildDocumentCommand(correctionReceipt, calendar.getTimeInMillis(), correctionNumber);
                fptr.put_CommandBuffer(commandHex);
                fptr.RunCommand();
            }

            writeFiscalTag(AtolFnTag.VAT_SYSTEM, taxSystem.getValueForKkt());
            int checkReceiptResult = fptr.CloseCheck();
            if (checkReceiptResult < 0) {
                int code = fptr.get_ResultCode();
                if (code < 0) {
                    if (code == -4025) {
                        throw new Exception("Укажите основание коррекции");
                    }
                    checkResult(checkReceiptResult);
                }
            }
            return new ClosedReceiptInfo((long) fptr.get_CheckNumber(), null, (long) fptr.get_Session() + 1, null);
        } catch (Throwable e) {
            fptr.CancelCheck();
            Logger2.logError(e);
            throw new Exception(e.getMessage());
        }
    }

    // Команда E8 с TLV тега 1173 (0x0495, младший байт первым); значение — в последнем байте
    private String buildCorrectionCommand(CorrectionReason correctionReason) {
        byte[] commandBytes = {
                (byte) 0xE8,
                (byte) 0x00,
                (byte) 0x01,
                (byte) 0x00,

                (byte) 0x95,
                (byte) 0x04,
                (byte) 0x01,
                (byte) 0x00,
                (byte) 0x00
        };
        commandBytes[8] = (byte) correctionReason.getValue();

        return CommonUtils.bytesToHexSpaced(commandBytes);
    }

    private String buildPaymentAgentData(ReceiptItemDto receiptItemDto) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        writeTextTag(1225, receiptItemDto.getContractorName(), result);
        writeTextTag(1171, receiptItemDto.getContractorPhone(), result);
        return CommonUtils.bytesToHexSpaced(result.toByteArray());
    }

    private String buildSupplierData(ReceiptItemDto receiptItemDto) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        writeTextTag(1005, receiptItemDto.getContractorAddress(), result);
        String inn = receiptItemDto.getContractorInn();
        if (inn.length() == 10) {
            inn += "  ";
        }
        writeTextTag(1016, inn, result);
        writeTextTag(1026, receiptItemDto.getContractorName(), result);
        writeTextTag(1044, receiptItemDto.getDescription(), result);
        writeTextTag(1073, receiptItemDto.getOrganizationPhone(), result);
        writeTextTag(1075, receiptItemDto.getContractorPhone(), result);
        return CommonUtils.bytesToHexSpaced(result.toByteArray());
    }

    private String buildAgentPhones(ReceiptItemDto receiptItemDto) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        writeTextTag(1073, receiptItemDto.getOrganizationPhone(), result);
        writeTextTag(1074, receiptItemDto.getContractorPhone(), result);
        return CommonUtils.bytesToHexSpaced(result.toByteArray());
    }

    // Команда E8 с составным тегом 1174 (0x0496), внутри теги 1177, 1178 и 1179
    private String buildDocumentCommand(String correctionReceiptItem, long correctionDate, String correctionNumber) {
        int commandLength = correctionReceiptItem.length() + 16 + correctionNumber.length();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xE8);
        out.write(0x00);
        out.write(0x01);

        out.write(0x00);

        out.write(0x96);
        out.write(0x04);

        out.write(commandLength & 0xff);
        out.write((commandLength >> 8) & 0xff);

        writeTextTag(1177, correctionReceiptItem, out);

        // дата в секундах, младший байт первым
        long dateSeconds = correctionDate / 1000;
        writeTag(1178, new byte[]{
                (byte) (dateSeconds & 0xff),
                (byte) ((dateSeconds >> 8) & 0xff),
                (byte) ((dateSeconds >> 16) & 0xff),
                (byte) ((dateSeconds >> 24) & 0xff)
        }, out);

        writeTextTag(1179, correctionNumber, out);
        return CommonUtils.bytesToHexSpaced(out.toByteArray());
    }

    private void writeTextTag(int tag, String value, ByteArrayOutputStream out) {
        writeTag(tag, value.getBytes(Charset.forName("cp866")), out);
    }

    private void writeTag(int tag, byte[] value, ByteArrayOutputStream out) {
        out.write(tag & 0xff);
        out.write(tag >> 8 & 0xff);
        out.write(value.length & 0xff);
        out.write(value.length >> 8 & 0xff);
        for (byte b : value) {
            out.write(b);
        }
    }

    @Override
    public synchronized OfdSettings getOfdSettings() {
        String host = readCaptionText(256).trim();
        String dns = readCaptionText(257).trim();
        int port = (int) readValue(301);
        int intervalWaitingOfdTime = (int) readValue(367);
        int intervalRequestingFn = (int) readValue(314);
        OfdSettings.ConnectionType connectionType = null;
        switch ((int) readValue(302)) {
            case 1:
                connectionType = OfdSettings.ConnectionType.EOU;
                break;
            case 2:
                connectionType = OfdSettings.ConnectionType.ETHERNET;
                break;
            case 3:
                connectionType = OfdSettings.ConnectionType.WI_FI;
                break;
            case 4:
                connectionType = OfdSettings.ConnectionType.GSM;
                break;
            case 5:
                connectionType = OfdSettings.ConnectionType.EORS;
                break;
        }
        return new OfdSettings(host, port, dns, connectionType, intervalWaitingOfdTime, intervalRequestingFn, null);
    }

    @Override
    public synchronized void setOfdSettings(OfdSettings ofdSettings) {
        writeCaption(256, ofdSettings.getHost());
        writeValue(301, ofdSettings.getPort());
        if (ofdSettings.getDns() != null) {
            writeCaption(257, ofdSettings.getDns());
        }
        if (ofdSettings.getIntervalRequestingFn() > 0) {
            writeValue(314, ofdSettings.getIntervalRequestingFn());
        }
        if (ofdSettings.getIntervalWaitingOfdTime() > 0) {
            writeValue(367, ofdSettings.getIntervalWaitingOfdTime());
        }
        if (ofdSettings.getConnectionType() != null) {
            int param;
            switch (ofdSettings.getConnectionType()) {
                case WI_FI:
                    param = 3;
                    break;
                case EORS:
                    param = 5;
                    break;
                case EOU:
                    param = 1;
                    break;
                case ETHERNET:
                    param = 2;
                    break;
                case GSM:
                    param = 4;
                    break;
                default:
                    throw new RuntimeException("Тип подключения не поддерживается");
            }
            writeValue(302, param);
        }

    }

    @Override
    public synchronized void cancelReceipt() {
        setMode(0);
        checkResult(fptr.put_ReportType(45));
        checkResult(fptr.Report());
    }

    @Override
    public void printSlip(Slip slip, boolean isSecondPrintEnabled, long secondPrintDelay) throws InterruptedException {
        SlipPrinter.printReceiptSlip(slip, this);
        fptr.FullCut();
        if (isSecondPrintEnabled) {
            fptr.Beep();
            Thread.sleep(secondPrintDelay);
            SlipPrinter.printReceiptSlip(slip, this);
            fptr.FullCut();
        }
        fptr.PrintFooter();
        fptr.PrintHeader();
    }

    @Override
    public synchronized void disconnect() {
        if (fptr != null) {
            fptr.destroy();
            fptr = null;
        }
    }

    private void initDevice() {
        try {
            fptr = new Fptr();
            fptr.create(App.getInstance());
            DeviceSettings ds = toDeviceSettings(connectionSettings);
            checkResult(fptr.put_DeviceSettings(ds.toXML()));
            checkResult(fptr.put_DeviceEnabled(true));
            userPassword = connectionSettings.getUserPassword();
        } catch (Exception e) {
            if (fptr != null) {
                fptr.destroy();
            }
            fptr = null;
            throw e;
        }
    }

    private void printBarcode(String barcode) {
        checkResult(fptr.put_BarcodePrintType(2));
        checkResult(fptr.put_BarcodeType(4));
        checkResult(fptr.put_Scale(600));
        checkResult(fptr.put_BottomMargin(10));
        checkResult(fptr.put_Alignment(1));
        checkResult(fptr.put_Barcode(barcode));
        checkResult(fptr.PrintBarcode());
    }

    private void loadCashier() {
        cashier = App.getInstance().getCurrentMember();
        this.cashierPosition = null;
        String name = App.getInstance().getCashierName();
        if (name.length() > 32) {
            name = name.substring(0, 32);
        }
        try {
            List<CashierInfo> cashierList = findCashiers(name);
            for (int i = 0; i < cashierList.size(); i++) {
                if (!CommonUtils.isNullOrBlank(cashierList.get(i).getName()) && name.equals(cashierList.get(i).getName().trim())) {
                    this.cashierPosition = String.valueOf(cashierList.get(i).getPosition() + 1);
                    break;
                }
            }
            if (this.cashierPosition == null) {
                for (int i = 0; i < cashierList.size(); i++) {
                    if (CommonUtils.isEmpty3(cashierList.get(i).getName())) {
                        cashierList.get(i).setName(name);
                        cashierList.get(i).setPosition(i);
                        updateCashier(cashierList.get(i));
                        AppUtils.showNotification(App.getInstance().getString(R.string.new_user_added_to_kkm), name);
                        this.cashierPosition = String.valueOf(i + 1);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    private void selectCashier(String name) {
        this.cashierPosition = null;
        if (name.length() > 32) {
            name = name.substring(0, 32);
        }
        try {
            List<CashierInfo> cashierList = findCashiers(name);
            for (int i = 0; i < cashierList.size(); i++) {
                if (!CommonUtils.isNullOrBlank(cashierList.get(i).getName()) && name.equals(cashierList.get(i).getName().trim())) {
                    this.cashierPosition = String.valueOf(cashierList.get(i).getPosition() + 1);
                    break;
                }
            }

            if (this.cashierPosition == null) {
                for (int i = 0; i < cashierList.size(); i++) {
                    if (CommonUtils.isEmpty3(cashierList.get(i).getName())) {
                        cashierList.get(i).setName(name);
                        cashierList.get(i).setPosition(i);
                        updateCashier(cashierList.get(i));
                        AppUtils.showNotification(App.getInstance().getString(R.string.new_user_added_to_kkm), name);
                        this.cashierPosition = String.valueOf(i + 1);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    private void openCheck(int checkType) throws Exception {
        checkResult(fptr.put_UserPassword(cashierPosition));
        checkResult(fptr.put_Mode(1));
        checkResult(fptr.SetMode());
        if (fptr.get_CheckState() != 0) {
            try {
                checkResult(fptr.CancelCheck());
            } catch (Exception e) {
                Logger2.logError(e);
            }
        }
        checkResult(fptr.put_CheckType(checkType));
        try {
            checkResult(fptr.OpenCheck());
        } catch (Exception e) {
            if (e.getMessage().contains("-3822") && PreferenceStore.getBool(BoolPref.AUTO_SHIFT_CLOSE)) {
                openShift();
                connect();
                checkResult(fptr.OpenCheck());
            } else {
                throw new Exception(e.getMessage());
            }
        }
    }


    // -3865: the open check is cancelled and true tells the caller to retry or skip
    private boolean cancelledCheck(int res) {
        if (res < 0 && fptr.get_ResultCode() == -3865) {
            fptr.CancelCheck();
            return true;
        }
        return checkResult(res);
    }

    @SneakyThrows
    private boolean checkResult(int res) {
        if (res < 0) {
            int code = fptr.get_ResultCode();
            if (code < 0) {
                String message = fptr.get_ResultDescription();
                String bpm = null;
                if (code == -6) {
                    bpm = fptr.get_BadParamDescription();
                }
                if (code == -3865) {
                    fptr.CancelCheck();
                }

                if (bpm != null) {
                    throw new Exception(String.format("[%d] %s (%s)", code, message, bpm));
                } else {
                    throw new Exception(String.format("[%d] %s", code, message));
                }
            }
        }
        return false;
    }

    @Override
    public void setOperationMode(int countRowFree) {
        fptr.put_PictureNumber(1);
        checkResult(fptr.PrintPictureByNumber());
        feedLines(countRowFree);
    }

    @Override
    public void feedLines(int countRows) {
        for (int i = 0; i < countRows; i++) {
            checkResult(fptr.put_Caption(""));
            checkResult(fptr.PrintString());
        }
    }

    @Override
    public void printSlipContent(String slipContent, String header) {
        printFooter(Arrays.asList(slipContent.split("\n", -1)));
    }

    @Override
    public void printText(String text) {
        if (CommonUtils.isNullOrBlank(text)) {
            feedLines(1);
        } else {
            checkResult(fptr.put_Alignment(1));
            checkResult(fptr.put_TextWrap(1));
            checkResult(fptr.put_FontDblHeight(false));
            checkResult(fptr.put_FontDblWidth(false));
            checkResult(fptr.put_Caption(text));
            checkResult(fptr.PrintFormattedText());
        }
    }

    @Override
    public void printDocument(ReceiptDto currentReceiptDto) {
        LoyaltyDiscountInfoDto loyaltyDiscountInfoDto = JsonUtils.fromJson(currentReceiptDto.getLoyaltyInfo(), LoyaltyDiscountInfoDto.class);
        LoyaltyTicketDto loyaltyTicketDto = loyaltyDiscountInfoDto.getTicket();

        try {
            feedLines(3);
            showMessage("================================");
            showMessage("##      ___    _    __   ___  ##");
            showMessage("##    ,' _/  .' \\  / /  / _/  ##");
            showMessage("##   _\\ `.  / o / / /_ / _/   ##");
            showMessage("##  /___,' /_n_/ /___//___/   ##");
            showMessage("================================");
            feedLines(1);
            printText(loyaltyTicketDto.getName().toUpperCase());
            printText("билет программы лояльности");
            feedLines(1);
            if (loyaltyTicketDto.getType() == LoyaltyTypeDto.AMOUNT) {
                printText(MoneyFormat.formatAmount(loyaltyTicketDto.getValue()) + " руб.");
            } else if (loyaltyTicketDto.getType() == LoyaltyTypeDto.PERCENT) {
                printText(MoneyFormat.formatAmount(loyaltyTicketDto.getValue()) + "%");
            } else {
                printText("Накопленные баллы");
            }
            feedLines(1);
            if (loyaltyTicketDto.getType() == LoyaltyTypeDto.AMOUNT || loyaltyTicketDto.getType() == LoyaltyTypeDto.PERCENT) {
                if (loyaltyTicketDto.getLimit().compareTo(BigDecimal.ZERO) > 0) {
                    printText("Скидка доступна при покупке на сумму от " + MoneyFormat.formatRubles(loyaltyTicketDto.getLimit()) + " руб.");
                } else {
                    printText("на любые покупки");
                }

            } else {
                LoyaltyTicketDto loyaltyTicketInfo = currentReceiptDto.getLoyaltyPoints() != null && currentReceiptDto.getLoyaltyPoints() > 0 ? loyaltyDiscountInfoDto.getEstTicket() : loyaltyTicketDto;
                showMessage("На начало: " + loyaltyTicketInfo.getBeginScore());
                showMessage("Начислено: " + loyaltyTicketInfo.getIncomeScore());
                showMessage("Списано: " + loyaltyTicketInfo.getOutcomeScore());
                showMessage("Итого: " + loyaltyTicketInfo.getEndScore());
                feedLines(1);
                printText("1 балл = " + loyaltyTicketInfo.getValue()
                        + " руб. 1 балл начисляется за каждые "
                        + loyaltyTicketInfo.getScore()
                        + " руб. от стоимости покупки. Оплатить баллами можно до "
                        + loyaltyTicketInfo.getLimit()
                        + "% покупки. ");
            }
            feedLines(1);
            printText("Воспользоваться скидкой можно:");
            StringBuilder builder = new StringBuilder();
            builder.append("c ");
            builder.append(new SimpleDateFormat("dd.MM.yyyy").format(new Date(loyaltyTicketDto.getBeginDate())));
            if (loyaltyTicketDto.getEndDate() != null) {
                builder.append(" по ");
                builder.append(new SimpleDateFormat("dd.MM.yyyy").format(new Date(loyaltyTicketDto.getEndDate())));
            }
            printText(builder.toString());

            feedLines(1);
            checkResult(fptr.put_Alignment(1));
            checkResult(fptr.put_BarcodeType(1));
            checkResult(fptr.put_Barcode(currentReceiptDto.getLoyaltyClientId()));
            checkResult(fptr.put_Height(50));
            checkResult(fptr.put_PrintBarcodeText(true));
            checkResult(fptr.put_BarcodeControlCode(true));
            checkResult(fptr.put_Scale(200));
            checkResult(fptr.put_BottomMargin(10));
            checkResult(fptr.PrintBarcode());

            feedLines(1);
            printText("Идентификатор клиента: " + currentReceiptDto.getLoyaltyClientId());
            feedLines(1);
            printText("ЖДЕМ ВАС СНОВА!");
            feedLines(4);
        } catch (Exception e) {
        }
    }

    @Override
    public void showMessage(String text) {
        if (CommonUtils.isNullOrBlank(text)) {
            feedLines(1);
        } else {
            checkResult(fptr.put_Alignment(0));
            checkResult(fptr.put_TextWrap(2));
            checkResult(fptr.put_Caption(text));
            checkResult(fptr.PrintFormattedText());
        }
    }


    public String readCaptionText(int purpose) {
        setMode(4);
        fptr.put_CaptionPurpose(purpose);
        checkResult(fptr.GetCaption());
        return fptr.get_Caption();
    }

    public void writeCaption(int purpose, String value) {
        setMode(4);
        fptr.put_CaptionPurpose(purpose);
        fptr.put_Caption(value);
        checkResult(fptr.SetCaption());
    }

    public double readValue(int purpose) {
        setMode(4);
        fptr.put_ValuePurpose(purpose);
        checkResult(fptr.GetValue());
        return fptr.get_Value();
    }

    public void writeValue(int purpose, double value) {
        setMode(4);
        fptr.put_ValuePurpose(purpose);
        fptr.put_Value(value);
        checkResult(fptr.SetValue());
    }

    private void setMode(int mode) {
        setMode(mode, userPassword);
    }

    private void setMode(int modeCode, String password) {
        checkResult(fptr.put_Mode(modeCode));
        checkResult(fptr.put_UserPassword(password));
        checkResult(fptr.SetMode());
    }

    @Override
    public void printLines(List<String> lines) {
        if (lines == null) {
            return;
        }
        for (String line : lines) {
            if (line == null) {
                feedLines(1);
                continue;
            }
            checkResult(fptr.put_Alignment(0));
            checkResult(fptr.put_TextWrap(2));
            checkResult(fptr.put_ReceiptFontHeight(0));
            checkResult(fptr.put_ReceiptFont(3));
            checkResult(fptr.put_ReceiptLinespacing(5));
            checkResult(fptr.put_Caption(line));
            checkResult(fptr.PrintFormattedText());
        }
    }

    @Override
    public void printFooter(List<String> footer) {
        if (footer == null) {
            return;
        }
        for (String line : footer) {
            showMessage(line);
        }
    }

    @SneakyThrows
    @Override
    public String getSerialNumber() {
        throw new Exception("Операция не поддерживается");
    }

    public void printReport(AtolReport atolReport) {
        if (atolReport.getAtolReportType().equals(AtolReportType.Z)) {
            setMode(3);
        } else {
            setMode(2);
        }
        checkResult(fptr.put_ReportType(atolReport.getAtolReportType().getCode()));
        checkResult(fptr.Report());
    }

    @Override
    public AdditionalRequisites setAdditionalRequisites(AdditionalRequisites additionalRequisites) {
        return null;
    }

    @Override
    public void setRegistrationInfo(KktRegistrationInfo kktRegistrationInfo) {

    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        return null;
    }

    @Override
    public void updateRegistration(KktRegistrationInfo kktRegistrationInfo) {

    }

    @Override
    public String getFirmwareVersion() {
        return "АТОЛ";
    }


}
