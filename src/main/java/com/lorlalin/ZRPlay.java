package com.lorlalin;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.lorlalin.paopaosharecar.R;

/**
 * 提示音: plays the sound named by the int extra "sound" (0–3) once, then stops itself.
 */
public class ZRPlay extends Service {
    private static final int[] SOUNDS = {R.raw.sound0, R.raw.sound1, R.raw.sound2, R.raw.sound3};

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // create returns null when the sound cannot be played; the service then stops at once.
        MediaPlayer player = MediaPlayer.create(this, SOUNDS[intent.getIntExtra("sound", 0)]);
        if (player == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                stopSelf(startId);
            }
        });
        player.start();
        return START_NOT_STICKY;
    }
}
