/*
 * Hosts a map screen that shows cars or charging points as markers inside a service-area polygon,
 * tracks the device location, and launches route planning and external navigation. Every reload
 * passes through cleanbaidumap, which wipes all overlays and refetches the border, before getCars
 * or getCharges adds markers through getOption. getOption also records each marker's MSCMode in
 * the id-keyed map, which the marker-click listener reads back. The last location fix lives in the
 * shared static ZRApplication.bdlocation and is read by marker clicks, initmap, navigation and
 * biking route search. onResume reloads the user or manager config and the cars on every resume,
 * and starts location updates while no fix exists.
 */
package com.lorlalin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.umeng.analytics.MobclickAgent;
import com.lorlalin.paopaosharecar.ActivityCenter;
import com.lorlalin.paopaosharecar.CarInfo;
import com.lorlalin.paopaosharecar.MyCard;
import com.lorlalin.paopaosharecar.MyOrder;
import com.lorlalin.paopaosharecar.R;
import com.lorlalin.paopaosharecar.Running;
import com.lorlalin.paopaosharecar.UserGuide;
import com.lorlalin.paopaosharecar.ZRApplication;
import com.lorlalin.paopaosharecar.mode.ZRUser;
import com.zxing.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import klr.init.PeiZhi;
import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.tool.GetResult;
import klr.tool.MSCTool;
import klr.tool.MSCViewTool;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCUrlManager;

import org.json.JSONException;

/**
 * Manager and regular-user modes share this screen; isManager decides which views are hidden in
 * onCreate, which config endpoint onResume calls, and whether getCars ever asks for a reservation.
 */
public class ZRMap extends ZRActivity {

