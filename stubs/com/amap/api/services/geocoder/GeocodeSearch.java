// Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), which no registry serves: it holds no geocoding data.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/** Geocoder. Without data, every query is answered (code 0, on the main thread) with no match. */
public class GeocodeSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(
                            new GeocodeResult(query, new ArrayList<GeocodeAddress>()), 0);
                }
            }
        });
    }

    /** Receiver of geocode answers. */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
