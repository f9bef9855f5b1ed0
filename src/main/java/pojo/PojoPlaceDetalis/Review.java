/*
 * Gson model of one review in the place details answer, with the same eight fields that the
 * PlacesReviewsData constructor takes, in the same order. Rating and time are boxed Integers, so a
 * missing value comes through as null rather than 0.
 */
package pojo.PojoPlaceDetalis;

import com.google.gson.annotations.SerializedName;

public class Review {

    @SerializedName("author_name")
    private String authorName;
    @SerializedName("author_url")
    private String authorUrl;
    @SerializedName("language")
    private String language;
    @SerializedName("profile_photo_url")
    private String profilePhotoUrl;
    @SerializedName("rating")
    private Integer rating;
    @SerializedName("relative_time_description")
    private String relativeTimeDescription;
    @SerializedName("text")
    private String text;
    @SerializedName("time")
    private Integer time;

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public String getLanguage() {
        return language;
    }

    public String getProfilePhotoUrl() {
        return profilePhotoUrl;
    }

    public Integer getRating() {
        return rating;
    }

    public String getRelativeTimeDescription() {
        return relativeTimeDescription;
    }

    public String getText() {
        return text;
    }

    public Integer getTime() {
        return time;
    }
}
