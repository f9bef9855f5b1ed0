/*
 * Gson model of the geometry object of a place answer, holding its location.
 */
package pojo;

import com.google.gson.annotations.SerializedName;

public class Geometry {

    @SerializedName("location")
    private Location location;

    public Location getLocation() {
        return location;
    }
}
