/*
 * An empty AppCompatActivity subclass that adds no behavior of its own.
 */
package com.gu.test.activity;

import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
}
