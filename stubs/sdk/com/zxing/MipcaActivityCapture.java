// Stand-in for the zxing QR scanner screen com.zxing.MipcaActivityCapture. There is no camera: the
// user types the scanned text (a car's QR code holds "paopaosharecar://car?carId=<id>") and "打开"
// opens it with ACTION_VIEW, then the screen finishes.
package com.zxing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/** 扫码（手动输入二维码内容）。 */
public class MipcaActivityCapture extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText text = new EditText(this);
        text.setHint("二维码内容");
        layout.addView(text);
        Button open = new Button(this);
        open.setText("打开");
        open.setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text.getText().toString().trim())));
                finish();
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "无法识别的二维码", Toast.LENGTH_SHORT).show();
            }
        });
        layout.addView(open);
        setContentView(layout);
    }
}
