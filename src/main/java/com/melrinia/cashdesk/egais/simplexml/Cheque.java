/*
 * Maps a Cheque XML element for the Simple XML library, with header values as attributes and each
 * item as an inline Bottle child element. Callers fill it through setters or read it after
 * deserialization. getBottle creates the item list on demand, so bottles can be appended without
 * calling setBottle first.
 */
package com.melrinia.cashdesk.egais.simplexml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(name = "Cheque")
public class Cheque implements SimpleXmlMarker {

    /**
     * Inline, so each Bottle is written directly under Cheque without a wrapper element; the union
     * lists only the Bottle type.
     */
    @ElementListUnion(value = {
            @ElementList(entry = "Bottle", type = Bottle.class, inline = true)
    })
    private List<Bottle> bottle;
    /**
     * Required by default, so reading a Cheque without this attribute fails.
     */
    @Attribute
    private String inn;
    /**
     * The one optional attribute: it stays null when absent on read, and a null value is left out
     * on write.
     */
    @Attribute(required = false)
    private String kpp;
    @Attribute()
    private String address;
    @Attribute()
    private String name;
    @Attribute()
    private String kassa;
    /**
     * Boxed Long, so it is null until set or read; the attribute text must parse as a whole
     * number.
     */
    @Attribute()
    private Long shift;
    @Attribute()
    private Long number;
    @Attribute
    private String datetime;

    /**
     * Replaces a null list with an empty ArrayList and stores it, so later calls return that same
     * list and items added through it are kept.
     */
    public List<Bottle> getBottle() {
        if (bottle == null)
            bottle = new ArrayList<>();
        return bottle;
    }

    public void setBottle(List<Bottle> bottle) {
        this.bottle = bottle;
    }

    public String getInn() {
        return inn;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public String getKpp() {
        return kpp;
    }

    public void setKpp(String kpp) {
        this.kpp = kpp;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKassa() {
        return kassa;
    }

    public void setKassa(String kassa) {
        this.kassa = kassa;
    }

    public Long getShift() {
        return shift;
    }

    public void setShift(Long shift) {
        this.shift = shift;
    }

    public Long getNumber() {
        return number;
    }

    public void setNumber(Long number) {
        this.number = number;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    @Override
    public String toString() {
        return "Cheque{" +
                "bottle=" + bottle +
                ", inn='" + inn + '\'' +
                ", kpp='" + kpp + '\'' +
                ", address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", kassa='" + kassa + '\'' +
                ", shift=" + shift +
                ", number=" + number +
                ", datetime='" + datetime + '\'' +
                '}';
    }
}
