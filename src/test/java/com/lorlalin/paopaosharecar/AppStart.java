/*
 * Runs the app from its launcher to the map screen under Robolectric. The launcher's dialog pages
 * lead on to ZRMap, a simulated GPS fix feeds the location service, and the test prints only once
 * cars have appeared. All waiting goes through JobTest's looper-idling helpers, so background
 * replies are handled in between.
 */
package com.lorlalin.paopaosharecar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.lorlalin.ZRMap;
import com.lorlalin.ZROneShow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (mvn -B -q test -Dtest=AppStart): starts the backend stand-in, opens the
 * launcher as the host would, follows it to the map and prints what the map screen shows.
 */
public class AppStart extends JobTest {
    @Test
    public void start() {
        start(ZROneShow.class);
        // The launcher shows its pages in the latest dialog; find returns the first visible
        // AdapterView under that dialog's decor view.
        AdapterView<?> pages = find(root(ShadowDialog.getLatestDialog()), AdapterView.class, null);
        // The last page sits at count minus one; with three pages the click goes to position 2,
        // passed as both position and id.
        int last = pages.getCount() - 1;
        pages.performItemClick(pages.getChildAt(last), last, last);
        ZRMap map = next(ZRMap.class);

        // The fix carries the current time and a 20 m accuracy, and is simulated on the shadow
        // LocationManager.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.895537);
        fix.setLongitude(119.524724);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        MapView mapView = map.findViewById(R.id.mapView);
        // waitFor idles the main looper for up to ten seconds until at least one marker view
        // exists.
        waitFor("cars on the map", () -> markers(mapView).size() > 0);

        System.out.println("== " + map.getTitle() + " (" + map.getClass().getSimpleName() + ")");
        printTexts(map.getWindow().getDecorView());
        for (View v : markers(mapView)) {
            // markers() only returns views whose tag is a Marker, so this cast holds.
            Marker m = (Marker) v.getTag();
            System.out.println("marker: " + m.getTitle() + " at " + m.getPosition().latitude + "," + m.getPosition().longitude);
        }
    }

    /**
     * Walks the view tree depth first and skips a hidden view's whole subtree; buttons and edit
     * texts print as well, being TextViews.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
