package pojo.PojoPlaceDetalis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import pojo.Geometry;
import pojo.OpeningHours;

/**
 * One place with its details, as the tabs of PlacesDetalisWithTab show it.
 */
public class Result {

    @SerializedName("name")
    private String name;
    @SerializedName("formatted_address")
    private String formattedAddress;
    @SerializedName("formatted_phone_number")
    private String formattedPhoneNumber;
    @SerializedName("website")
    private String website;
    @SerializedName("rating")
    private Double rating;
    @SerializedName("geometry")
    private Geometry geometry;
    @SerializedName("opening_hours")
    private OpeningHours openingHours;
    @SerializedName("reviews")
    private List<Review> reviews;

    public String getName() {
        return name;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getFormattedPhoneNumber() {
        return formattedPhoneNumber;
    }

    public String getWebsite() {
        return website;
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

    public List<Review> getReviews() {
        return reviews;
    }
}
