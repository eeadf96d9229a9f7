/*
 * Extends Gallery so that a horizontal fling moves the selection by exactly one item, sent as a
 * left or right D-pad key, and holds an array of Admode entries, each pairing an image view with
 * its JSON object. The three-argument initAdmodes builds these entries from a JSON list and must
 * run before getJson is used. getJson maps any position onto the array with modulo, so positions
 * past the end wrap around. truesize keeps the count of entries before padding, and the
 * one-argument initAdmodes installs entries that were built elsewhere.
 */
package klr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;

import klr.mode.Admode;
import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.tool.MSCApplication;

import net.tsz.afinal.FinalBitmap;

/**
 * Gallery。 该GALLERY功能包含图片及连接对应的Admode
 */
@SuppressWarnings("deprecation")
public class MSCGallery extends Gallery {
    /**
     * Minimum horizontal travel in pixels between the fling's down and up events. It is compared
     * against X coordinates only, despite the name.
     */
    private int verticalMinDistance = 20;
    /**
     * Any fling whose horizontal speed is not zero passes a check of abs(velocityX) > 0.
     */
    private int minVelocity = 0;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        //向左划转向右 键盘事件为右边一个item为选中，向右划则向左
        if (e1 != null && e2 != null) {
            // A leftward swipe, for example from x=100 to x=50, travels 50, which is more than 20,
            // so the item on the right is selected. Swipes of 20 pixels or less change nothing.
            if (e1.getX() - e2.getX() > verticalMinDistance && Math.abs(velocityX) > minVelocity) {
                onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);

            } else if (e2.getX() - e1.getX() > verticalMinDistance && Math.abs(velocityX) > minVelocity) {
                onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);

            }
        }
        // super.onFling is never called, so the Gallery's own momentum scrolling does not run and
        // a fling moves at most one item.
        return false;
    }

    public Admode[] admodes;

    /**
     * 该方法一定要调用才能绑定Gallery的数据
     *
     * @param pic            图片的属性的name
     * @param mscjsonArray   list数据
     * @param linearlayoutid LinearLayout的id 用于控制大小
     */
    public void initAdmodes(String pic, MSCJSONArray mscjsonArray,
                            int linearlayoutid) {
        ismax = true;
        // Holds the number of entries before the padding loop below adds to the list.
        truesize = mscjsonArray.size();

        // Pads the list to at least 3 entries by appending the original entries again: 1 item
        // becomes 3 (a,a,a) and 2 items become 4 (a,b,a,b); an empty list stays empty. This
        // changes the caller's array.
        while (truesize > 0 && mscjsonArray.size() < 3) {
            for (int i = 0; i < truesize; i++) {
                mscjsonArray.put(mscjsonArray.optJSONObject(i));
            }
        }
        this.linearlayoutid = linearlayoutid;
        // Sized after padding, so there is one Admode for every padded element, repeats included.
        this.admodes = new Admode[mscjsonArray.size()];
        FinalBitmap finalBitmap = FinalBitmap.create(getContext());
        for (int i = 0; i < admodes.length; i++) {
            MSCJSONObject mscjsonObject = mscjsonArray.optJSONObject(i);
            ImageView imageView = new ImageView(getContext());
            // Each image is as wide as the window, with height equal to width / 2.5. For example,
            // a width of 1080 gives a height of 432.
            imageView.setLayoutParams(new LayoutParams(MSCApplication.getWindow_width(), (int) (MSCApplication.getWindow_width() / 2.5f)));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // FinalBitmap loads the image addressed by the object's pic property into this view.
            finalBitmap.display(imageView, mscjsonObject.optString(pic));
            admodes[i] = new Admode(imageView);
            admodes[i].json = mscjsonObject;
        }
    }

    public MSCJSONObject getJson(int pos) {
        // Wraps the position around the entry count. For example, with 4 entries, pos 9 returns
        // entry 1.
        return admodes[pos % admodes.length].json;
    }

    /**
     * Uses the given entries as they are, without padding, so truesize equals the length of the
     * array.
     */
    public void initAdmodes(Admode[] admodes) {
        this.admodes = admodes;
        truesize = admodes.length;
    }

    public boolean ismax;
    public int linearlayoutid;
    public int truesize;

    public MSCGallery(Context context) {
        super(context);
    }

    public MSCGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
