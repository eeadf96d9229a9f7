/*
 * Is both the Runnable that loads an MSCUrlManager request and the Handler that receives its
 * results as messages, so the callbacks run on the thread of the Handler's looper. run can first
 * post cached JSON (What缓存) and then posts the network result (What网络). handleMessage passes
 * bitmaps to onControl(Bitmap) and passes JSON to onControl, then to onTrueControl or onStop. url
 * must be set through init or the url constructor before run, because the other constructors leave
 * it null. When offline, run sends no message and passes itself to MSCViewTool.duanwang, and
 * chongshi runs it again.
 */
package klr.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;

import klr.MSCActivity;
import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.tool.Duanwangchongshi;
import klr.tool.MSCTool;
import klr.tool.MSCViewTool;

import org.json.JSONException;

/**
 * 用于网络请求，或更新，加载完毕后执行那个方法
 *
 */
@SuppressWarnings("unused")
public abstract class MSCOpenUrlRunnable extends Handler implements Runnable, Duanwangchongshi {
    /**
     * The request kinds matched against url.urltype in run and handleMessage.
     */
    public static final int json类型 = 111;
    public static final int 图片类型 = 123;
    public MSCUrlManager url;
    private int type;
    /**
     * When true, run clears url.isShowDialog, so background loads add no entries to mscBoolean.
     */
    boolean isbackgroud;
    public static final int What缓存 = 1;
    public static final int What网络 = 2;
    /**
     * Replaces type while offline, so the switch in run is skipped.
     */
    public static final int 无网络 = 999;

    public MSCOpenUrlRunnable(boolean isbackgroud) {
        this.isbackgroud = isbackgroud;
    }

    public MSCOpenUrlRunnable() {

    }

    /**
     * 如果顺利完成请求，则该方法执行
     *
     * @param mscjsonObject 返回的MSCJSONObject
     * @throws JSONException
     */
    public void onTrueControl(MSCJSONObject mscjsonObject, MSCJSONArray mscjsonArray) throws JSONException {
        // The default only logs, and subclasses override it to use the unwrapped object and array.
        MSCTool.log(mscjsonObject.getMscurlkey() + "执行了:onTrueControl(MSCJSONObject mscjsonObject)"
                + mscjsonObject.toString() + "\r执行了:onTrueControl(MSCJSONArray mscjsonArray)"
                + mscjsonArray.toString());
    }

