package pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OpeningHours {

    @SerializedName("open_now")
    private Boolean openNow;
    /**
     * One line a weekday, such as "Monday: 9:00 AM – 5:00 PM"; only the details answer has them.
     */
    @SerializedName("weekday_text")
    private List<String> weekdayText;

    public Boolean getOpenNow() {
        return openNow;
    }

    public List<String> getWeekdayText() {
        return weekdayText;
    }
}
