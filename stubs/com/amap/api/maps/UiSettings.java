// Stand-in for AMap's UiSettings (AMap's native map renderer is not available here): the map's
// controls, none of which the code sets.
package com.amap.api.maps;

/**
 * No settings here; the library's class toggles zoom, compass and gesture controls.
 */
public class UiSettings {
}
