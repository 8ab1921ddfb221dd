// Stand-in for AMap's PoiResult (AMap's search SDK is not available here): one page of places
// found for a query.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {

    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;
    private final List<String> suggestionCities;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, List<String> suggestionCities) {
        this.query = query;
        this.pois = pois;
        this.suggestionCities = suggestionCities;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    /**
     * No page count here, unlike AMap's getPageCount; only a short page marks the end.
     */
    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    /** Other cities whose places hold the key. */
    public List<String> getSearchSuggestionCitys() {
        return suggestionCities;
    }
}
