/*
 * Robolectric tests for the map screen and the screens it leads to: the car and charging-point
 * markers, car detail, scanning, the running trip, photo upload and a finished trip's route. Each
 * test sets up records on the shared `backend` object, starts activities and then checks markers,
 * overlays, view texts, toasts and started intents. Most results arrive asynchronously, so the
 * tests poll them with `waitFor`. `trip` puts an order in progress straight into `backend.orders`,
 * and `mapWithFix` starts `ZRMap` and then feeds it a GPS fix. `scan` fills the scanner's form and
 * routes the resulting link through the package manager.
 */
package com.lorlalin.paopaosharecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Polyline;
import com.lorlalin.ZRAuthentication;
import com.lorlalin.ZRMap;
import com.lorlalin.ZRMessage;
import com.lorlalin.ZRPlay;
import com.lorlalin.ZRSet;
import com.lorlalin.ZRTab_My;
import com.zxing.MipcaActivityCapture;

import klr.mode.MSCMode;
import klr.web.MSCWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 9–14: the map, cars, charging points, car detail, scanning, the trip and a finished trip's route. */
public class MapJobsTest extends JobTest {
    /**
     * `USER` is the account most tests log in with. `NEW` is only used by the authentication test,
     * which later sets its status on the backend.
     */
    private static final String USER = "13800000000", NEW = "13900000000";
    /**
     * `gps()` feeds this fix. The first test checks that the map centres on `LAT` to within 1e-9.
     */
    private static final double LAT = 39.8960, LNG = 119.5240;

    @Test
    public void mapHomeShowsFixCarsBorderDrawerAndOpensItsScreens() {
        login(USER);
        ZRMap map = mapWithFix();
        MapView mv = map.findViewById(R.id.mapView);
        assertEquals(LAT, mv.getMap().getMapStatus().target.latitude, 1e-9);
        // The drawer's name, invite code and unread icon come from the logged-in user. The avatar
        // check only waits for the icon to stop being the launcher default.
        waitFor("drawer", () -> "泡泡用户".equals(text(map, R.id.zr_mapname)));
        assertEquals("邀请码:PP0001", text(map, R.id.mi));
        assertEquals(R.drawable.xiaoxitishi, icon(map.findViewById(R.id.zrisviewed)));
        waitFor("avatar", () -> icon(map.findViewById(R.id.zr_mapimg)) != R.drawable.ic_launcher);
        // `ZRMap.time` and `ZRMap.servicePhone` are static, so the running-trip test can read
        // `time` again later.
        waitFor("config", () -> ZRMap.time == 5);
        assertEquals("400-800-1234", ZRMap.servicePhone);

        // Drawer tags switch the layers. "5" shows two charging points with car 2's marker using
        // the charger icon, "4" brings back the four cars, and "2" reloads the cars while the
        // border polygon stays.
        tap(map, "5");
        waitFor("charging points", () -> markers(mv).size() == 2 && icon(marker(mv, "2")) == R.drawable.chongdianzhuang_1);
        tap(map, "4");
        waitFor("cars", () -> markers(mv).size() == 4 && icon(marker(mv, "2")) == R.drawable.chediangwei);
        tap(map, "2");
        waitFor("refreshed cars", () -> markers(mv).size() == 4 && count(mv, Polygon.class) > 0);

        // The array is indexed by drawer tag. Tag 3 is checked as a dial intent for the service
        // phone and tag 4 is skipped, so both hold null. `MyOrder` is expected at tags 1 and 8.
        Class<?>[] screens = {ZRTab_My.class, MyOrder.class, MyCard.class, null, null, UserGuide.class,
                MSCWebActivity.class, ZRMessage.class, MyOrder.class};
        // Child 1 of the drawer layout is taken as the drawer panel whose tagged views are
        // clicked.
        View drawer = ((ViewGroup) map.findViewById(R.id.drawer_layout)).getChildAt(1);
        for (int tag = 0; tag < screens.length; tag++) {
            if (tag == 4) continue;
            assertTrue(drawer.findViewWithTag("" + tag).performClick());
            // Each click must start exactly one activity, and `started()` takes it so the next
            // loop step sees only its own intent.
            Intent i = started();
            if (tag == 3) assertEquals("tel:400-800-1234", i.getDataString());
            else assertEquals(screens[tag].getName(), i.getComponent().getClassName());
        }
    }

