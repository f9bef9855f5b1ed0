package pojo.PojoPlaceDetalis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One place with its details, as the tabs of PlacesDetalisWithTab show it: the nearby search's
 * place with its address, phone, website and reviews.
 */
public class Result extends pojo.Result {

    @SerializedName("formatted_address")
    private String formattedAddress;
    @SerializedName("formatted_phone_number")
    private String formattedPhoneNumber;
    @SerializedName("website")
    private String website;
    @SerializedName("reviews")
    private List<Review> reviews;

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getFormattedPhoneNumber() {
        return formattedPhoneNumber;
    }

    public String getWebsite() {
        return website;
    }

    public List<Review> getReviews() {
        return reviews;
    }
}
