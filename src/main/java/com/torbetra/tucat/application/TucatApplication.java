package com.torbetra.tucat.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: initialises Universal-Image-Loader before any screen displays an image.
 */
public class TucatApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any ImageLoader.displayImage call, so it is done here before any
        // Activity exists. createDefault uses the library's default settings.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