    @Test
    public void managerMapLoadsConfigAndGoesToRepairAndPasswordReset() {
        // `manager()` comes before login, and the open trip on car 4 for `fix02` makes the manager
        // map start `ZRSet` and then `Running`.
        manager();
        login("fix02");
        trip("fix02", "4");
        ZRMap map = start(ZRMap.class);
        waitFor("manager name", () -> "运维二号".equals(text(map, R.id.zr_mapname)));
        started(ZRSet.class);
        started(Running.class);
        // The manager's map hides the avatar and shows the manager layout instead.
        assertEquals(View.GONE, map.findViewById(R.id.zr_mapimg).getVisibility());
        assertEquals(View.VISIBLE, map.findViewById(R.id.zrmanagerlayouvis).getVisibility());
    }

    @Test
    public void carMarkerOpensCarInfoChargerGetsRouteAndNavigation() {
        login(USER);
        ZRMap map = mapWithFix();
        MapView mv = map.findViewById(R.id.mapView);
        // A car marker starts `CarInfo` with the car's id and type 0. The scan test below checks
        // the same screen reached by a link.
        marker(mv, "2").performClick();
        MSCMode car = startedMode(CarInfo.class);
        assertEquals("2", car.id);
        assertEquals(0, car.type);

        tap(map, "5");
        waitFor("charging points", () -> markers(mv).size() == 2);
        // A charging-point marker draws one route polyline and shows the go-navigate button.
        marker(mv, "1").performClick();
        waitFor("route", () -> count(mv, Polyline.class) == 1);
        assertEquals(View.VISIBLE, map.findViewById(R.id.zr_mapqudaohangbt).getVisibility());

        // Tag "7" opens the "选择地图去导航" chooser. Its first item starts a geo URI with the charger's
        // coordinates and percent-encoded title. Its second item only toasts, because no app
        // answers that request here.
        tap(map, "7");
        navigation().getChildAt(0).performClick();
        assertEquals("geo:39.901,119.53?q=39.901,119.53(%E5%85%85%E7%94%B5%E6%A1%A91)", started().getDataString());
        tap(map, "7");
        navigation().getChildAt(1).performClick();
        waitForToast("没有安装高德地图客户端，请先下载该地图应用");
    }

    @Test
    public void carInfoShowsCarReservesCancelsScansAndNavigates() {
        login(USER);
        ZRMap map = mapWithFix();
        MapView mv = map.findViewById(R.id.mapView);
        marker(mv, "2").performClick();
        // Peeking leaves the intent queued so `next(CarInfo.class)` can still start it. `toCar` is
        // kept to deliver `CarInfo`'s result back to the map further down.
        Intent toCar = shadowOf(app()).peekNextStartedActivity();
        CarInfo ci = next(CarInfo.class);
        waitFor("car data", () -> "知豆D2-冀CD0002".equals(text(ci, R.id.cicarname)));
        assertEquals("电量：64%", text(ci, R.id.citb));
        // The distance depends on the fix and the car's position, so only its form is checked.
        assertTrue(text(ci, R.id.cidistance).matches("距离：\\d+米"));

        TextView book = ci.findViewById(R.id.ciyuyuebt);
        book.performClick();
        waitForToast("预约成功,请在15分钟内取车");
        assertEquals("取消预约", text(book));
        waitFor("countdown", () -> ci.findViewById(R.id.canyuyue).getVisibility() == View.VISIBLE);
        // The countdown starts at 15 minutes, so 14 or 15 minutes remain by the time it is read.
        assertTrue(text(ci, R.id.canyuyue).matches("预约剩余时间：1[45]:\\d\\d"));
        book.performClick();
        waitForToast("已取消预约");
        assertEquals("预约", text(book));
        waitFor("countdown hidden", () -> ci.findViewById(R.id.canyuyue).getVisibility() == View.GONE);

        // After the booking is cancelled, "开始用车" opens the scanner.
        click(root(ci), "开始用车");
        started(MipcaActivityCapture.class);
        // "去导航" finishes `CarInfo` with a result. Robolectric does not hand that result to the map
        // by itself, so `receiveResult` forwards it, and the map then draws the route to the car.
        click(root(ci), "去导航");
        assertTrue(ci.isFinishing());
        shadowOf(map).receiveResult(toCar, shadowOf(ci).getResultCode(), shadowOf(ci).getResultIntent());
        waitFor("route to the car", () -> count(mv, Polyline.class) == 1);
        assertEquals(View.VISIBLE, map.findViewById(R.id.zr_mapqudaohangbt).getVisibility());
    }

