/*
 * Shows an active car rental or, for manager accounts, a repair job: it fetches the current order,
 * then keeps polling its status to refresh price, elapsed time, distance and a map of the route,
 * charging points and service border, and lets the user return the car. onCreate sends the first
 * request and starts a one-second ticker thread; uporder is the one refresh path both of them use,
 * and it sets the canReturn flag that onClick_running checks. finish stops the ticker through the
 * isfinish flag.
 */
package com.lorlalin.paopaosharecar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.lorlalin.ZRActivity;
import com.lorlalin.ZRMap;
import com.lorlalin.ZRPlay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.tool.MSCTool;
import klr.tool.MSCViewTool;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCPostUrlParam;
import klr.web.MSCUrlManager;

import org.json.JSONException;

public class Running extends ZRActivity{


    @BindView(R.id.runningnowtime)
    TextView runningnowtime;
    @BindView(R.id.runningnowkm)
    TextView runningnowkm;
    @BindView(R.id.runningprice)
    TextView runningprice;
    @BindView(R.id.runningphone)
    TextView runningphone;

    /**
     * Countdown seconds shared by the dialog thread and the UI thread; reset to 5 whenever a
     * dialog opens, so the confirm button unlocks after five one-second ticks.
     */
    int miaosu = 5;
    /**
     * The dialog now shown; opening a newer one overwrites this, which is how an older countdown
     * thread finds it is stale.
     */
    Dialog dialog;
    /**
     * Opens the return dialog only when the last status refresh reported canReturn; otherwise it
     * only shows a toast.
     */
    public void onClick_running(final View v){
        if (mscMode.ba ) {
            miaosu = 5;
            dialog = MSCViewTool.getQuanPingDialog();
            View view = inflater.inflate(R.layout.runningd, null);
            final Button huanche = (Button) view.findViewById(R.id.huanche);
            huanche.setText(""+miaosu);
            huanche.setEnabled(false);
            // This counts down on a background thread so the UI stays responsive. Every label
            // change is posted back to the UI thread. A thread whose dialog was replaced by a
            // newer one stops, so only one counts.
            final Dialog shown = dialog;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (miaosu > 0) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (shown != dialog) {
                            return;
                        }
                        miaosu--;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                huanche.setText(""+miaosu);
                                // Trace: 5, 4, 3, 2, 1, 0; on the tick that reaches 0 the label
                                // briefly shows 0, then the confirm text replaces it and the
                                // button is enabled.
                                if (miaosu==0){
                                    huanche.setText("确认还车");
                                    huanche.setEnabled(true);
                                }
                            }
                        });
                    }
                    // Reached only when the loop ends normally, not after the stale-dialog return,
                    // and sets the same unlocked state as the last tick.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            huanche.setText("确认还车");
                            huanche.setEnabled(true);
                        }
                    });
                }
            }).start();

            Button quxiao = (Button) view.findViewById(R.id.iquxiaohuanche);
            View iclloas = view.findViewById(R.id.iclloas);
            quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            iclloas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            huanche.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Managers return through the repair-order endpoint; both send the order
                    // number in mscMode.id that uporder stored.
                    MSCUrlManager mum =new MSCUrlManager("/App/Order/carReturn");
                    if (isManager()){
                        mum =new MSCUrlManager("/App/FixOrder/carReturn");
                    }
                    mum.initUrl(new MSCPostUrlParam("sn",mscMode.id));
                    mum.setShowLoadingNoCache();
                    mum.run(new MSCOpenUrlRunnable() {
                        @Override
                        public void onTrueControl(MSCJSONObject optJSON, MSCJSONArray optJSONArray) throws JSONException {
                            super.onTrueControl(optJSON, optJSONArray);
                            toast_mscGetMsg();
                            // On success the screen is left and the order details screen opens for
                            // the same order.
                            backMyActivity();
                            startMSCActivity(OrderInfo.class,mscMode);
                        }
                    });
                }
            });
            dialog.setContentView(view);
            dialog.show();
            // Starts ZRPlay with sound 1 each time the dialog opens.
            Intent intent = new Intent(this, ZRPlay.class);
            intent.putExtra("sound", 1);
            startService(intent);
        }else {
            toast("现在不能还车");
        }

    }
    @BindView(R.id.runmap)
    MapView mMapView;

    private BaiduMap mBaiduMap = null;
    /**
     * Holds the current order number (id) and the canReturn flag (ba); uporder writes both.
     */
    MSCMode mscMode;


    /**
     * Set in finish and read by the ticker thread from onCreate, which leaves its loop on its next
     * pass.
     */
    boolean isfinish;

    @Override
    public void finish() {
        super.finish();
        isfinish = true;
    }

    /**
     * Needs mMapView already injected, so onCreate calls it after ButterKnife.bind.
     */
    protected void initViewsAndEvents() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);//显示定位层
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(ZRMap.ZOOM).build()));
        mMapView.showScaleControl (false);
        mMapView.showZoomControls (false );




    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.running);
        ButterKnife.bind(this);
        setMSCtitle("正在用车");
        initViewsAndEvents();
        setMSCNoBack(true);
        // The title-bar button opens UploadImg for the current order.
        setMSCReImton(R.drawable.shangchuanzhaop, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMSCActivity(UploadImg.class,mscMode);
            }
        });
        setTagText(runningphone,""+ZRMap.servicePhone);



        // Fetches the user's in-use order or the manager's current repair; any status other than 1
        // closes the screen, and a success passes the returned sn to uporder.
        MSCUrlManager mum = new MSCUrlManager("/App/Index/getUserUsing");
        if (isManager()){
            mum = new MSCUrlManager("/App/Fix/getUserFixing");
        }
        mum.setShowLoadingNoCache();
        mum.run( new MSCOpenUrlRunnable() {
            @Override
            public void onControl(MSCJSONObject optJSON) throws JSONException {
                super.onControl(optJSON);
                if (optJSON.optInt("status") != 1) {
                    backMyActivity();
                    toast_mscGetMsg();
                }
            }

            @Override
            public void onTrueControl(MSCJSONObject optJSON, MSCJSONArray optJSONArray) throws JSONException {
                super.onTrueControl(optJSON, optJSONArray);
                uporder(optJSON.optString("sn"));
            }
        });
        mscMode = new MSCMode();
        isfinish =false;
        // Ticker: each second it increments loctime and redraws the elapsed time on the UI thread,
        // and every ZRMap.time seconds it also runs uporder. With ZRMap.time of 10, for example,
        // refreshes fire at loctime 10, 20, 30 and so on.
        MSCTool.mythread.execute(new Runnable() {
            @Override
            public void run() {
                while (!isfinish) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    loctime++;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            upcartime();
                        }
                    });
                    if (loctime%ZRMap.time==0){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Skipped until the first request has filled mscMode.id, and
                                // skipped once the screen is finishing.
                                if (!isfinish&&!isEmpty(mscMode.id)){
                                    uporder(mscMode.id);
                                }
                            }
                        });

                    }

                }
            }
        });
        // Managers see no service phone row, and two more layout sections are hidden.
        if ((isManager())){
            runningphone.setVisibility(View.GONE);
            findViewById(R.id.zrmanagerlayougonea).setVisibility(View.GONE);
            findViewById(R.id.zrmanagerlayougoneb).setVisibility(View.GONE);
        }
    }
    /**
     * timeCount from the last status, subtracted in upcartime from the current epoch seconds.
     */
    long cartime;
    /**
     * Seconds counted by the ticker since onCreate; used only for its remainder by ZRMap.time.
     */
    int loctime;

    /**
     * Records sn as the current order, fetches its status and rebuilds the map; called from the
     * first response in onCreate and from the ticker.
     */
    private void uporder(String sn){
        mscMode.id = sn;
        MSCUrlManager mum = new MSCUrlManager("/App/Order/getUsingCarStatus");
        if (isManager()) {
            mum = new MSCUrlManager("/App/FixOrder/getFixingCarStatus");
        }
        mum.initUrl(new MSCPostUrlParam("sn", sn));
        mum.setShowLoadingNoCache();
        mum.run(new MSCOpenUrlRunnable(true) {
            @Override
            public void onTrueControl(MSCJSONObject optJSON, MSCJSONArray optJSONArray) throws JSONException {
                super.onTrueControl(optJSON, optJSONArray);
                // This flag gates onClick_running until the next refresh.
                mscMode.ba = optJSON.optMscBoolean("canReturn");
                runningprice.setText(optJSON.optString("total"));
                cartime = optJSON.optLong("timeCount");
                upcartime();
                setTagText(runningnowkm, optJSON.optString("distance"));
                // Clearing first stops each poll from stacking another copy of the route, markers
                // and border.
                mBaiduMap.clear();
                MSCJSONArray ma = optJSON.optJSONArray("coordinate");
                List<LatLng> pointsold = new ArrayList<>();
                for (int i = 0; i < ma.size(); i++) {
                    MSCJSONObject od = ma.optJSONObject(i);
                    LatLng latLng = new LatLng(od.optDouble("latitude"), od.optDouble("longitude"));
                    pointsold.add(latLng);
                    // The first coordinate gets the start marker; the last gets the car marker and
                    // the map pans to it. A single point gets both markers.
                    if (i == 0) {
                        mBaiduMap.addOverlay(getOption(od, R.drawable.qi));
                    }
                    if (i == ma.size() - 1) {
                        mBaiduMap.addOverlay(getOption(od, R.drawable.chediangwei));
                        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(pointsold.get(i));
                        mBaiduMap.animateMapStatus(msu);
                    }
                }
                OverlayOptions ooPolyline = new PolylineOptions().width(15).color(MSCViewTool.getcolor(R.color.zrtxtcolorred)).points(pointsold);
                mBaiduMap.addOverlay(ooPolyline);
                // Charging points and the border are fetched after the clear, so they are drawn
                // again on each refresh.
                getCharges();
                MSCUrlManager msmu = new MSCUrlManager("/App/Home/getBorder");
                msmu.run(new MSCOpenUrlRunnable() {
                    @Override
                    public void onTrueControl(MSCJSONObject optJSON, MSCJSONArray optJSONArray) throws JSONException {
                        super.onTrueControl(optJSON, optJSONArray);
                        List<LatLng> pts = new ArrayList<LatLng>();
                        for (int i = 0; i < optJSONArray.size(); i++) {
                            MSCJSONObject vl = optJSONArray.optJSONObject(i);
                            LatLng pt1 = new LatLng(vl.optDouble("lat"), vl.optDouble("lng"));
                            pts.add(pt1);
                        }
                        // Border outline has stroke width 2; the fill colour carries alpha 0x66,
                        // so it is semi-transparent over the map.
                        OverlayOptions polygonOption = new PolygonOptions().points(pts).stroke(new Stroke(2, 0xFFE53D3D)).fillColor(0x66A4BDE5);
                        mBaiduMap.addOverlay(polygonOption);
                    }
                });
            }

            @Override
            public void onControl(MSCJSONObject optJSON) throws JSONException {
                super.onControl(optJSON);
                // A status of "0" closes the screen; other failures keep it open for the next
                // poll.
                if(optJSON.optString("status").equalsIgnoreCase("0")){
                    backMyActivity();
                }
            }
        });
    }

    /**
     * Adds one charging-point marker per returned entry, read through the same latitude, longitude
     * and title keys that getOption uses.
     */
    public void getCharges() {
        MSCUrlManager mum = new MSCUrlManager("/App/Home/getCharges");
        mum.run(new MSCOpenUrlRunnable() {
            @Override
            public void onTrueControl(MSCJSONObject optJSON, MSCJSONArray optJSONArray) throws JSONException {
                super.onTrueControl(optJSON, optJSONArray);
                for (int i = 0; i < optJSONArray.size(); i++) {
                    MSCJSONObject od = optJSONArray.optJSONObject(i);
                    od.put("iscar",false);
                    mBaiduMap.addOverlay(getOption(od,R.drawable.chongdianzhuang_1));
                }

            }
        });
    }

    /**
     * Builds a jumping marker at the entry's latitude and longitude, titled from its title field,
     * with the given drawable as its icon.
     */
    public OverlayOptions getOption(MSCJSONObject od,int res) {
        MarkerOptions OptionA = new MarkerOptions();
        OptionA.animateType(MarkerOptions.MarkerAnimateType.jump);
        LatLng llA = new LatLng(od.optDouble("latitude"), od.optDouble("longitude"));
        return OptionA.position(llA).title(od.optString("title")).icon( BitmapDescriptorFactory.fromResource(res));
    }

    /**
     * Passes elapsed seconds minus eight hours to getmiao, which adds them back when it counts
     * days.
     */
    private void upcartime() {
        setTagText(runningnowtime, getmiao(System.currentTimeMillis() / 1000 - 8 * 3600 - cartime));
    }


    /**
     * Worked case: 90061 elapsed seconds arrive as 61261; days = 90061 / 86400 = 1, and in a zone
     * eight hours ahead of UTC the formatter prints 01:01:01, giving 1天01:01:01.
     */
    private String getmiao(long cartime) {
        String FORMAT = "HH:mm:ss";
        Long timestamp = cartime * 1000;
        String so = new SimpleDateFormat(FORMAT).format(new Date(timestamp));
        // HH:mm:ss wraps each day; the whole days are counted from the unshifted seconds.
        long days = (cartime + 8 * 3600) / (24 * 60 * 60);
        if (days > 0)
            so = days + "天" + so;
        return so;
    }

}
