/*
 * A county with its city name and position as Gson reads it, including in the list from
 * CountyResponse.
 */
package com.selnovia.wanyemarket.bean.cache;

import java.io.Serializable;

/** A county the shop serves, with its city and position; the chosen one is cached under "COUNTY". */
public class County implements Serializable {
    private String id;
    private String name;
    private String city_name;
    /**
     * lat and lng are 0 when absent, as in the empty County that getCounty returns before any
     * choice, so test the id, not the position, to tell whether a county is set.
     */
    private double lat;
    private double lng;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCity_name() {
        return city_name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