    @Test
    public void scannedCarLinkOpensCarInfoTypeOneThatStartsTheTrip() {
        login(USER);
        ZRMap map = mapWithFix();
        // A `CarInfo` reached through the scanned link hides the booking button.
        CarInfo ci = scan(map, "3");
        assertEquals(View.GONE, ci.findViewById(R.id.ciyuyuebt).getVisibility());
        waitFor("car data", () -> "奇瑞eQ-冀CD0003".equals(text(ci, R.id.cicarname)));
        click(root(ci), "开始用车");
        // The trip has started once the backend's car 3 shows status "2".
        waitFor("trip start", () -> "2".equals(car("3").status));
        asked(Running.class);
        ci.finish();
    }

    @Test
    public void runningPollsTheTripUploadsPhotosAndReturnsTheCar() {
        login(USER);
        // The order must exist before the map starts, so that the map goes straight to `Running`.
        // `o` is kept so the test can change the trip under way.
        Backend.Order o = trip(USER, "1");
        start(ZRMap.class);
        Running r = next(Running.class);
        waitFor("trip status", () -> "0.50".equals(text(r, R.id.runningprice)));
        assertEquals(5, ZRMap.time);
        assertEquals("客服电话：400-800-1234", text(r, R.id.runningphone));
        assertTrue(text(r, R.id.runningnowtime).matches("用车时长：00:00:\\d\\d"));
        MapView mv = r.findViewById(R.id.runmap);
        waitFor("route, car and charging points", () -> count(mv, Polyline.class) == 1 && markers(mv).size() == 4
                && count(mv, Polygon.class) == 1);
        // The distance is changed under `backend`'s monitor. The next poll must report 2.50 km,
        // which shows that `Running` keeps polling the trip.
        synchronized (backend) {
            o.distance = 2.5;
        }
        waitFor("next poll", () -> "行驶里程：2.50".equals(text(r, R.id.runningnowkm)));

        r.findViewById(R.id.system_toprebt).performClick();
        UploadImg up = next(UploadImg.class);
        upload(up, "车身右侧有划痕");
        waitForToast("提交成功");
        assertEquals("车身右侧有划痕", o.content);
        // The uploaded image is stored under the backend's own `/upload/` path.
        assertTrue(o.images.startsWith(backend.url() + "/upload/"));

        // After a user's return the order status is 1. A manager's repair below ends with status
        // 2.
        returnCar(r, o);
        assertEquals(1, o.status);
    }

    @Test
    public void managerRepairUsesTheFixEndpoints() {
        manager();
        login("fix01");
        CarInfo ci = scan(mapWithFix(), "4");
        waitFor("car data", () -> "江淮iEV6-冀CD0004".equals(text(ci, R.id.cicarname)));
        click(root(ci), "开始用车");
        // Starting the repair adds one order. Once the third order exists, index 2 is the repair's
        // order.
        waitFor("repair start", () -> backend.orders.size() == 3);
        Backend.Order o = backend.orders.get(2);
        Running r = next(Running.class);
        waitFor("repair status", () -> count(r.findViewById(R.id.runmap), Polyline.class) == 1);
        r.findViewById(R.id.system_toprebt).performClick();
        upload(next(UploadImg.class), "更换左前轮胎");
        waitForToast("提交成功");
        assertEquals("更换左前轮胎", o.content);
        returnCar(r, o);
        assertEquals(2, o.status);
        ci.finish();
    }

    @Test
    public void orderRouteRowOpensMapShowLineWithTheTripRoute() {
        login(USER);
        // "PP1714528800" is the backend's finished trip, which has a route row.
        OrderInfo oi = open(OrderInfo.class, mode("PP1714528800", 0));
        waitFor("route row", () -> find(oi.findViewById(R.id.oilayout), TextView.class, "行驶路线图") != null);
        click(oi.findViewById(R.id.oilayout), "行驶路线图");
        MapShowLine line = next(MapShowLine.class);
        MapView mv = line.findViewById(R.id.mapshowlinemapView);
        // Overlay 2 is the route polyline with three points. Markers 0 and 1 carry `qi` and
        // `zhong`, and the view centres on latitude 39.8972.
        assertEquals(3, ((Polyline) mv.getMap().getOverlays().get(2)).getPoints().size());
        assertEquals(R.drawable.qi, icon(markers(mv).get(0)));
        assertEquals(R.drawable.zhong, icon(markers(mv).get(1)));
        assertEquals(39.8972, mv.getMap().getMapStatus().target.latitude, 1e-9);
    }

