package pojo.PojoPlaceDetalis;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the place details request.
 */
public class PlaceDetailsData {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }
}
