/*
 * These tests read EGAIS documents given as text with one Simple XML Persister and check their
 * fields. They then write the documents back and read the written text again, so a field that
 * fails to survive serialization shows up in the second check. The waybill and the rests reply are
 * checked by shared helpers that run on both the first and the second read. The cheque answer is
 * only read, in its two shapes.
 */
package com.melrinia.cashdesk.egais.simplexml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrinia.cashdesk.egais.simplexml.replyrests_v2.ReplyRestsResponseV2;
import com.melrinia.cashdesk.egais.simplexml.replyrests_v2.StockPositionTypeV2;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle_v2.PositionType;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle_v2.TtnSingleV2;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle_v2.WayBillTypeV2;

import java.io.StringWriter;
import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

/**
 * EGAIS documents as the UTM hands them over, read and written again with the serializer the UTM
 * requests use (same prolog, strict reading).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EgaisXmlTest {

    /**
     * Written text starts with this prolog string exactly as given. Persister.read(Class, String)
     * reads strictly, so an element missing from the bean classes makes reading throw.
     */
    private final Serializer serializer = new Persister(new Format("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>"));

    /**
     * The same organization block is used for shipper, consignee and producer, so all three carry
     * one INN; only the shipper's is checked.
     */
    private static final String UL = "<oref:UL><oref:ClientRegId>010000000002</oref:ClientRegId>"
            + "<oref:FullName>ООО Поставщик</oref:FullName><oref:ShortName>Поставщик</oref:ShortName>"
            + "<oref:INN>7700000001</oref:INN><oref:KPP>770001001</oref:KPP><oref:address><oref:Country>643</oref:Country>"
            + "<oref:RegionCode>77</oref:RegionCode><oref:description>Москва, ул. Садовая, 1</oref:description></oref:address></oref:UL>";

    /**
     * One waybill with a single position that has both inform references and no mark information.
     */
    private static final String WAYBILL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<ns:Documents Version=\"1.0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
            + " xmlns:ns=\"http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01\" xmlns:c=\"http://fsrar.ru/WEGAIS/Common\""
            + " xmlns:oref=\"http://fsrar.ru/WEGAIS/ClientRef_v2\" xmlns:pref=\"http://fsrar.ru/WEGAIS/ProductRef_v2\""
            + " xmlns:wb=\"http://fsrar.ru/WEGAIS/TTNSingle_v2\">"
            + "<ns:Owner><ns:FSRAR_ID>030000000001</ns:FSRAR_ID></ns:Owner>"
            + "<ns:Document><ns:WayBill_v2><wb:Identity>42</wb:Identity>"
            + "<wb:Header><wb:NUMBER>ТН-17</wb:NUMBER><wb:Date>2026-12-01</wb:Date><wb:ShippingDate>2026-12-01</wb:ShippingDate>"
            + "<wb:Type>WBInvoiceFromMe</wb:Type><wb:Shipper>" + UL + "</wb:Shipper><wb:Consignee>" + UL + "</wb:Consignee>"
            + "<wb:Base>Договор 5</wb:Base></wb:Header>"
            + "<wb:Content><wb:Position><wb:Identity>1</wb:Identity>"
            + "<wb:Product><pref:Type>АП</pref:Type><pref:FullName>Водка \"Северная\"</pref:FullName>"
            + "<pref:AlcCode>0000000000012345</pref:AlcCode><pref:Capacity>0.5000</pref:Capacity>"
            + "<pref:AlcVolume>40.000</pref:AlcVolume><pref:ProductVCode>200</pref:ProductVCode>"
            + "<pref:Producer>" + UL + "</pref:Producer></wb:Product>"
            + "<wb:Quantity>6</wb:Quantity><wb:Price>350.00</wb:Price>"
            + "<wb:InformF1><pref:RegId>FA-000000001</pref:RegId></wb:InformF1>"
            + "<wb:InformF2><pref:F2RegId>FB-000000001</pref:F2RegId></wb:InformF2>"
            + "</wb:Position></wb:Content></ns:WayBill_v2></ns:Document></ns:Documents>";

    /**
     * Two stock positions: the first is complete, while the second has only a quantity and an
     * InformF2RegId, with no product and no InformF1RegId.
     */
    private static final String RESTS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<ns:Documents Version=\"1.0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
            + " xmlns:ns=\"http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01\" xmlns:oref=\"http://fsrar.ru/WEGAIS/ClientRef_v2\""
            + " xmlns:rst=\"http://fsrar.ru/WEGAIS/ReplyRests_v2\" xmlns:pref=\"http://fsrar.ru/WEGAIS/ProductRef_v2\">"
            + "<ns:Owner><ns:FSRAR_ID>030000000001</ns:FSRAR_ID></ns:Owner>"
            + "<ns:Document><ns:ReplyRests_v2><rst:RestsDate>2026-12-16T10:00:00</rst:RestsDate><rst:Products>"
            + "<rst:StockPosition><rst:Quantity>12.0000</rst:Quantity><rst:InformF1RegId>FA-000000001</rst:InformF1RegId>"
            + "<rst:InformF2RegId>FB-000000001</rst:InformF2RegId><rst:Product><pref:Type>АП</pref:Type>"
            + "<pref:FullName>Водка</pref:FullName><pref:AlcCode>0000000000012345</pref:AlcCode>"
            + "<pref:Capacity>0.5000</pref:Capacity><pref:AlcVolume>40.000</pref:AlcVolume>"
            + "<pref:ProductVCode>200</pref:ProductVCode></rst:Product></rst:StockPosition>"
            + "<rst:StockPosition><rst:Quantity>3.0000</rst:Quantity><rst:InformF2RegId>FB-000000002</rst:InformF2RegId>"
            + "</rst:StockPosition></rst:Products></ns:ReplyRests_v2></ns:Document></ns:Documents>";

    /**
     * The serializer writes into a StringWriter so the result can be searched as text and read
     * again.
     */
    private String write(Object document) throws Exception {
        StringWriter out = new StringWriter();
        serializer.write(document, out);
        return out.toString();
    }

    @Test
    public void waybillReadWrittenAndReadAgain() throws Exception {
        TtnSingleV2 read = serializer.read(TtnSingleV2.class, WAYBILL);
        checkWaybill(read);

        String xml = write(read);
        // Substring checks show the output keeps the same namespace prefixes as the input, not
        // just the same values.
        assertTrue(xml, xml.contains("<ns:FSRAR_ID>030000000001</ns:FSRAR_ID>"));
        assertTrue(xml, xml.contains("<wb:Identity>42</wb:Identity>"));
        assertTrue(xml, xml.contains("<pref:F2RegId>FB-000000001</pref:F2RegId>"));
        // The written text must read back into the same field values as the original text.
        checkWaybill(serializer.read(TtnSingleV2.class, xml));
    }

    private void checkWaybill(TtnSingleV2 ttn) {
        assertEquals("030000000001", ttn.getOwner().getFsrar());
        WayBillTypeV2 waybill = ttn.getDocument().getWayBillTypeV2();
        assertEquals("42", waybill.getIdentity());
        assertEquals("ТН-17", waybill.getHeader().getNumber());
        assertEquals("7700000001", waybill.getHeader().getShipper().getUl().getInn());
        PositionType position = waybill.getContent().getPosition().get(0);
        // BigDecimal equality includes scale, so the quantity must stay "6" and the capacity
        // "0.5000"; "0.5" would fail.
        assertEquals(new BigDecimal("6"), position.getQuantity());
        assertEquals(new BigDecimal("0.5000"), position.getProduct().getCapacity());
        // The escaped quotes in the element text come back as plain quote characters.
        assertEquals("Водка \"Северная\"", position.getProduct().getFullName());
        assertEquals("FA-000000001", position.getInformF1().getRegId());
        assertEquals("FB-000000001", position.getInformF2().getF2RegId());
        // The waybill has no mark information, so the field stays null.
        assertNull(position.getInformF2().getMarkInfo());
    }

    @Test
    public void restsReplyReadWrittenAndReadAgain() throws Exception {
        ReplyRestsResponseV2 read = serializer.read(ReplyRestsResponseV2.class, RESTS);
        checkRests(read);
        String xml = write(read);
        assertTrue(xml, xml.contains("<rst:InformF2RegId>FB-000000002</rst:InformF2RegId>"));
        checkRests(serializer.read(ReplyRestsResponseV2.class, xml));
    }

    private void checkRests(ReplyRestsResponseV2 rests) {
        ReplyRestsResponseV2.Document.ReplyRestsV2 reply = rests.getDocument().getReplyRests();
        // The rests date is kept as the original string, not parsed.
        assertEquals("2026-12-16T10:00:00", reply.getRestsDate());
        StockPositionTypeV2 first = reply.getProducts().getStockPosition().get(0);
        assertEquals(new BigDecimal("12.0000"), first.getQuantity());
        assertEquals("0000000000012345", first.getProduct().getAlcCode());
        StockPositionTypeV2 second = reply.getProducts().getStockPosition().get(1);
        // A position without a Product element reads as null, and writing it back must not add
        // one.
        assertNull(second.getProduct());
        assertEquals("FB-000000002", second.getInformF2RegId());
    }

    @Test
    public void utmChequeAnswerCarriesUrlSignOrError() throws Exception {
        // The root A holds url and sign on success and error on failure, with ver in both shapes.
        ChequeResponse ok = serializer.read(ChequeResponse.class,
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><A><url>https://check.example/?id=1</url><sign>AB12</sign><ver>2</ver></A>");
        assertEquals("https://check.example/?id=1", ok.getUrl());
        assertEquals("AB12", ok.getSign());
        assertNull(ok.getError());
        // Strict reading still accepts the error shape, so url and sign must be optional in
        // ChequeResponse.
        ChequeResponse failed = serializer.read(ChequeResponse.class,
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><A><error>Неверная подпись</error><ver>2</ver></A>");
        assertEquals("Неверная подпись", failed.getError());
        // Elements absent from the answer read as null, so callers can tell the two shapes apart
        // by checking for null.
        assertNull(failed.getUrl());
    }
}