    // ---- rules the jobs rest on
    @Test
    public void carIconsFollowStatusAndAReservedCarIsShownAlone() {
        // These statuses are set before the map loads. Status "2" gives `zhengzaishiyong`, while
        // the reserved car 3 still shows `chediangwei` when no one is logged in, and car 4 shows
        // `weixiuzhong` from its own record.
        car("2").status = "2";
        Backend.Car reserved = car("3");
        reserved.status = "3";
        reserved.appointUser = 1;
        // The appointment time is now, in epoch seconds, so the reservation is still current.
        reserved.appointTime = System.currentTimeMillis() / 1000;
        ZRMap map = mapWithFix();
        MapView mv = map.findViewById(R.id.mapView);
        assertEquals(R.drawable.chediangwei, icon(marker(mv, "1")));
        assertEquals(R.drawable.zhengzaishiyong, icon(marker(mv, "2")));
        assertEquals(R.drawable.chediangwei, icon(marker(mv, "3")));
        assertEquals(R.drawable.weixiuzhong, icon(marker(mv, "4")));

        // Once the user who holds the reservation is logged in, the car layer shows only car 3 and
        // stores it in the static `ZRMap.yuyueche`.
        login(USER);
        tap(map, "4");
        waitFor("reserved car alone", () -> markers(mv).size() == 1 && ZRMap.yuyueche != null);
        assertEquals("3", ZRMap.yuyueche.id);
        assertEquals("3", ((Marker) markers(mv).get(0).getTag()).getTitle());
    }

