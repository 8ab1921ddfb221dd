/*
 * Drives GDMapEventEmitter and the screens it starts under Robolectric. show with type 1 opens
 * LocationSelectedActivity for a result, show with type 2 opens NaviRouteActivity, and
 * currentLocation settles a promise from a location. Each test grants fine location, builds a
 * resumed context and a new module, and shares one RecordingPromise that the module settles.
 * Locations go in through the shadow LocationManager, and the main looper is idled after each step
 * so posted callbacks and search results land before the assertions.
 */
package com.welranex.capp.gd_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.welranex.capp.Host;
import com.welranex.capp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GDMapEventEmitterTest {

    private ReactApplicationContext reactContext;
    private GDMapEventEmitter module;
    /**
     * JUnit builds a new instance per test, so each test starts with an unsettled promise.
     */
    private final Host.RecordingPromise promise = new Host.RecordingPromise();

    @Before
    public void setUp() {
        // Fine location is granted on the application before the module or any screen asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        reactContext = Host.resumedContext();
        module = new GDMapEventEmitter(reactContext);
    }

    @Test
    public void pickingARowResolvesTheShownPromiseWithItsAddress() {
        // The picker is built from the intent that show started, then a location near the given
        // coordinates is fed in; the list is expected to fill from it.
        LocationSelectedActivity screen = showAddressPicker();
        fix(32.0417, 118.7843);
        ListView list = screen.findViewById(R.id.lv_poi_result);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("新街口", ((PoiItem) list.getItemAtPosition(0)).getTitle());
        // Only the first row of the nearby list shows the my_locarion mark, and later rows hide
        // it.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.my_locarion).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.my_locarion).getVisibility());

        // A row click is expected to resolve the promise with text, address, coordinates and
        // region names, and to finish the screen.
        list.performItemClick(row(list, 0), 0, 0);
        ReadableMap picked = (ReadableMap) promise.value;
        assertEquals("新街口", picked.getString("text"));
        assertEquals("中山南路1号", picked.getString("address"));
        // The 1e-9 tolerance means the coordinates have to come back as given, not rounded.
        assertEquals(32.0417, picked.getDouble("latitude"), 1e-9);
        assertEquals(118.7843, picked.getDouble("longitude"), 1e-9);
        assertEquals("江苏省", picked.getString("province"));
        assertEquals("南京市", picked.getString("city"));
        assertEquals("秦淮区", picked.getString("district"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void typingSearchesTheFixCityAndClearingEmptiesTheBox() {
        LocationSelectedActivity screen = showAddressPicker();
        fix(32.0417, 118.7843);
        EditText box = screen.findViewById(R.id.edit_text);
        ListView list = screen.findViewById(R.id.lv_poi_result);
        View notFound = screen.findViewById(R.id.not_found);

        // Typing starts a search expected to stay within the city of the current location. idle
        // lets the result arrive.
        box.setText("南京");
        idle();
        assertTrue(list.getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            PoiItem item = (PoiItem) list.getItemAtPosition(i);
            assertTrue(item.getTitle().contains("南京"));
            assertEquals("南京市", item.getCityName());
        }
        // Search results hide the location mark even on the first row, unlike the nearby list.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.my_locarion).getVisibility());

        // A text with no results shows not_found and makes the list INVISIBLE, not GONE.
        box.setText("没有这个地方");
        idle();
        assertEquals(View.VISIBLE, notFound.getVisibility());
        assertEquals(View.INVISIBLE, list.getVisibility());

        // The clear button empties the box at once. After idling, the list is back and not_found
        // is hidden.
        screen.findViewById(R.id.clear).performClick();
        assertEquals("", box.getText().toString());
        idle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, notFound.getVisibility());
    }

    @Test
    public void touchingTheMapHidesTheListAndBackCloses() {
        LocationSelectedActivity screen = showAddressPicker();
        fix(32.0417, 118.7843);
        long now = SystemClock.uptimeMillis();
        // A bare touch down on the map is expected to hide both the list and not_found.
        screen.findViewById(R.id.map).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.lv_poi_result).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.not_found).getVisibility());

        // Back, by the button or by onBackPressed, is expected to reject the promise with code
        // "cancel" and finish the screen.
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("cancel", promise.code);

        // Resetting the code makes the next assertion prove that the second screen rejected as
        // well.
        promise.code = null;
        LocationSelectedActivity again = showAddressPicker();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals("cancel", promise.code);
        // A cancelled pick never resolves, so value stays null.
        assertNull(promise.value);
    }

    @Test
    public void aFailedReverseGeocodeKeepsTheCityAndSearchesNearby() {
        LocationSelectedActivity screen = showAddressPicker();
        fix(32.0417, 118.7843);
        // The reverse-geocode callback is called directly with a null result and a non-success
        // code. The screen is expected to keep the city it already has and still list nearby
        // places.
        screen.onRegeocodeSearched(null, 1802);
        idle();
        PoiItem first = (PoiItem) screen.<ListView>findViewById(R.id.lv_poi_result).getItemAtPosition(0);
        assertEquals("新街口", first.getTitle());
        assertEquals("南京市", first.getCityName());
    }

    @Test
    public void aFixAtZeroToastsAndMovesToTheFallbackPoint() {
        LocationSelectedActivity screen = showAddressPicker();
        // A location with latitude 0 is expected to bring up the toast, move the camera to 32.04,
        // 118.78 and leave the list empty.
        fix(0.0, 118.7843);
        assertEquals("定位失败，请检查定位设置", ShadowToast.getTextOfLatestToast());
        LatLng target = ((MapView) screen.findViewById(R.id.map)).getMap().getCameraPosition().target;
        assertEquals(32.04, target.latitude, 1e-9);
        assertEquals(118.78, target.longitude, 1e-9);
        assertEquals(0, ((ListView) screen.findViewById(R.id.lv_poi_result)).getCount());
    }

    @Test
    public void showTypeTwoOpensTheRouteOnTheCoordinate() {
        WritableMap coordinate = Arguments.createMap();
        coordinate.putDouble("latitude", 31.2397);
        coordinate.putDouble("longitude", 121.4998);
        WritableMap option = Arguments.createMap();
        option.putInt("type", 2);
        option.putMap("coordinate", coordinate);
        // Type 2 takes the "coordinate" map and is expected to start NaviRouteActivity with it.
        module.show(option, promise);

        Intent intent = shadowOf(reactContext.getCurrentActivity()).getNextStartedActivity();
        assertEquals(NaviRouteActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is used to build the route screen, as the system would launch it.
        NaviRouteActivity route = Robolectric.buildActivity(NaviRouteActivity.class, intent).setup().get();
        MapView map = route.findViewById(R.id.map);
        assertEquals(31.2397, map.getMap().getCameraPosition().target.latitude, 1e-9);
        // The marker is the first one on screen, and its longitude has to match the coordinate
        // passed in.
        assertEquals(121.4998, map.getMap().getMapScreenMarkers().get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void currentLocationResolvesTheAddressOfAFix() {
        // currentLocation is called before any location exists. idle lets it start, and then the
        // location arrives and the promise resolves with the geocoded address.
        module.currentLocation(promise);
        idle();
        fix(31.2398, 121.4997);
        ReadableMap location = (ReadableMap) promise.value;
        assertEquals("上海市", location.getString("city"));
        assertEquals("浦东新区", location.getString("district"));
        assertEquals("上海市上海市浦东新区世纪大道1号", location.getString("address"));
        assertEquals(31.2398, location.getDouble("latitude"), 1e-9);
    }

    @Test
    public void currentLocationRejectsWhenNoFixComes() {
        module.currentLocation(promise);
        idle();
        // Twenty seconds of looper time with no location have to be enough for the module to
        // reject with code "201".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("201", promise.code);
        assertNull(promise.value);
    }

    /**
     * Opens the picker the way JavaScript would and checks that show used
     * CHOOSEADDRESS_REQUEST_CODE.
     */
    private LocationSelectedActivity showAddressPicker() {
        WritableMap option = Arguments.createMap();
        option.putInt("type", 1);
        module.show(option, promise);
        ShadowActivity.IntentForResult started = shadowOf(reactContext.getCurrentActivity()).getNextStartedActivityForResult();
        assertEquals(GDMapEventEmitter.CHOOSEADDRESS_REQUEST_CODE, started.requestCode);
        // setup takes the screen through create, start and resume before any location is fed in.
        return Robolectric.buildActivity(LocationSelectedActivity.class, started.intent).setup().get();
    }

    private static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow hands the location to every registered listener, and idle then runs whatever
        // they posted.
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row from the adapter, so it reflects the current data without any layout
        // pass.
        return list.getAdapter().getView(position, null, list);
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
