/*
 * Base adapter holding the activity used to build views; the no-argument constructor takes it from
 * MSCTool.getMyActivity() when constructed.
 */
package klr.adaper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import klr.tool.MSCTool;

public abstract class MSCAdapter extends BaseAdapter{

	public Activity myactivity;
	public MSCAdapter(Activity myactivity){
		this.myactivity=myactivity;
	}
	public MSCAdapter(){
		myactivity=MSCTool.getMyActivity();
	}
	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	
}