    @Test
    public void withoutAFixTheMapAsksForLocationSettings() {
        // With the GPS provider off, both the map start and a marker click send the user to
        // location settings. The cars still load, tag "7" toasts a failure, and `bdlocation` stays
        // null.
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ZRMap map = start(ZRMap.class);
        waitForToast("没有开启定位,或没有相关权限,请开启");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());
        MapView mv = map.findViewById(R.id.mapView);
        waitFor("cars", () -> markers(mv).size() == 4);
        marker(mv, "1").performClick();
        waitForToast("没有开启gps定位,或没有相关权限,请开启");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());
        tap(map, "7");
        waitForToast("定位失败.");
        assertNull("no fix is made up", ZRApplication.bdlocation);
    }

    @Test
    public void unverifiedOrDepositlessUsersAreSentToAuthenticationOrDeposit() {
        login(NEW);
        ZRMap map = mapWithFix();
        MapView mv = map.findViewById(R.id.mapView);
        // The first booking tap from an unverified user finishes `CarInfo` and opens
        // `ZRAuthentication`.
        CarInfo ci = carInfo(mv, "1");
        ci.findViewById(R.id.ciyuyuebt).performClick();
        waitFor("authentication", () -> ci.isFinishing());
        started(ZRAuthentication.class);

        // With status "1", the same tap opens `Recharge` with id "1" instead.
        backend.user(NEW).status = "1";
        CarInfo again = carInfo(mv, "1");
        again.findViewById(R.id.ciyuyuebt).performClick();
        // The intent is only peeked here, so `startedMode` can read it next.
        waitFor("deposit page", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals("1", startedMode(Recharge.class).id);
        ci.finish();
        again.finish();
    }

    @Test
    public void runningRefusesAReturnBeforeCanReturnAndClosesWithoutATrip() {
        login(USER);
        // The chained assignment puts both the trip's first route point and car 2 at latitude
        // 40.5, and the return is then refused with "现在不能还车".
        trip(USER, "2").route.get(0).lat = car("2").lat = 40.5;
        Running r = start(Running.class);
        waitFor("trip status", () -> !text(r, R.id.runningprice).isEmpty());
        click(root(r), "还车");
        waitForToast("现在不能还车");
        r.finish();

        // Index 2 is the trip added above, so once it is removed `Running` finds no trip, toasts
        // and finishes.
        backend.orders.remove(2);
        Running none = start(Running.class);
        waitForToast("当前没有进行中的订单");
        assertTrue(none.isFinishing());
    }

    @Test
    public void mapShowLineClosesWithFewerThanTwoPoints() {
        MSCMode one = new MSCMode();
        one.info = "[{\"latitude\":39.8972,\"longitude\":119.5231,\"title\":\"冀CD0001\"}]";
        // finished in onCreate, so Android gives it no onResume
        MapShowLine line = Robolectric.buildActivity(MapShowLine.class,
                new Intent(app(), MapShowLine.class).putExtra("MapShowLine", one)).create().get();
        waitForToast("获取路线失败");
        assertTrue(line.isFinishing());
    }

    // ---- helpers
    /** A trip in progress: the stand-in's state after carStartUse / carStartFix. */
    private Backend.Order trip(String who, String carId) {
        // The route begins at the car's position. The order number is "PPTEST" plus the car id,
        // and `start` is the current time in epoch seconds.
        Backend.Car c = car(carId);
        Backend.Order o = new Backend.Order();
        Backend.Pt p = new Backend.Pt();
        p.lat = c.lat;
        p.lng = c.lng;
        o.route.add(p);
        o.sn = "PPTEST" + carId;
        o.user = backend.user(who).id;
        o.car = carId;
        o.start = System.currentTimeMillis() / 1000;
        backend.orders.add(o);
        return o;
    }

    private Backend.Car car(String id) {
        // `get()` throws if no car has that id.
        return backend.cars.stream().filter(c -> c.id.equals(id)).findFirst().get();
    }

    private ZRMap mapWithFix() {
        // The map starts before the fix is simulated, and the wait ends once markers and exactly
        // one border polygon are shown.
        ZRMap map = start(ZRMap.class);
        gps();
        MapView mv = map.findViewById(R.id.mapView);
        waitFor("cars and border", () -> markers(mv).size() > 0 && count(mv, Polygon.class) == 1);
        return map;
    }

    /** Taps the car's marker and gives its CarInfo once the car's data is in. */
    private static CarInfo carInfo(View mapView, String carId) {
        marker(mapView, carId).performClick();
        CarInfo ci = next(CarInfo.class);
        waitFor("car data", () -> !text(ci, R.id.cicarname).isEmpty());
        return ci;
    }

    /** 扫码用车 on the map, the scanner stand-in reads the car's QR link, Android resolves it to CarInfo. */
    private static CarInfo scan(ZRMap map, String carId) {
        // Tag "3" opens the scanner. Its form's child 0 is the text field and child 1 the button
        // that sends the typed link.
        tap(map, "3");
        MipcaActivityCapture scan = next(MipcaActivityCapture.class);
        ViewGroup form = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("paopaosharecar://car?carId=" + carId);
        form.getChildAt(1).performClick();
        Intent link = started();
        // The link intent comes out without a component. Resolving it through the package manager
        // fills that in, so `start(link)` opens the activity that declares the link.
        link.setComponent(app().getPackageManager().resolveActivity(link, 0)
                .getComponentInfo().getComponentName());
        return start(link);
    }

    private static LocationManager locations() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    private static void gps() {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(LAT);
        l.setLongitude(LNG);
        shadowOf(locations()).simulateLocation(l);
    }

    /** Picks a photo through MSCSelectPhoto as the user would, waits for its upload, then submits. */
    private void upload(UploadImg up, String text) {
        // Submitting first with no text must toast "文字不能为空". Then one photo is picked, the test
        // waits for its thumbnail in `uiimglayout`, and the text is typed before submitting again.
        click(root(up), "提交");
        waitForToast("文字不能为空");
        pickPhoto(up, find(root(up), TextView.class, "添加图片"));
        waitFor("uploaded photo", () -> ((ViewGroup) up.findViewById(R.id.uiimglayout)).getChildCount() == 1);
        type(root(up), R.id.uiedit, text);
        click(root(up), "提交");
    }

    /** The return dialog: sound 1, the button unlocks after 5 s (a real thread), then carReturn → OrderInfo. */
    private void returnCar(Running r, Backend.Order o) {
        click(root(r), "还车");
        // Tapping "还车" starts the `ZRPlay` service with sound 1.
        Intent sound = shadowOf(app()).getNextStartedService();
        assertEquals(ZRPlay.class.getName(), sound.getComponent().getClassName());
        assertEquals(1, sound.getIntExtra("sound", 0));
        Button ok = ShadowDialog.getLatestDialog().findViewById(R.id.huanche);
        assertFalse(ok.isEnabled());
        // The button starts disabled and must become enabled with its confirm label before it is
        // clicked.
        waitFor("return unlocked", () -> ok.isEnabled() && "确认还车".equals(text(ok)));
        ok.performClick();
        waitForToast("还车成功");
        assertEquals(o.sn, startedMode(OrderInfo.class).id);
        assertTrue(r.isFinishing());
    }

    private static ViewGroup navigation() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser is recognised by its title, and its content view holds the map options in
        // order.
        assertEquals("选择地图去导航", shadowOf(d).getTitle().toString());
        return (ViewGroup) shadowOf(d).getView();
    }

    private static void tap(Activity a, String tag) {
        clickTag(a, R.id.drawer_layout, tag);
    }

    private static View marker(View mapView, String title) {
        // Markers are found by the title of the `Marker` stored as each view's tag. If none
        // matches, an `AssertionError` is thrown.
        for (View v : markers(mapView)) if (title.equals(((Marker) v.getTag()).getTitle())) return v;
        throw new AssertionError("no marker " + title);
    }

    private static long count(View mapView, Class<?> type) {
        // Counts the map's overlays that are instances of `type`, for example polylines or
        // polygons.
        return ((MapView) mapView).getMap().getOverlays().stream().filter(type::isInstance).count();
    }
}
