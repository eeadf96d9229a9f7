/*
 * Shows the company-profile web page as a tab: the title and URL go into mode before
 * super.onCreate runs, and setMSCNoBack(true) is called afterwards.
 */
package com.lorlalin.paopaosharecar;

import android.os.Bundle;

import klr.mode.MSCWebMode;
import klr.web.MSCWebActivity;

public class Tab_Com extends MSCWebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = new MSCWebMode();
        mode.title="公司简介";
        mode.url="http://app.example/index.php?g=api&m=about&a=show";
        super.onCreate(savedInstanceState);
        setMSCNoBack(true);
    }
}
