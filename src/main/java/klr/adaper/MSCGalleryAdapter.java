/*
 * Adapter for an MSCGallery banner. The constructor builds one dot per gallery.truesize in the
 * gallery's linear layout and highlights the dot for each selected position. setIsrun starts a
 * background thread that wakes every sleeptime ms and messages a Handler, which steps the gallery
 * right with a simulated D-pad key. With gallery.ismax the count is Integer.MAX_VALUE and
 * positions wrap onto the ads by modulo.
 */
package klr.adaper;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.klr.mscapptoollibs.R;

import klr.MSCActivity;
import klr.mode.Admode;
import klr.tool.MSCViewTool;
import klr.view.MSCGallery;

/**
 * 如果要无限轮播必须大于等于length为2
 */
public class MSCGalleryAdapter extends MSCAdapter {
	MSCGallery gallery;
	public volatile ADRunnable runble;
	ImageView[] imageViews_xiaodian;
	int xiaodian[] = { R.drawable.msc_inactive, R.drawable.msc_active };
	public long sleeptime = 3300;
	static Thread thread;
	private volatile boolean isrun;
	public MSCGalleryAdapter(MSCGallery mscGallery) {
		// The gallery's context must be an MSCActivity, or this cast throws.
		super((MSCActivity) mscGallery.getContext());
		LinearLayout linearlayout = (LinearLayout) myactivity
				.findViewById(mscGallery.linearlayoutid);
		linearlayout.setGravity(Gravity.CENTER);
		linearlayout.removeAllViews();
		// With zero or one ad the dot row is hidden.
		if(mscGallery.admodes.length<=1){
			linearlayout.setVisibility(View.GONE);
		}
		imageViews_xiaodian = new ImageView[mscGallery.truesize];
		for (int i = 0; i < imageViews_xiaodian.length; i++) {
			imageViews_xiaodian[i] = new ImageView(myactivity);
			imageViews_xiaodian[i].setImageResource(xiaodian[0]);
			imageViews_xiaodian[i].setLayoutParams(new LinearLayout.LayoutParams(
					MSCViewTool.dip2px(20), LinearLayout.LayoutParams.WRAP_CONTENT));
			linearlayout.addView(imageViews_xiaodian[i]);
		}
		if(imageViews_xiaodian.length==1){
			// INVISIBLE keeps the single dot's space in the layout.
			imageViews_xiaodian[0].setVisibility(View.INVISIBLE);
		}
		
		gallery = mscGallery;
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i = 0; i < imageViews_xiaodian.length; i++) {
					imageViews_xiaodian[i].setImageResource(xiaodian[0]);
				}
				// Positions wrap onto the dots, e.g. with truesize 3, position 300 lights dot 0.
				imageViews_xiaodian[position%gallery.truesize]
						.setImageResource(xiaodian[1]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void setIsrun(boolean isrun) {
		// In infinite mode the selection starts far from position 0 so the user can also scroll
		// left. With 3 items it selects 300, which maps to item 0.
		if (gallery.ismax) {
			// A selection far from 0 lets the user also scroll left; e.g. 4 ads selects 400.
			gallery.setSelection(gallery.admodes.length*100);
		}
		this.isrun = isrun;
		// Each call makes a new runnable, and a running loop ends after its current sleep once it
		// is no longer the adapter's runnable, so a quick false then true leaves one loop.
		runble = new ADRunnable();
		if (this.isrun) {
			runble.ADstart();
		}
	}

	class ADRunnable implements Runnable {
		@Override
		public void run() {
			while (isrun && runble == this) {
				try {
					Thread.sleep(sleeptime);
				} catch (Exception e) {
					e.printStackTrace();
					// After a failed sleep the loop stops, but the message below is still sent
					// once.
					isrun = false;
				}
				Message msg = new Message();
				handler.sendMessage(msg);
			}
		}

		void ADstart() {
			// The static field keeps only the latest thread across all adapters.
			thread = new Thread(runble);
			thread.start();
		}
	}

	/**
	 * The Handler binds to the looper of the thread that creates the adapter, so gallery changes
	 * run there rather than on the sleeping thread.
	 */
	Handler handler = new Handler() {
		boolean fangxiang = true;

		@Override
		public void handleMessage(Message msg) {
			if (gallery.getSelectedItemPosition() == 0) {
				fangxiang = true;
			}else if (gallery.getSelectedItemPosition() == getCount() - 1) {
				// At the last item it jumps to 0 before stepping; e.g. with 3 ads at position 2 it
				// selects 0, then steps right to 1.
				gallery.setSelection(0);
			}
			if (fangxiang) {
				gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			} else {
				gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public int getCount() {
		if (gallery.ismax) {
			return Integer.MAX_VALUE;
		} else {
			return gallery.admodes.length;
		}
	}

	@Override
	public Admode getItem(int position) {
		// Wraps large positions, e.g. 3 ads and position 301 give ad 1.
		return gallery.admodes[position % gallery.admodes.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns the ad's own view each time and ignores convertView.
		View view = getItem(position).layout;
		return view;
	}

}
