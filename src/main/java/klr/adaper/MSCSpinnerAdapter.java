/*
 * Spinner adapter over an array of MSCMode items, each shown as a single-line text row with its
 * title. The constructors fill the array from a list, take an array as given, or wrap plain
 * strings with their index as id. Static helpers turn a JSON array into modes using the keys held
 * in id and title. Other helpers find an item's position by id or title.
 */
package klr.adaper;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.klr.mscapptoollibs.R;

import java.util.ArrayList;
import java.util.List;

import klr.MSCActivity;
import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.tool.MSCViewTool;

/**
 * Spinner里面所有数据的集合
 */
public class MSCSpinnerAdapter extends MSCAdapter {

	public MSCMode[] modeAlls;

	public MSCSpinnerAdapter(MSCActivity mactivity, List<MSCMode> list) {
		super(mactivity);
		this.modeAlls = new MSCMode[list.size()];
		for (int i = 0; i < modeAlls.length; i++) {
			modeAlls[i] = list.get(i);
		}
	}

	/**
	 * Without an explicit super call this runs MSCAdapter(), which takes the activity from
	 * MSCTool.getMyActivity().
	 */
	public MSCSpinnerAdapter(MSCMode[] modes) {
		// Stores the caller's array itself, so later changes to it show in the spinner.
		modeAlls = modes;
	}
	

	public MSCSpinnerAdapter(String[] modes) {
		modeAlls = new MSCMode[modes.length];
		for (int i = 0; i < modeAlls.length; i++) {
			modeAlls[i]=new MSCMode();
			// Ids are the indexes as strings, e.g. {"a","b"} gives ids "0" and "1".
			modeAlls[i].id = i+"";
			modeAlls[i].title = modes[i];
		}
	}

	@Override
	public int getCount() {
		return modeAlls.length;
	}

	@Override
	public MSCMode getItem(int position) {
		return modeAlls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Holder {
		TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		}
		// 每次都重新生成视图
		holder = new Holder();
		convertView = LayoutInflater.from(myactivity).inflate(android.R.layout.simple_spinner_item, null);
		holder.name = (TextView) convertView;
		convertView.setTag(holder);
		holder.name.setTextSize(14);
		holder.name.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MSCViewTool.dip2px( 40)));
		holder.name.setGravity(Gravity.CENTER_VERTICAL);
		// Text is set to black only for an MSCActivity; otherwise the layout's default color
		// stays.
		if(myactivity instanceof MSCActivity)
		holder.name.setTextColor(myactivity.getResources().getColor(R.color.black));
		holder.name.setText(getItem(position).title);

		return convertView;
	}
	


	/**
	 * Public static keys, so changing them affects every later getListforArrayinSp call.
	 */
	public static  String title = "name";
	public static String id = "id";

	public static List<MSCMode> getListforArrayinSp(MSCJSONArray jsonarray) {
		List<MSCMode> list = new ArrayList<MSCMode>();
		for (int i = 0; i < jsonarray.length(); i++) {
			MSCMode mode = new MSCMode();
			MSCJSONObject jobj = jsonarray.optJSONObject(i);
			mode.id = jobj.optString(id);
			mode.title = jobj.optString(title);
			list.add(mode);
		}
		return list;
	}

	
	/**
	 * Matches the id ignoring case and returns the first match; with no match it returns 0, the
	 * same as a match on the first item.
	 */
	public static int getTruePostion(MSCMode[] modes, String en) {
		int n = 0;
		for (MSCMode mode : modes) {
			if (mode.getId().equalsIgnoreCase(en)) {
				return n;
			} else {
				n++;
			}
		}
		return 0;
	}

	public static int getTruePostion(MSCSpinnerAdapter adapter, String en) {
		int n = 0;
		for (MSCMode mode : adapter.modeAlls) {
			if (mode.getId().equalsIgnoreCase(en)) {
				return n;
			} else {
				n++;
			}
		}
		return 0;
	}
	
	/**
	 * Same lookup as getTruePostion but on the title.
	 */
	public static int getTruePostionforver(MSCMode[] modes, String ver) {
		int n = 0;
		for (MSCMode mode : modes) {
			if (mode.getTitle().equalsIgnoreCase(ver)) {
				return n;
			} else {
				n++;
			}
		}
		return 0;
	}

	public static int getTruePostionforver(MSCSpinnerAdapter adapter,String ver) {
		int n = 0;
		for (MSCMode mode : adapter.modeAlls) {
			if (mode.getTitle().equalsIgnoreCase(ver)) {
				return n;
			} else {
				n++;
			}
		}
		return 0;
	}
}
