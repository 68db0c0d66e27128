/*
 * Holds an address and joins its parts into one comma-separated line through toString.
 */
package com.melrinia.cashdesk.client.bean;

public class AddressResponse {
    private String index;
    /**
     * Primitive, so it reads 0 when never set.
     */
    private int regionCode;
    private AddressNameTypeResponse region;
    private AddressNameTypeResponse city;
    private AddressNameTypeResponse street;
    private AddressNameTypeResponse locality;
    private String house;
    private String housing;
    private String apartment;

    /**
     * Appends index, region type and name, street type and name, house, housing and apartment in
     * that order, skipping each part PlaintUtils.isEmpty reports as empty; city, locality and
     * regionCode do not appear. Example: index "101000", region type "reg." with name "North", no
     * street, house "5", apartment "12" gives "101000, reg. North, 5, 12".
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();

        // With an empty index the text starts with ", ", since every later part brings its own
        // separator.
        if (!PlaintUtils.isEmpty(index)) {
            buf.append(index);
        }

        // A type is preceded by ", " and a name by one space, so a name without a type joins the
        // previous part with a space alone, as in "101000 North".
        if (region != null) {
            if (!PlaintUtils.isEmpty(region.getType())) {
                buf.append(", ").append(region.getType());
            }
            if (!PlaintUtils.isEmpty(region.getName())) {
                buf.append(" ").append(region.getName());
            }
        }

        if (street != null) {
            if (!PlaintUtils.isEmpty(street.getType())) {
                buf.append(", ").append(street.getType());
            }
            if (!PlaintUtils.isEmpty(street.getName())) {
                buf.append(" ").append(street.getName());
            }
        }

        if (!PlaintUtils.isEmpty(house)) {
            buf.append(", ").append(house);
        }

        if (!PlaintUtils.isEmpty(housing)) {
            buf.append(", ").append(housing);
        }

        if (!PlaintUtils.isEmpty(apartment)) {
            buf.append(", ").append(apartment);
        }

        return buf.toString();
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(int regionCode) {
        this.regionCode = regionCode;
    }

    public AddressNameTypeResponse getRegion() {
        return region;
    }

    public void setRegion(AddressNameTypeResponse region) {
        this.region = region;
    }

    public AddressNameTypeResponse getCity() {
        return city;
    }

    public void setCity(AddressNameTypeResponse city) {
        this.city = city;
    }

    public AddressNameTypeResponse getStreet() {
        return street;
    }

    public void setStreet(AddressNameTypeResponse street) {
        this.street = street;
    }

    public AddressNameTypeResponse getLocality() {
        return locality;
    }

    public void setLocality(AddressNameTypeResponse locality) {
        this.locality = locality;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getHousing() {
        return housing;
    }

    public void setHousing(String housing) {
        this.housing = housing;
    }

    public String getApartment() {
        return apartment;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }
}
