/*
 * Maps one address element of the ClientRef namespace to eleven optional strings, so Simple XML
 * can read it from a document and write it back. The framework fills and reads the private fields
 * directly through the annotations below, and the setters and getters let other code build or
 * inspect an instance between those steps. The class keeps no state beyond these fields and checks
 * no values, so any string, including null, is accepted as given.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "address")
@Default
@Order(elements = {"Country","Index","RegionCode","area","city","place","street","house","building","liter","description"})
public class OrgAddressType implements SimpleXmlMarker {
    // Every element is optional. If an element is absent on read, its field stays null, and a null
    // field is left out when written.
    @Element(name = "Country", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private String country;
    @Element(name = "Index", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private String index;
    @Element(name = "RegionCode", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private String regionCode;
    @Element(name = "area", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private String area;
    @Element(name = "city", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private String city;
    @Element(name="place", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private String place;
    @Element(name = "street", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private String street;
    @Element(name = "house", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private String house;
    @Element(name = "building", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private String building;
    @Element(name = "liter", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private String liter;
    @Element(name = "description", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
    private String description;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setLiter(String liter) {
        this.liter = liter;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCountry() {
        return country;
    }

    public String getIndex() {
        return index;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getPlace() {
        return place;
    }

    public String getStreet() {
        return street;
    }

    public String getHouse() {
        return house;
    }

    public String getBuilding() {
        return building;
    }

    public String getLiter() {
        return liter;
    }

    public String getDescription() {
        return description;
    }
}
