/*
 * Runs only the base ZRActivity setup and sets no layout of its own.
 */
package com.lorlalin.paopaosharecar;

import android.os.Bundle;

import com.lorlalin.ZRActivity;

public class MainActivity extends ZRActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
