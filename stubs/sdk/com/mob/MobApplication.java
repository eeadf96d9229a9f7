// Stand-in for MobSDK's com.mob.MobApplication: a plain Application base (MSCApplication extends it).
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
