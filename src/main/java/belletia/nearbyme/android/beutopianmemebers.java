package belletia.nearbyme.android;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application class named in the manifest. It holds the image loader that the screens and
 * adapters share.
 */
public class beutopianmemebers extends Application {

    /**
     * Sets up Universal Image Loader on the first call; later calls return the same loader.
     */
    public ImageLoader getImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }
        return imageLoader;
    }
}
