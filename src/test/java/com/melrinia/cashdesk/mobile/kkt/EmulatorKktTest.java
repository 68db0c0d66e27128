package com.melrinia.cashdesk.mobile.kkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.api.emulator.EmulatorKkt;
import com.melrinia.cashdesk.mobile.kkt.api.emulator.EmulatorNotEnabledException;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The emulator register the KKT settings offer, created by the app's factory. */
@RunWith(RobolectricTestRunner.class)
public class EmulatorKktTest {

    /** Robolectric keeps classes loaded between tests: the bus and the preferences belong to this test's App. */
    @org.junit.After
    public void dropAppStatics() {
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    private static KktDriver emulator() {
        return KktConnectionFactory.createConnection(new KktProfile(KktType.EMULATOR, null));
    }

    public static ReceiptDto receipt(ReceiptDtoType type, String total, String cash, String card) {
        ReceiptDto receipt = new ReceiptDto();
        receipt.setId(1L);
        receipt.setReceiptType(type);
        receipt.setTaxSystem(TaxSystemCodeDto.COMMON);
        receipt.setTotalAmount(new BigDecimal(total));
        Map<String, BigDecimal> payments = new LinkedHashMap<>();
        if (cash != null) payments.put(PaymentType.CASH.getDescription(), new BigDecimal(cash));
        if (card != null) payments.put(PaymentType.CARD.getDescription(), new BigDecimal(card));
        receipt.setPaymentAmountsInfo(payments);
        receipt.setCashierName("Кассир");
        return receipt;
    }

    @Test
    public void saleAndReturnReceiptsAreNumberedAcrossRestarts() {
        KktDriver kkt = emulator();
        assertTrue(kkt instanceof EmulatorKkt);

        ClosedReceiptInfo sale = kkt.printReceipt(Collections.<ReceiptItemDto>emptyList(),
                receipt(ReceiptDtoType.SALE, "120.00", "100.00", "50.00"), true);
        assertEquals(Long.valueOf(1), sale.getDocNumber());
        assertEquals(0, new BigDecimal("30.00").compareTo(sale.getBack()));

        // a driver made anew (as after an app restart) goes on with the stored numbering
        ClosedReceiptInfo refund = emulator().printReceipt(Collections.<ReceiptItemDto>emptyList(),
                receipt(ReceiptDtoType.SALE_RETURN, "40.00", "40.00", null), true);
        assertEquals(Long.valueOf(2), refund.getDocNumber());
        assertEquals(0, BigDecimal.ZERO.compareTo(refund.getBack()));
    }

    @Test
    public void fiscalOperationsAreRefusedWithTheEmulatorMessage() {
        final KktDriver kkt = emulator();
        String message = RuntimeEnvironment.getApplication().getString(R.string.emulator_operation_not_enabled);
        Runnable[] refused = {
                () -> { try { kkt.openShift(); } catch (Exception e) { throw sneaky(e); } },
                kkt::closeShift,
                () -> kkt.printSaleReceipt("", "", BigDecimal.TEN),
                () -> kkt.refundPayment("", "", BigDecimal.TEN),
                () -> kkt.printCorrectionReceipt(BigDecimal.TEN, ReceiptDtoType.CORRECTION_SALE, CorrectionPaymentType.CASH,
                        EnumVat.values()[0], CorrectionReason.values()[0], "1", 0L, "", TaxSystemCodeDto.COMMON, true),
                kkt::getFnInfo2,
                () -> { try { kkt.getShiftState(); } catch (Exception e) { throw sneaky(e); } },
        };
        for (Runnable operation : refused) {
            try {
                operation.run();
                fail("the emulator carried out a fiscal operation");
            } catch (Throwable e) {
                assertTrue(e instanceof EmulatorNotEnabledException);
                assertEquals(message, e.getMessage());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
