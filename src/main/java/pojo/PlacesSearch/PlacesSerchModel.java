/*
 * Gson model of the autocomplete answer; if the predictions key is missing, the initial empty list
 * remains, and AutoCompletePlaces then reports no places found.
 */
package pojo.PlacesSearch;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the place autocomplete request.
 */
public class PlacesSerchModel {

    @SerializedName("predictions")
    private List<Prediction> predictions = new ArrayList<Prediction>();

    public List<Prediction> getPredictions() {
        return predictions;
    }
}
