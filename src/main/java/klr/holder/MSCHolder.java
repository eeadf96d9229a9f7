/*
 * Groups references to three general views, two buttons, three image views and three text views as
 * public fields, with no behaviour of its own.
 */
package klr.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class MSCHolder {
	public View viewa;
	public Button bta, btb;
	public ImageView imga, imgb, imgc;
	public TextView txta,txtb,txtc;
	public View viewb;
	public View viewc;
}
