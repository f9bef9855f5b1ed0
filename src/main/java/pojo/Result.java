/*
 * Gson model of one place from the nearby search answer; pojo.PojoPlaceDetalis.Result extends it
 * with the details fields, so the same getters serve both answers.
 */
package pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One place of the nearby search.
 */
public class Result {

    @SerializedName("place_id")
    private String placeId;
    @SerializedName("name")
    private String name;
    @SerializedName("vicinity")
    private String vicinity;
    /**
     * Null when the place has no rating; PlacesAbout checks for that before using it.
     */
    @SerializedName("rating")
    private Double rating;
    @SerializedName("geometry")
    private Geometry geometry;
    @SerializedName("opening_hours")
    private OpeningHours openingHours;

    public String getPlaceId() {
        return placeId;
    }

    public String getName() {
        return name;
    }

    public String getVicinity() {
        return vicinity;
    }

    public Double getRating() {
        return rating;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public OpeningHours getOpeningHours() {
        return openingHours;
    }
}
