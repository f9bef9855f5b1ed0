/*
 * Retrofit interface whose three asynchronous GET methods all request the relative path "/json",
 * sending their arguments as query parameters and handing the parsed response to the given
 * Callback instead of returning it.
 */
package util;

import pojo.MainMAPData;
import pojo.PlacesSearch.PlacesSerchModel;
import pojo.PojoPlaceDetalis.PlaceDetailsData;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface IApiMethods {

    /*MAP Api*/

    @GET("/json")
    void GetNearPlaces(@Query("location")String location,@Query("radius")String radius , @Query("types")String types, @Query("key")String key,  Callback<MainMAPData> response);

    @GET("/json")
    void GetSearchPlaces(@Query("input")String input,@Query("types")String types,@Query("location")String location,@Query("radius")String radius , @Query("key")String key,  Callback<PlacesSerchModel> response);

    /**
     * Only a place id and key are sent; the reply is parsed into PlaceDetailsData.
     */
    @GET("/json")
    void GetPlacesDetails( @Query("placeid") String placeid, @Query("key") String key, Callback<PlaceDetailsData> response);


}
