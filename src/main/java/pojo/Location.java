/*
 * Gson model of a latitude and longitude pair; both are boxed Doubles and stay null when the
 * answer omits them.
 */
package pojo;

import com.google.gson.annotations.SerializedName;

public class Location {

    @SerializedName("lat")
    private Double lat;
    @SerializedName("lng")
    private Double lng;

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
