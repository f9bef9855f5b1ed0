package util;

import android.os.Environment;

public class AppConstant {

    /**
     * Both paths are built once, when the class loads; the camera path is a subfolder of
     * PATH_TEMP.
     */
    public static final String PATH_TEMP_CAMERA = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            +"/AppStorage/Temp/Camera";
    public static final String PATH_TEMP = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            +"/AppStorage/Temp";


    /**
     * Base address of the Google web services, read once from the system property
     * "nearbyme.google.api"; the endpoints of the screens are built from it.
     */
    public static final String GOOGLE_API_BASE = System.getProperty("nearbyme.google.api", "https://maps.googleapis.com");

    public static final String API_URL_M_APP = "http://www.api-host.example/mapp";
    /*Get*/
    public static final String M_GET =  "GET";
    /*Post*/
    public static final String M_POST =  "POST";


}
