// Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), which no registry serves: it knows only the centres of the app's cities.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Geocoder. A query naming one of the cities the app offers (assets/city.txt), with or without 市, is answered (code 0,
 * on the main thread) with its centre; any other name with no match.
 */
public class GeocodeSearch {

    private static final Map<String, LatLonPoint> CENTRES = new HashMap<>();

    static {
        centre("北京市", 39.9042, 116.4074);
        centre("上海市", 31.2304, 121.4737);
        centre("天津市", 39.0842, 117.2009);
        centre("重庆市", 29.5630, 106.5516);
        centre("广州市", 23.1291, 113.2644);
        centre("深圳市", 22.5431, 114.0579);
        centre("杭州市", 30.2741, 120.1551);
        centre("南京市", 32.0603, 118.7969);
        centre("苏州市", 31.2990, 120.5853);
        centre("成都市", 30.5728, 104.0668);
        centre("武汉市", 30.5928, 114.3055);
        centre("西安市", 34.3416, 108.9398);
        centre("长沙市", 28.2282, 112.9388);
        centre("厦门市", 24.4798, 118.0894);
        centre("青岛市", 36.0671, 120.3826);
        centre("大连市", 38.9140, 121.6147);
        centre("昆明市", 25.0389, 102.7183);
        centre("桂林市", 25.2736, 110.2900);
        centre("三亚市", 18.2528, 109.5119);
        centre("哈尔滨市", 45.8038, 126.5350);
    }

    private static void centre(String city, double lat, double lon) {
        CENTRES.put(city, new LatLonPoint(lat, lon));
    }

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
                List<GeocodeAddress> matches = new ArrayList<GeocodeAddress>();
                LatLonPoint centre = CENTRES.get(query.getLocationName().replaceAll("市$", "") + "市");
                if (centre != null) {
                    matches.add(new GeocodeAddress(centre));
                }
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(query, matches), 0);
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
