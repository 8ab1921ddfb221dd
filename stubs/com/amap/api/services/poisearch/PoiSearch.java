// Stand-in for AMap's PoiSearch (AMap's geo servers are not available here). It answers from
// places.csv: places of the query's types whose names hold the key, in the query's city and
// inside the bound, nearest first when the bound asks for it, one page at a time, on the main
// looper with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public String getQueryString() {
            return queryString;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.isDistanceSort = isDistanceSort;
        }
    }

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context goes unused here; AMap's PoiSearch needs it to reach its servers.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        List<String> types = Arrays.asList(q.category.split("\\|"));
        ArrayList<PoiItem> found = new ArrayList<>();
        Set<String> otherCities = new LinkedHashSet<>();
        for (PoiItem place : Places.all()) {
            if (!(q.category.isEmpty() || types.contains(place.getTypeDes())) || !place.getTitle().contains(q.queryString)) {
                continue;
            }
            if (!q.city.isEmpty() && !q.city.equals(place.getCityName())) {
                otherCities.add(place.getCityName());
            } else if (b == null || Places.distance(b.center, place.getLatLonPoint()) <= b.radiusInMeters) {
                found.add(place);
            }
        }
        if (b != null && b.isDistanceSort) {
            found.sort(Comparator.comparingDouble(place -> Places.distance(b.center, place.getLatLonPoint())));
        }
        int from = Math.min(q.pageNum * q.pageSize, found.size());
        final PoiResult result = new PoiResult(q, new ArrayList<>(found.subList(from, Math.min(from + q.pageSize, found.size()))),
                new ArrayList<>(otherCities));
        final OnPoiSearchListener target = listener;
        // The listener always gets 1000, AMap's success code; no search here ever fails or reports
        // a network error.
        new Handler(Looper.getMainLooper()).post(() -> target.onPoiSearched(result, 1000));
    }
}
