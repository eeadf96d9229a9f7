/*
 * Gives a plain object an activity-like surface by forwarding findViewById, startActivity,
 * getPackageManager and intent extras to the Activity given to the constructor. Subclasses
 * implement init(MSCMode).
 */
package klr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import klr.mode.MSCMode;

public abstract class MSCFalseActivity {
	public Activity myActivity;
	public MSCFalseActivity(Activity myactivity){
		this.myActivity=myactivity;
		// Each instance creates its own cached thread pool.
		mythread = Executors.newCachedThreadPool();
		inflater = LayoutInflater.from(myActivity);
		
	}
	public void backMyActivity() {
		this.myActivity.finish();
	}

	
	public ExecutorService mythread;
	public LayoutInflater inflater;


	public abstract boolean init(MSCMode mode);
		

	public int mylayout;
	public View findViewById(int id){
		// Searches the host activity's views, not the view returned by setContentView, which is
		// not attached anywhere here.
		return myActivity.findViewById(id);
	}
	public View setContentView(int layoutResID) {
		// Only records the id and inflates; the caller must place the returned view itself.
		mylayout=layoutResID;
		View view = LayoutInflater.from(myActivity).inflate(layoutResID, null);
		return view;
	}
	public PackageManager getPackageManager() {

		return myActivity.getPackageManager();
	}
	public Context getApplicationContext() {

		return myActivity.getApplicationContext();
	}
	public void startActivity(Intent intent) {

		myActivity.startActivity(intent);
	}
	
	public <T> void startMSCActivity(Class<T> myc ){
		Intent intent = new Intent(myActivity, myc);
		
		startActivity(intent);
	}
	public <T> void startMSCActivity(Class<T> myc,Serializable param){
		Intent intent = new Intent(myActivity, myc);
		intent.putExtra(myc.getSimpleName(), param);
		
		startActivity(intent);
	}
	public <T> Serializable getMSCintent(Class<T> myc) {
		// Pass the host activity's class to read what startMSCActivity put, since the key is that
		// class's simple name.
		return myActivity.getIntent().getSerializableExtra(myc.getSimpleName());
	}
}