    /**
     * 先执行该方法 该方法总会执行
     *
     * @param mscjsonObject 返回的MSCJSONObjec
     * @throws JSONException
     */
    public void onControl(MSCJSONObject mscjsonObject) throws JSONException {
        MSCViewTool.log(mscjsonObject.getMscurlkey() + "执行了:onControl(MSCJSONObject mscjsonObject) " + mscjsonObject.toString());
        // Stops the pull-to-refresh spinner of the current MSCActivity, so overriders should call
        // super to keep that behavior.
        if (MSCTool.getMyActivity() instanceof MSCActivity) {
            MSCActivity mscActivity = (MSCActivity) MSCTool.getMyActivity();
            if (mscActivity.swipeRefreshLayout != null)
                mscActivity.swipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * 下载图片执行的方法
     *
     * @param bitmap 图片Bitmap
     */
    public void onControl(Bitmap bitmap) {

    }

    /**
     * 如果出现异常直接执行的方法
     *
     * @param e             e
     * @param mscjsonObject mscjsonObject空也执行
     */
    public void onStop(Exception e, MSCJSONObject mscjsonObject) {
        // Substitutes fresh objects so the log line below can always call getMscurlkey.
        if (e == null)
            e = new Exception("null:e");
        if (mscjsonObject == null)
            mscjsonObject = new MSCJSONObject();
        MSCTool.log(mscjsonObject.getMscurlkey() + "onStop(Exception e, MSCJSONObject mscjsonObject)");
        if (url != null) {
            MSCViewTool.log("MSCOpenUrlRunnableException" + url.toString());
        }

    }

    public MSCOpenUrlRunnable(MSCUrlManager url) {
        init(url);
    }

    public void init(MSCUrlManager url) {
        this.url = url;
        type = url.urltype;

    }

    /**
     * Holds the cached JSON that handleMessage compares against the network result.
     */
    private MSCJSONObject mscCachejson;

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = What网络;
        if (url.isLoadCache) {
            try {
                // Reads the cached string stored under the request's key. An empty or missing
                // cache, or one that fails to parse, turns the dialog on for the network load
                // instead.
                String jsontmp = MSCTool.readObjectFromFile(String.class, url.getMscUlrKey());
                if (jsontmp != null && !jsontmp.isEmpty()) {
                    Message msg2 = new Message();
                    msg2.what = What缓存;
                    mscCachejson = new MSCJSONObject(jsontmp);
                    msg2.obj = mscCachejson;
                    // Marks the next message as cache data. handleMessage sets this to true only
                    // when a What网络 message arrives.
                    iswebloading = false;
                    sendMessage(msg2);
                } else {
                    url.isShowDialog = true;
                }
            } catch (JSONException e) {
                MSCTool.log("预加载失败");
                url.isShowDialog = true;
            }
        }

        // A web type of 0 counts as no network.
        if (MSCViewTool.GetWebType() == 0) {
            type = 无网络;
            MSCViewTool.duanwang(this);
        } else {
            if (isbackgroud) {
                url.isShowDialog = false;
            }
            // Each dialog-tracked request adds false here, and handleMessage adds true for each
            // message it handles while isShowDialog is true.
            if (url.isShowDialog)
                MSCUrlManager.mscBoolean.add(false);
            switch (type) {
                case json类型: {

                    try {
                        // A request that throws leaves msg.obj null, and the message is still
                        // sent below. A network or parse failure comes back as a status -1 json.
                        msg.obj = url.MscOpenUrlGetMscJson(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 图片类型: {

                    try {
                        msg.obj = getfileforbitmap(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    // An unknown type still sends the message, with obj left null.
                    MSCViewTool.toast("未知的网络请求类型:" + type);
                    break;
            }
            sendMessage(msg);
        }

    }

    /**
     * Reads the whole URL stream into a Bitmap. BitmapFactory returns null for data it cannot
     * decode.
     */
    private Bitmap getfileforbitmap(MSCUrlManager imgurl) throws Exception {
        InputStream sre = imgurl.GetUrl().openStream();
        Bitmap bitmap = BitmapFactory.decodeStream(sre);
        sre.close();
        return bitmap;
    }

    @Override
    public void chongshi() {
        // Runs synchronously on whatever thread calls chongshi, with the request type back in
        // place of the 无网络 that going offline left.
        type = url.urltype;
        run();
    }

    private boolean iswebloading;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Once a network message arrives, this stays true, because handleMessage never resets it.
        if (msg.what == What网络)
            iswebloading = true;
        MSCViewTool.log(msg.what + "msg.what" + iswebloading + System.currentTimeMillis());
        if (url.isShowDialog)
            MSCUrlManager.mscBoolean.add(true);
        switch (type) {
            case 图片类型:
                onControl((Bitmap) msg.obj);
                break;

            default:
                // An empty object gives the comparison below something to check when no cache was
                // read.
                if (mscCachejson == null)
                    mscCachejson = new MSCJSONObject();
                mscjsonObject = (MSCJSONObject) msg.obj;
                if (iswebloading) {
                    // When the network JSON matches the cache, no callbacks run for the network
                    // message.
                    if (MSCJSONObject.getJsonIsOnw(mscCachejson, mscjsonObject)) {
                        MSCTool.log("网络上的数据和本地相同,不需要刷新方法" + mscjsonObject.getMscurlkey());
                        break;
                    }
                } else {
                    MSCTool.log("调用了缓存json:" + mscjsonObject.toString());
                }
                try {

                    onControl(mscjsonObject);
                    // mscIsok decides the outcome. Success passes the unwrapped object and array
                    // to onTrueControl. Failure calls onStop and shows the server's message as a
                    // toast.
                    if (mscjsonObject.mscIsok()) {
                        onTrueControl(mscjsonObject.mscGetTrueJson(), mscjsonObject.mscGetTrueJsonArray());
                        MSCTool.log("调用了onTrueControl" + mscjsonObject.getMscurlkey());
                    } else {

                        onStop(new Exception(), mscjsonObject);
                        MSCViewTool.toast(mscjsonObject.mscGetMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onStop(e, mscjsonObject);
                }
                break;
        }
    }

    /**
     * The last JSON that handleMessage handled, read by toast_mscGetMsg.
     */
    MSCJSONObject mscjsonObject;

    public void toast_mscGetMsg() {
        if (mscjsonObject != null) {
            MSCViewTool.toast(mscjsonObject.mscGetMsg());
        }
    }

}
