// Stand-in for AMap's GeocodeResult (AMap's search SDK is not available here): the result of a
// forward geocode, which the code never asks for.
package com.amap.api.services.geocoder;

/**
 * Empty here; AMap's holds the found addresses and the query.
 */
public class GeocodeResult {
}
