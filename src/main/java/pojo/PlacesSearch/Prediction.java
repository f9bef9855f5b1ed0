/*
 * Gson model of one autocomplete match; AutoCompletePlaces passes both its description and its
 * placeId to PlacesDetalisWithTab.navigate when the match is tapped.
 */
package pojo.PlacesSearch;

import com.google.gson.annotations.SerializedName;

public class Prediction {

    @SerializedName("description")
    private String description;
    @SerializedName("place_id")
    private String placeId;

    public String getDescription() {
        return description;
    }

    public String getPlaceId() {
        return placeId;
    }
}