    @BindView(R.id.zr_mapname)
    TextView name;
    @BindView(R.id.zr_mapimg)
    ImageView img;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.zrisviewed)
    ImageView zrisviewed;
    @BindView(R.id.mi)
    TextView mi;
    /**
     * 电话
     */
    public static String servicePhone = "";

    /**
     * Handles the map toolbar buttons by the int that getTag returns for the view. Any tag not
     * listed here, such as 6, falls to default and does nothing.
     */
    public void onClick_map(View view) {
        switch (getTag(view)) {
            case 0:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case 1:
                startMSCActivity(ActivityCenter.class);
                break;
            case 2:
                // Order matters: the map is cleared and re-centred on the current fix before fresh
                // markers are requested.
                cleanbaidumap();
                initmap();
                getCars();
                break;
            case 3:
                startMSCActivity(MipcaActivityCapture.class);
                break;
            case 4:

                getCars();
                break;
            case 5:
                getCharges();
                break;
            // The destination comes from activityresultmode, which the marker-click listener sets
            // for non-car markers. It is parsed from the infoa and infob strings that getOption
            // stored.
            case 7: {//导航
                // With no fix there is no start point; bdlocation stays null until a real fix.
                if (ZRApplication.bdlocation == null) {
                    toast("定位失败.");
                } else {
                    // A vertical column holding two buttons is passed as the dialog's custom view,
                    // one button per external map app.
                    LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    Button bt = new Button(this);
                    bt.setText("百度地图");
                    bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Safe to call here because this branch only runs when a fix exists.
                            LatLng pt_start = getMyLat();
                            // 得到起点的坐标
                            LatLng pt_end = new LatLng(getdouble(activityresultmode.infoa), getdouble(activityresultmode.infob));// 得到终点的坐标
                            // For a type 1 marker (a charging point) the end name is its title;
                            // any other type gets the fixed prefix before the title.
                            RouteParaOption para = new RouteParaOption().startPoint(pt_start).startName("我的位置")
                                    .endPoint(pt_end).endName(activityresultmode.type == 1?activityresultmode.title:"泡泡车"+activityresultmode.title);
                            // A failure to open the app is only printed, so the dialog below is
                            // still dismissed.
                            try {
                                BaiduMapRoutePlan.openBaiduMapTransitRoute(para, MSCTool.NowActivity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            BaiduMapRoutePlan.finish(MSCTool.NowActivity);
                            dialog.dismiss();

                        }
                    });
                    linearLayout.addView(bt);
                    Button gt = new Button(this);
                    gt.setText("高德地图");
                    gt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The stored point is in the map SDK's coordinates and is converted
                            // with CoordinateUtil.bd_decrypt before its wgLat and wgLon are handed
                            // to openGaode as strings.
                            LatLng ll = new LatLng(getdouble(activityresultmode.infoa), getdouble(activityresultmode.infob));// 得到终点的坐标
                            MSCTool.Gps g = MSCTool.CoordinateUtil.bd_decrypt(ll.latitude, ll.longitude);
                            MSCViewTool.openGaode(g.wgLat + "", g.wgLon + "");
                            dialog.dismiss();
                        }
                    });
                    linearLayout.addView(gt);

                    // The two listeners above read the dialog field when they are clicked, so
                    // assigning it here, after they are built, still lets them dismiss this
                    // dialog.
                    dialog = MSCViewTool.getDialog("选择地图去导航", null, null, null, linearLayout, null);


                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Holds the most recent navigation chooser; each press of tag 7 replaces it.
     */
    Dialog dialog;

    /**
     * @Title: initmap
     * @Description: 初始化地图
     */
    private void initmap() {
        // Sets zoom ZOOM (16), or 12 in debug builds, then animates the centre to the current fix
        // or, when none exists yet, to a fixed default point. Runs on setup, on every location fix
        // and on the re-centre button.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(ZOOM).build()));
        if (PeiZhi.isDeBug())
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(12).build()));
        if (ZRApplication.bdlocation != null) {
            LatLng ll = getMyLat();
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);
        } else {
            // 默认位置
            LatLng ll = new LatLng(39.895537, 119.524724);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);
        }
    }

    /**
     * Handles the side-drawer entries by the view's tag; tag 4 and any unlisted tag do nothing.
     */
    public void onClick_mapdrawer(View view) {
        switch (getTag(view)) {
            case 0:
                // Managers have no profile page, so tag 0 is ignored for them.
                if (!isManager()){
                    startMSCActivity(ZRTab_My.class);
                }

                break;
            case 1://我的订单
                startMSCActivity(MyOrder.class);
                break;
            case 2://我的卡券
                startMSCActivity(MyCard.class);
                break;
            case 3://帮助
                // servicePhone is empty until one of the config requests in onResume has filled
                // it.
                MSCViewTool.GoPhone(servicePhone);
                break;
            case 5://用户指南
                startMSCActivity(UserGuide.class);
                break;
            case 6:
                onClick_openh5(7);
                break;
            case 7://消息
                startMSCActivity(ZRMessage.class);
                break;
            case 8:
                startMSCActivity(MyOrder.class);
                break;
        }

    }


    /**
     * Throws NumberFormatException for text that is not a number; values written by getOption come
     * from optDouble and are numeric strings.
     */
    private double getdouble(String info) {
        return Double.valueOf(info);
    }

    /**
     * Normal zoom level used by initmap.
     */
    public static final int ZOOM = 16;

    // 地图相关
    @BindView(R.id.mapView)
    MapView mMapView;
    /**
     * Created lazily on the first charging-point route request and reused afterwards; it stays
     * null if none is made.
     */
    RoutePlanSearch mSearch;
    /**
     * Assigned in initViewsAndEvents; it must be set before any other method here touches the map.
     */
    private BaiduMap mBaiduMap = null;
    private MyLocationListenner myListener = new MyLocationListenner();


    /**
     * Receives location fixes and is also called directly from onCreate with a cached fix.
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Worked case: the first fix sets the my-location dot and issetloc. Every later fix skips
         * the dot but still updates the shared location and re-centres the map.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            // The dot is set only once per activity instance; later fixes do not move it.
            if (!issetloc) {
                mBaiduMap.setMyLocationData(locData);
                issetloc=true;
            }

            // The same fix is reported to the analytics SDK.
            MobclickAgent.setLocation(location.getLatitude(), location.getLongitude());
            // Shared static fix that the rest of this class and other screens read.
            ZRApplication.bdlocation = location;
            initmap();
        }
    }

    /**
     * True once the my-location dot has been set; it guards the one-time update in the listener.
     */
    boolean issetloc;
    /**
     * Overwritten from the user config's time field in onResume; 10 until then.
     */
    public static int time = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViewsAndEvents must run after setContentView, because it reads the bound MapView,
        // and before anything below uses mBaiduMap.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zr_map);
        setMsc2BackFinish(true);
        initViewsAndEvents();


        // 判断定位是否有值
        if (ZRApplication.bdlocation != null) {
            // Replays the cached fix so the map centres at once. The listener sets the dot only
            // when issetloc is still false; the explicit call below sets it again.
            myListener.onReceiveLocation(ZRApplication.bdlocation);
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(ZRApplication.bdlocation.getRadius())
                    .latitude(ZRApplication.bdlocation.getLatitude()).longitude(ZRApplication.bdlocation.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
        }


        // The cars are loaded by onResume, which always follows.

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            // The marker title is the id that getOption used as the key in map, so the lookup
            // finds the clicked item's MSCMode. Returning false leaves the SDK's default click
            // handling in place.
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // Markers do nothing without a fix, because every route or navigation action needs
                // a start point; the user is sent to the location settings instead.
                if (ZRApplication.bdlocation != null) {
                    if (map.containsKey(marker.getTitle())) {
                        MSCMode mscMode = map.get(marker.getTitle());
                        // Type 0 (a car) opens the car details screen, whose result goes to
                        // getResult. Other types, such as charging points, go straight to
                        // getResult and plan a biking route.
                        if (mscMode.type == 0)
                            startMSCActivityForResult(CarInfo.class, getResult, mscMode);
                        else {
                            activityresultmode = mscMode;
                            getResult.onActivityResult(mscMode);
                        }
                    } else {
                        toast("不存在" + marker.getTitle());
                    }


                } else {
                    toast("没有开启gps定位,或没有相关权限,请开启");
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }
                return false;
            }
        });

        // Managers see a different set of panels; these hides and shows must match the ids in the
        // zr_map layout.
        if (isManager()) {
            findViewById(R.id.zr_mapimg).setVisibility(View.GONE);
            findViewById(R.id.zrmanagerlayougone).setVisibility(View.GONE);
            findViewById(R.id.zrmanagerlayougonea).setVisibility(View.GONE);
            findViewById(R.id.managergone).setVisibility(View.GONE);
            findViewById(R.id.zrmanagerlayouvis).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取充电桩
     */
    public void getCharges() {
        // Clears all overlays and refetches the border, then requests the charging points. The
        // border polygon and the markers arrive asynchronously and may be drawn in either order.
        cleanbaidumap();
        MSCUrlManager mscUrlManager = new MSCUrlManager("/App/Home/getCharges");
        mscUrlManager.run(new MSCOpenUrlRunnable() {
            @Override
            public void onTrueControl(MSCJSONObject result, MSCJSONArray jsonArray) throws JSONException {
                super.onTrueControl(result, jsonArray);
                for (int i = 0; i < jsonArray.size(); i++) {
                    MSCJSONObject obj = jsonArray.optJSONObject(i);
                    // Makes getOption read lat/lng and treat the item as a charging point of type
                    // 1.
                    obj.put("iscar", false);
                    mBaiduMap.addOverlay(getOption(obj));
                }
            }
        });
    }

    /**
     * 获取车数据
     */
    public void getCars() {
        // Guests and managers always see every car. A logged-in user first asks whether they hold
        // a reservation; if so, only that one car is drawn.
        cleanbaidumap();
        if (!MSCTool.mscUser.islogin() || isManager())
            initcars();
        else {
            MSCUrlManager getUserAppoint = new MSCUrlManager("/App/Index/getUserAppoint");
            getUserAppoint.setShowLoadingNoCache();
            getUserAppoint.run(new MSCOpenUrlRunnable(true) {
                @Override
                public void onTrueControl(MSCJSONObject result, MSCJSONArray jsonArray) throws JSONException {
                    super.onTrueControl(result, jsonArray);
                    // Only the exact string "1" (ignoring case) counts as a reservation; anything
                    // else, missing included, shows all cars.
                    if (result.optString("appoint").equalsIgnoreCase("1")) {
                        // The static yuyueche keeps only the reserved car's id for use by other
                        // screens; it is reset to null when there is no reservation.
                        yuyueche = new MSCMode();
                        yuyueche.id = result.optString("id");
                        result.put("iscar", true);
                        // This response uses lat/lng keys, but getOption's car branch reads
                        // latitude/longitude, so the values are copied across first.
                        result.put("latitude", result.optString("lat"));
                        result.put("longitude", result.optString("lng"));
                        mBaiduMap.addOverlay(getOption(result));
                    } else {
                        yuyueche = null;
                        initcars();
                    }
                }
            });

        }
    }

    /**
     * Loads every car and adds one marker per entry; an empty array leaves the map with only the
     * border.
     */
    private void initcars() {
        MSCUrlManager mscUrlManager = new MSCUrlManager("/App/Home/getCars");
        mscUrlManager.setShowLoadingNoCache();
        mscUrlManager.run(new MSCOpenUrlRunnable(true) {
            @Override
            public void onTrueControl(MSCJSONObject result, MSCJSONArray jsonArray) throws JSONException {
                super.onTrueControl(result, jsonArray);
                for (int i = 0; i < jsonArray.size(); i++) {
                    MSCJSONObject obj = jsonArray.optJSONObject(i);
                    obj.put("iscar", true);
                    mBaiduMap.addOverlay(getOption(obj));
                }
            }
        });
    }

    /**
     * 清除百度地图上的所有覆盖物
     */
    private void cleanbaidumap() {
        // Removes every overlay, including any biking route and markers, and hides the go-navigate
        // button that only makes sense with a route drawn. The entries in map are kept; getOption
        // overwrites them by id.
        findViewById(R.id.zr_mapqudaohangbt).setVisibility(View.GONE);
        mBaiduMap.clear();
        // The service-area border is refetched after each clear, because clear also removed the
        // polygon.
        MSCUrlManager mscUrlManager = new MSCUrlManager("/App/Home/getBorder");
        mscUrlManager.run(new MSCOpenUrlRunnable() {
            @Override
            public void onTrueControl(MSCJSONObject result, MSCJSONArray jsonArray) throws JSONException {
                super.onTrueControl(result, jsonArray);
                List<LatLng> pts = new ArrayList<>();

                // Vertices are used in the order the server returns them; the polygon joins them
                // in that order.
                for (int i = 0; i < jsonArray.size(); i++) {
                    MSCJSONObject mscjsonObject1 = jsonArray.optJSONObject(i);
                    LatLng pt = new LatLng(mscjsonObject1.optDouble("lat"), mscjsonObject1.optDouble("lng"));
                    pts.add(pt);
                }
                OverlayOptions polygonOption = new PolygonOptions()
                        .points(pts)
                        .stroke(new Stroke(2, 0xFFE53D3D))
                        .fillColor(0x66A4BDE5);


                mBaiduMap.addOverlay(polygonOption);

            }
        });
    }

    /**
     * Gets the map controller, turns on the my-location layer and applies the first zoom and
     * centre. The status-change listener below is registered with empty bodies.
     */
    protected void initViewsAndEvents() {
        mBaiduMap = mMapView.getMap();// 获取地图控制器
        mBaiduMap.setMyLocationEnabled(true); // 打开我的位置
        initmap(); // 初始化地图

        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);


        // 获取地图的状态和移动事件
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus arg0) {

            }

            @Override
            public void onMapStatusChange(MapStatus arg0) {
            }
        });


    }

    @Override
    protected void onResume() {
        // The map view must be resumed along with the activity; onDestroy does the matching
        // destroy.
        mMapView.onResume();
        super.onResume();
        // A manager with no loaded user is sent to the loading screen, and the early return skips
        // the car reload and the location start below.
        if (isManager()) {
            if (ZRUser.zUser == null) {
                startZrOneActivity(ZRUserLoading.class);
                return;
            } else {
                // The manager config sets the shown name and may redirect: isFixing opens Running,
                // and a false isDefault opens ZRSet. Both checks run, so both screens can be
                // started.
                MSCUrlManager mscUrlManager = new MSCUrlManager("/App/Fix/getConfig");
                mscUrlManager.setShowLoadingNoCache();
                mscUrlManager.run(new MSCOpenUrlRunnable(true) {
                    @Override
                    public void onTrueControl(MSCJSONObject result, MSCJSONArray jsonArray) throws JSONException {
                        super.onTrueControl(result, jsonArray);
                        ZRUser.zUser.setNickname(result.optString("name"));
                        name.setText(ZRUser.zUser.getNickname());
                        if (result.optMscBoolean("isFixing"))
                            startZrOneActivity(Running.class);
                        if (!result.optMscBoolean("isDefault"))
                            startZrOneActivity(ZRSet.class);
                    }
                });

            }
        } else {
            // Guests only need the service phone for the drawer's help entry.
            if (!MSCTool.mscUser.islogin()) {
                MSCUrlManager mscUrlManager = new MSCUrlManager("/App/Home/getServicePhone");
                mscUrlManager.run(new MSCOpenUrlRunnable() {
                    @Override
                    public void onTrueControl(MSCJSONObject result, MSCJSONArray jsonArray) throws JSONException {
                        super.onTrueControl(result, jsonArray);
                        servicePhone = result.optString("data");
                    }
                });
            } else {
                // The callback runs once the user info is refreshed and copies avatar, nickname
                // and invite code into the drawer.
                upzruserinfo(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalBitmap.display(img, ZRUser.zUser.getAvatar());
                        name.setText(ZRUser.zUser.getNickname());
                        // An isViewed value of "1" picks the plain message icon; any other value
                        // picks the alert variant.
                        if (ZRUser.zUser.getIsViewed().equalsIgnoreCase("1"))
                            zrisviewed.setImageResource(R.drawable.xiaoxi);
                        else
                            zrisviewed.setImageResource(R.drawable.xiaoxitishi);
                        mi.setText("邀请码:" + ZRUser.zUser.getInviteCode());
                    }
                });


                MSCUrlManager mscUrlManager = new MSCUrlManager("/App/Index/getConfig");
                mscUrlManager.setShowLoadingNoCache();
                mscUrlManager.run(new MSCOpenUrlRunnable(true) {
                    @Override
                    public void onTrueControl(MSCJSONObject result, MSCJSONArray jsonArray) throws JSONException {
                        super.onTrueControl(result, jsonArray);
                        servicePhone = result.optString("servicePhone");
                        time = result.optInt("time");
                        // A using value of "2" sends the user to the Running screen; "0", "1" and
                        // any other value stay on the map.
                        switch (result.optString("using")) {
                            case "0":
                                break;
                            case "1":
                                break;
                            case "2":
                                startZrOneActivity(Running.class);
                                break;
                        }


                    }
                });


            }
        }

        // Cars are reloaded on every resume, including the first one after onCreate.
        getCars();


        // Location updates are started only while no fix is known. Only the "gps" provider is
        // checked before the user is prompted to open the location settings.
        if (ZRApplication.bdlocation == null) {
            ZRApplication e = (ZRApplication) super.getApplication();
            e.onStart(myListener);
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps = locationManager.isProviderEnabled("gps");
            if (!gps) {
                toast("没有开启定位,或没有相关权限,请开启");
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 0);
            }
        }


    }


    @Override
    protected void onDestroy() {
        // Releases the map view and stops the application's location client, which onResume
        // started with this listener.
        mMapView.onDestroy();
        ZRApplication e = (ZRApplication) super.getApplication();
        e.onStop();

        mBaiduMap.setMyLocationEnabled(false);
        // Nulling the view makes any late location callback return early in MyLocationListenner.
        mMapView = null;
        // The route search, if one was planned, holds the listener that refers to this activity.
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * Maps a marker id to its MSCMode for the click handler. Cars and charging points share one
     * key space, so the later put for a given id wins.
     */
    Map<String, MSCMode> map = new HashMap<>();

    /**
     * 得到车或充电桩的覆盖物
     */
    public OverlayOptions getOption(MSCJSONObject mscJSONObject) {

        // Builds a jump-animated marker and registers its MSCMode under the JSON id. Example:
        // {"iscar":true,"id":"12","latitude":39.9,"longitude":119.5,"status":"2"} gives a marker
        // at (39.9, 119.5) with the zhengzaishiyong icon, and map gets "12" as type 0 with infoa
        // "39.9".
        if (map == null)
            map = new HashMap<>();

        MarkerOptions ooA;
        MSCMode mm = new MSCMode();
        mm.id = mscJSONObject.optString("id");
        LatLng latLng;
        BitmapDescriptor bitmap;
        if (mscJSONObject.optBoolean("iscar")) {
            latLng = new LatLng(mscJSONObject.optDouble("latitude"), mscJSONObject.optDouble("longitude"));

            mm.infoa = "" + mscJSONObject.optDouble("latitude");
            mm.infob = "" + mscJSONObject.optDouble("longitude");
            mm.setJson(mscJSONObject);
            // Status "1" and any unknown status share the default car icon; "2" and "4" have their
            // own.
            switch (mm.optString("status")) {
                case "1":
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.chediangwei);
                    break;

                case "2":
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.zhengzaishiyong);
                    break;
                case "4":
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.weixiuzhong);
                    break;

                default:
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.chediangwei);
                    break;
            }
            mm.type = 0;
        } else {
            // Charging points use lat/lng keys, a fixed icon, and a title made from the prefix
            // plus the id, which the navigation dialog shows as the end name.
            latLng = new LatLng(mscJSONObject.optDouble("lat"), mscJSONObject.optDouble("lng"));
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhuang_1);
            mm.title = "充电桩" + mm.id;
            mm.infoa = "" + mscJSONObject.optDouble("lat");
            mm.infob = "" + mscJSONObject.optDouble("lng");
            mm.type = 1;
        }
        map.put(mm.id, mm);
        // The title must equal the map key, because the marker-click listener looks the item up by
        // title.
        ooA = new MarkerOptions().position(latLng).animateType(MarkerOptions.MarkerAnimateType.jump).title(mscJSONObject.optString("id")).icon(bitmap);
        return ooA;
    }

    /**
     * Holds the reserved car's id, or null when the last check found no reservation.
     */
    public static MSCMode yuyueche;

    /**
     * Receives a chosen item, either from the car details screen or directly from a marker click.
     * Only type 1 is handled, by planning a biking route from the current fix. Type 0 and any
     * other type fall to default and do nothing.
     */
    GetResult getResult = new GetResult() {
        @Override
        public void onActivityResult(MSCMode data) {
            switch (data.type) {// 分发回复消息
                case 1://充电桩：规划骑行路线
                    // The search and its listener are built once and reused, so repeated requests
                    // do not stack listeners. onDestroy destroys the search.
                    if (mSearch == null) {
                        mSearch = RoutePlanSearch.newInstance();
                        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
                            @Override
                            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

                            }

                            @Override
                            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

                            }

                            @Override
                            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

                            }

                            @Override
                            public void onGetDrivingRouteResult(DrivingRouteResult result) {

                            }

                            @Override
                            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

                            }

                            @Override
                            public void onGetBikingRouteResult(BikingRouteResult result) {
                                // An error or an empty answer has no route to draw.
                                if (result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
                                    toast("获取路线失败");
                                    return;
                                }
                                // A route exists, so the go-navigate button is shown;
                                // cleanbaidumap hides it again.
                                findViewById(R.id.zr_mapqudaohangbt).setVisibility(View.VISIBLE);
                                // Only the first route line is drawn. Its steps' waypoints are
                                // joined in order into one polyline, so two steps with 3 and 4
                                // points give 7 points.
                                List<BikingRouteLine.BikingStep> steps = result.getRouteLines().get(0).getAllStep();
                                List<LatLng> points = new ArrayList<>();
                                for (int i = 0; i < steps.size(); i++) {
                                    BikingRouteLine.BikingStep step = steps.get(i);
                                    List<LatLng> wayPoints = step.getWayPoints();
                                    for (int j = 0; j < wayPoints.size(); j++) {
                                        points.add(wayPoints.get(j));
                                    }
                                }

                                // Earlier route polylines are not removed here; they stay until
                                // the next cleanbaidumap.
                                OverlayOptions ooPolyline = new PolylineOptions().width(10)
                                        .color(MSCViewTool.getcolor(com.klr.mscapptoollibs.R.color.zrtxtcolor)).points(points);
                                mBaiduMap.addOverlay(ooPolyline);
                            }
                        };
                        mSearch.setOnGetRoutePlanResultListener(listener);
                    }

                    toast("正在规划路线");
                    // The start is the shared fix, which the marker-click path ensures exists
                    // before reaching here.
                    LatLng pt_start = new LatLng(ZRApplication.bdlocation.getLatitude(), ZRApplication.bdlocation.getLongitude());// 得到起点的坐标
                    PlanNode stNode = PlanNode.withLocation(pt_start);
                    // The end is parsed from the strings getOption stored; the search result
                    // arrives later in onGetBikingRouteResult.
                    LatLng pt_end = new LatLng(Double.valueOf(data.infoa), Double.valueOf(data.infob));// 得到终点的坐标
                    PlanNode enNode = PlanNode.withLocation(pt_end);
                    mSearch.bikingSearch(new BikingRoutePlanOption().from(stNode).to(enNode));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 得到自己的经纬度
     */
    public LatLng getMyLat() {
        // Reads the shared fix directly; callers check ZRApplication.bdlocation for null first.
        return new LatLng(ZRApplication.bdlocation.getLatitude(), ZRApplication.bdlocation.getLongitude());
    }


}
