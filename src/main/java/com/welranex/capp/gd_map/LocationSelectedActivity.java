/*
 * Lets the user pick an address on an AMap map and returns it through the promise held in
 * GDMapEventEmitter.addressPromise. Each good location fix starts a reverse geocode that sets the
 * search city, then a nearby POI search within 5000 m of the fix. Typing switches to keyword
 * search over the whole city, and clearing the box returns to the nearby search. Search results
 * land in poiItems, which the inner adapter reads directly, and only the response to the latest
 * query is shown. Tapping a row resolves the promise with that POI and closes the screen; leaving
 * by back rejects it.
 */
package com.welranex.capp.gd_map;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.welranex.capp.R;

import java.util.List;

/**
 * The activity is its own listener for map, search, text, scroll and item-click callbacks, so they
 * all share the fields below.
 */
public class LocationSelectedActivity extends Activity implements AMap.OnMyLocationChangeListener ,PoiSearch.OnPoiSearchListener,TextWatcher, GeocodeSearch.OnGeocodeSearchListener,AMap.OnMapTouchListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
  private Context mContext;
  private MapView mMapView = null;
  private AMap aMap;
  private UiSettings mUiSettings;//定义一个UiSettings对象
  private EditText editText;
  private Drawable clearDra;
  private  Drawable  searchDra;
  private MyLocationStyle myLocationStyle;//定义位置风格
  private PoiResult poiResult; // poi返回的结果
  private PoiSearch.Query query;// Poi查询条件类
  private PoiSearch poiSearch;// POI搜索
  /**
   * Replaced by each accepted search response; null before the first one, when the adapter reports
   * zero rows.
   */
  private List<PoiItem> poiItems;// poi数据
  /**
   * Last fix with non-zero coordinates; stays null until one arrives, and while it is null an
   * empty search box shows no list.
   */
  private Location userLocation;
  private ListView listview;
  private LinearLayout notFound;
  /**
   * City passed to every POI query; kept until a reverse geocode succeeds and replaces it.
   */
  private String myCity = "南京市";
  private  BaseAdapter  adapter;




  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_location_selected);
    mContext = this;
    mMapView = findViewById(R.id.map);
    // The MapView needs this onCreate call, and the onResume, onPause, onSaveInstanceState and
    // onDestroy forwards below, to follow the activity lifecycle.
    mMapView.onCreate(savedInstanceState);

    Log.i("ContentValues","onCreate: 初始化 地图界面" + (Looper.getMainLooper()==Looper.myLooper()));

    if (aMap == null) {
      aMap = mMapView.getMap();
      mUiSettings = aMap.getUiSettings();//实例化UiSettings类
    }

    myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
    myLocationStyle.myLocationType(1);//定位蓝点的展示类型
    aMap.setMyLocationStyle(myLocationStyle);
    aMap.setMyLocationEnabled(true);//显示定位蓝点并进行定位

    // Each fix reported here goes to onMyLocationChange, which begins the reverse geocode and,
    // after it, the nearby search.
    aMap.setOnMyLocationChangeListener(this);

    aMap.setOnMapTouchListener(this);

    // 搜索框左侧为搜索图标，右侧为清除图标，清除图标在有输入时才显示
    editText = findViewById(R.id.edit_text);
    // Compound drawables come back as left, top, right, bottom, so indices 0 and 2 are the
    // layout's search and clear icons.
    Drawable[] drawables = editText.getCompoundDrawables();
    searchDra = drawables[0];
    clearDra = drawables[2];
    // The clear icon is hidden at start; afterTextChanged shows it again once there is text.
    editText.setCompoundDrawables(searchDra,null,null,null);
    editText.addTextChangedListener(this);

    notFound = findViewById(R.id.not_found);
    listview = findViewById(R.id.lv_poi_result);
    listview.setOnScrollListener(this);
    // The adapter reads poiItems from this activity, so a new result only needs
    // notifyDataSetChanged to appear.
    adapter = new listAdapter();
    listview.setAdapter(adapter);
    listview.setOnItemClickListener(this);
  }

  @Override
  public void onMyLocationChange(Location location) {
    Log.i("ContentValues","onMyLocationChange: 定位到位置"+ location.getLongitude() +","+ location.getLatitude());
    double lon = location.getLongitude();
    double lat = location.getLatitude();
    // A zero coordinate counts as a failed fix. After the toast the camera moves to a fixed
    // default center, userLocation keeps its old value and no search starts.
    if (lon == 0.0 || lat == 0.0) {
      Toast.makeText(this,"定位失败，请检查定位设置", Toast.LENGTH_SHORT).show();
      LatLng defaultCenter = new LatLng(32.04, 118.78);
      aMap.moveCamera(CameraUpdateFactory.changeLatLng(defaultCenter));
      return;
    }
    // Stored before the geocode so onRegeocodeSearched can start the nearby search around this
    // fix.
    userLocation = location;

    LatLonPoint  lp =  new LatLonPoint(lat,lon);
    geocoderSearch(lp);




  }

  @Override
  public void onTouch(MotionEvent motionEvent) {
    dismissKeyboard(true);

    // Touching the map hides both the result list and the not-found view until the next result or
    // edit shows one again.
    notFound.setVisibility(View.INVISIBLE);
    listview.setVisibility(View.INVISIBLE);

  }

  @Override
  public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    // Only a finger drag hides the keyboard; a fling or the idle state leaves it as it is.
    if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
      dismissKeyboard(true);
    }

  }

  @Override
  public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // getItemAtPosition goes through the adapter's getItem, so this is the poiItems entry at the
    // tapped position.
    PoiItem poi = (PoiItem) adapterView.getItemAtPosition(position);
    Log.i("ContentValues","onItemClick: ");
    String locationName = poi.getTitle();
    String address = poi.getSnippet();
    double lat = poi.getLatLonPoint().getLatitude();
    double lon =  poi.getLatLonPoint().getLongitude();
    String province = poi.getProvinceName();
    String city = poi.getCityName();
    String district = poi.getAdName();

    WritableMap resultMap = Arguments.createMap();
    // Nulls become empty strings; the map has the same keys as currentLocation's result, plus
    // "text" for the POI title.
    resultMap.putString("text", locationName == null? "":locationName);
    resultMap.putString("address", address == null?"":address);
    resultMap.putDouble("latitude", lat);
    resultMap.putDouble("longitude", lon);
    resultMap.putString("province",province == null?"":province);
    resultMap.putString("city",city == null?"":city);
    resultMap.putString("district",district == null?"":district);
    // The promise is settled before finish, so JavaScript gets the pick as the picker closes.
    GDMapEventEmitter.addressPromise.resolve(resultMap);
    finish();
  }

  /**
   * 逆地理编码
   */
  GeocodeSearch  geocoderSearch;
  private void geocoderSearch(LatLonPoint lp){
    // A new GeocodeSearch is made for each fix; its result comes back to onRegeocodeSearched on
    // this activity.
    geocoderSearch = new GeocodeSearch(this);
    geocoderSearch.setOnGeocodeSearchListener(this);
    // 第一个参数表示一个Latlng(经纬度)，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
    RegeocodeQuery query = new RegeocodeQuery(lp, 200, GeocodeSearch.AMAP);
    geocoderSearch.getFromLocationAsyn(query);

  }

  public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
    // Replaces the search city first, so the nearby search that follows uses it. A failed
    // geocode keeps the city that was there.
    if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null) {
      myCity = result.getRegeocodeAddress().getCity();
    }
    // userLocation is set before the geocode starts, so this normally searches around that same
    // fix.
    if (userLocation != null) {
      double lon = userLocation.getLongitude();
      double lat = userLocation.getLatitude();
      LatLonPoint  lp =  new LatLonPoint(lat,lon);

      // A null key selects the nearby mode of searchLocation.
      searchLocation(lp,null);
    }

  }
  public void onGeocodeSearched(GeocodeResult result, int rCode) {

  }

  /**
   * 开始搜索
   */
   public void searchLocation(LatLonPoint lp,String key){
     // Only the first page is ever requested, so with the page size of 40 at most 40 rows are
     // listed.
     int currentPage = 0;
     // Keyword mode searches all these categories; nearby mode below uses a shorter list.
     String type =  "公司企业|汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|道路附属设施|地名地址信息|公共设施";
     if (key == null) {
       // Nearby mode sends an empty keyword and relies on the 5000 m bound set later in this
       // method.
       query = new PoiSearch.Query("", "公司企业|商务住宅|地名地址信息", myCity);// 第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
     }else {
       query = new PoiSearch.Query(key, type, myCity);// 第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
     }
    query.setPageSize(40);// 设置每页最多返回多少条poiitem

    query.setPageNum(currentPage);// 设置查第一页

    // One PoiSearch is created and then reused; later calls only swap its query, and the listener
    // is attached once.
    if (poiSearch == null) {
      poiSearch = new PoiSearch(this, query);
      poiSearch.setOnPoiSearchListener(this);
    }else {
      poiSearch.setQuery(query);// 设置查询条件
    }

    if (lp != null) {
      // The 5000 m bound is set only for nearby searches. Keyword searches pass null for lp and
      // clear the bound that a nearby search left on the reused PoiSearch.
      poiSearch.setBound(new PoiSearch.SearchBound(lp,5000,true));
    }else {
      poiSearch.setBound(null);
    }

    // The response arrives in onPoiSearched, which matches it against the query set here.
    poiSearch.searchPOIAsyn();//异步搜索
  }

  @Override
  public void onPoiItemSearched(PoiItem poiItem, int i) {

  }

  @Override
  public void onPoiSearched(PoiResult result, int rcode) {
    // 1000 is the success code also checked in onRegeocodeSearched; any other code leaves the list
    // as it was.
    if (rcode == 1000) {
      if (result != null && result.getQuery() != null) {// 搜索poi的结果
        // Responses to an older query are dropped. For example, typing "a" then "ab" sends two
        // queries. If "a" answers after "ab" was sent, it no longer equals query and is ignored.
        if (result.getQuery().equals(query)) {// 是否是同一条
          poiResult = result;
          // 取得第一页的poiitem数据，页数从数字0开始
          poiItems = poiResult.getPois();
          // 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
          poiResult.getSearchSuggestionCitys();

          // A successful search with no POIs shows the not-found view instead of an empty list.
          if (poiItems != null && poiItems.size() > 0) {

            listview.setVisibility(View.VISIBLE);
            notFound.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
          }else {
            listview.setVisibility(View.INVISIBLE);
            notFound.setVisibility(View.VISIBLE);
            String qs = query.getQueryString();
            Log.i("ContentValues","onPoiSearched: 展示找不到视图2  "+ qs) ;
          }

        }
      }
    }
  }

  /**
   * 清楚搜索框
   */
  public void clearTextBtnClick(View v){
    Log.i("ContentValues","clearTextBtnClick: ");
    listview.setVisibility(View.INVISIBLE);
    notFound.setVisibility(View.INVISIBLE);
    // Setting empty text fires afterTextChanged, which starts a nearby search again if a fix is
    // known, so the list can reappear.
    editText.setText("");
  }
  /**
   * 键盘隐藏与展示
   */
  public void dismissKeyboard(boolean hid){
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    // true hides the keyboard attached to the search box's window; false toggles it.
    if (hid)
      imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    else //软键盘展示间接调出来
      imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


  }
  /**
   * 搜索框的监听方法
   */
  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

  }
  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

  }
  @Override
  public void afterTextChanged(Editable editable) {
    Log.i("ContentValues","beforeTextChanged: " + editable.toString());
    String editStr = editable.toString();
    // An empty box means nearby mode: the clear icon goes away and, without a stored fix, both
    // result views are hidden.
    if (editStr.length() == 0) {
      editText.setCompoundDrawables(searchDra,null,null,null);
      if (userLocation == null) {
        listview.setVisibility(View.INVISIBLE);
        notFound.setVisibility(View.INVISIBLE);
        return;
      }
      double lon = userLocation.getLongitude();
      double lat = userLocation.getLatitude();
      LatLonPoint  lp =  new LatLonPoint(lat,lon);

      searchLocation(lp,null);
    }else {
      editText.setCompoundDrawables(searchDra,null,clearDra,null);
      // Each keystroke sends a new keyword query over the city with no bound; the query check in
      // onPoiSearched drops slower, older answers.
      searchLocation(null,editable.toString());
    }
  }



  /**
   * Reads the activity's poiItems on each call rather than keeping its own copy of the rows.
   */
  class listAdapter extends BaseAdapter{

    @Override
    public int getCount() {
      return poiItems == null ? 0 : poiItems.size();
    }

    @Override
    public Object getItem(int i) {
      return poiItems.get(i);
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
      View view ;
      // A recycled row is reused as is; every field is set again below, so its old content is
      // overwritten.
      if (convertView != null) {
        view = convertView;
      }else {
        view = View.inflate(mContext, R.layout.location_cell,null);
      }

      TextView title = view.findViewById(R.id.title);
      TextView address = view.findViewById(R.id.address);
      TextView myLocation = view.findViewById(R.id.my_locarion);

      // The marker shows only on the first row of a nearby list, that is, while the search box is
      // empty.
      if (position == 0 && editText.getText().length() == 0) {
        myLocation.setVisibility(View.VISIBLE);
      }else {
        myLocation.setVisibility(View.GONE);
      }


      PoiItem item = poiItems.get(position);
      String titleStr = item.getTitle();
      String addressStr = item.getSnippet();

      title.setText(titleStr);
      address.setText(addressStr);

      return view;
    }
  }




  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The MapView is destroyed after the activity's own teardown.
    mMapView.onDestroy();
    Log.i("ContentValues","onDestroy: 销毁地图");
  }
  @Override
  protected void onResume() {
    super.onResume();
    mMapView.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Every start toggles the soft keyboard through dismissKeyboard(false).
    dismissKeyboard(false);
  }

  @Override
  protected void onPause() {
    super.onPause();
    mMapView.onPause();
  }
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mMapView.onSaveInstanceState(outState);
  }

  @Override
  public void onBackPressed() {
    // System back takes the same path as the on-screen button, so it also rejects the promise.
    backBtnClick(null);
  }

  public void backBtnClick(View v){
    // Leaving without a pick rejects the promise that show stored, so the caller stops waiting.
    GDMapEventEmitter.addressPromise.reject("cancel", "未选择地址");
    finish();
  }

}
