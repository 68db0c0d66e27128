/*
 * Holds the transport block of a TTNSingle_v2 waybill header as ten optional text elements, each
 * bound to the TTNSingle_v2 namespace. WayBillTypeV2.Header refers to it through its Transport
 * field. All values are plain strings with no parsing or checking. An element missing from parsed
 * XML therefore reads back as null.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class TransportType implements SimpleXmlMarker {

    @Element(name = "TRAN_TYPE", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private String trantype;

    @Element(name = "TRAN_COMPANY", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private String trancompany;

    @Element(name = "TRAN_CAR", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private String trancar;

    @Element(name = "TRAN_TRAILER", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private String trantrailer;

    @Element(name = "TRAN_CUSTOMER", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private String trancustomer;

    @Element(name = "TRAN_DRIVER", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private String trandriver;

    @Element(name = "TRAN_LOADPOINT", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private String tranloadpoint;

    @Element(name = "TRAN_UNLOADPOINT", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private String tranunloadpoint;

    @Element(name = "TRAN_REDIRECT", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private String tranredirect;

    @Element(name = "TRAN_FORWARDER", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    private String tranforwarder;

    /**
     * Setters store the raw string unchanged; a null value marks the optional element as not set.
     */
    public void setTrantype(String trantype) {
        this.trantype = trantype;
    }

    public void setTrancompany(String trancompany) {
        this.trancompany = trancompany;
    }

    public void setTrancar(String trancar) {
        this.trancar = trancar;
    }

    public void setTrantrailer(String trantrailer) {
        this.trantrailer = trantrailer;
    }

    public void setTrancustomer(String trancustomer) {
        this.trancustomer = trancustomer;
    }

    public void setTrandriver(String trandriver) {
        this.trandriver = trandriver;
    }

    public void setTranloadpoint(String tranloadpoint) {
        this.tranloadpoint = tranloadpoint;
    }

    public void setTranunloadpoint(String tranunloadpoint) {
        this.tranunloadpoint = tranunloadpoint;
    }

    public void setTranredirect(String tranredirect) {
        this.tranredirect = tranredirect;
    }

    public void setTranforwarder(String tranforwarder) {
        this.tranforwarder = tranforwarder;
    }

    /**
     * Getters return the stored string as is, or null for any element that was absent when the XML
     * was read.
     */
    public String getTrantype() {
        return trantype;
    }

    public String getTrancompany() {
        return trancompany;
    }

    public String getTrancar() {
        return trancar;
    }

    public String getTrantrailer() {
        return trantrailer;
    }

    public String getTrancustomer() {
        return trancustomer;
    }

    public String getTrandriver() {
        return trandriver;
    }

    public String getTranloadpoint() {
        return tranloadpoint;
    }

    public String getTranunloadpoint() {
        return tranunloadpoint;
    }

    public String getTranredirect() {
        return tranredirect;
    }

    public String getTranforwarder() {
        return tranforwarder;
    }

}
