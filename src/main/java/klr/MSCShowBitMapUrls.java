/*
 * Full-screen image gallery. The incoming MSCMode carries an MSCMode[] in objs whose title fields
 * are the image sources, a type that chooses how each image is shown, and an id string giving the
 * start position. Each image becomes a view wrapped in an Admode and handed to MSCGallery through
 * MSCGalleryAdapter.
 */
package klr;

import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.klr.mscapptoollibs.R;

import klr.adaper.MSCGalleryAdapter;
import klr.mode.Admode;
import klr.mode.MSCMode;
import klr.tool.MSCTool;
import klr.view.MSCGallery;

import uk.co.senab.photoview.PhotoView;

public class MSCShowBitMapUrls extends MSCActivity {

	MSCGallery gall;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the loop, since it creates finalBitmap.
		setContentView(R.layout.mscshowbitmapurls);
		initMscActivityMode();
		setMSCtitle(this.mscactivitymode.title);
		// objs must be a non-empty MSCMode[]: objs[0] is read here and the array is cast below.
		log(mscactivitymode.objs.length + ":"+ mscactivitymode.objs[0].toString());
		MSCMode[] images = (MSCMode[]) mscactivitymode.objs;
		Admode[] modes = new Admode[images.length];
		/*为每张图片新建一个视图放进gallery*/
	
		for (int i = 0; i < modes.length; i++) {
			// Type 0 loads a plain ImageView through finalBitmap. Type 1 decodes a local file into
			// a zoomable PhotoView. Type 2 loads a PhotoView through finalBitmap. Any other type
			// leaves the slot null.
			if(mscactivitymode.type==0){
				ImageView imageView = new ImageView(myActivity());
				imageView.setLayoutParams(new Gallery.LayoutParams(
						Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
				finalBitmap.display(imageView, images[i].title);
				modes[i] = new Admode(imageView);
			}else if(mscactivitymode.type==1){
					PhotoView view = new PhotoView(myActivity());
					view.setLayoutParams(new Gallery.LayoutParams(
						Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
					view.setImageBitmap(MSCTool.FiletoBitmap(images[i].title));
					modes[i] = new Admode(view);
			}else if(mscactivitymode.type==2){
				PhotoView view = new PhotoView(myActivity());
				view.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
				finalBitmap.display(view, images[i].title);
				modes[i] = new Admode(view);
			}
		}
		gall =(MSCGallery) findViewById(R.id.msc_gallery);
		gall.linearlayoutid=R.id.msc_gallery_linearlayout;
		// The indicator row is hidden when there is nothing to page through.
		if(images.length<=1){
			findViewById(R.id.msc_gallery_linearlayout).setVisibility(View.GONE);
		}
		gall.initAdmodes(modes);
		MSCGalleryAdapter adpater = new MSCGalleryAdapter(gall);
		gall.setAdapter(adpater);
		// id is the start index as a string, e.g. "2" opens on the third image; an empty id opens
		// the first.
		if(mscactivitymode.id.length()>0){
			Integer id = Integer.valueOf(mscactivitymode.id);
			gall.setSelection(id);
		}
	}
	
	
}
