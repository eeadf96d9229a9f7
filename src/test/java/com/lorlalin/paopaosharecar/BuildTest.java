package com.lorlalin.paopaosharecar;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void inflatesALayoutThroughTheAppsR() {
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.msc_popbg, null);
        assertNotNull(view.findViewById(com.klr.mscapptoollibs.R.id.msc_popbg));
    }
}
