/*
 * Caches a JSON response in FinalDb under its url key, then reports success or failure through
 * save, which subclasses may override.
 */
package klr.web;

import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.tool.MSCTool;

import net.tsz.afinal.FinalDb;

public abstract class MSCSaveJsonRunnable implements Runnable {
	MSCJSONObject mscjsonObject;
	
	public MSCSaveJsonRunnable(MSCJSONObject mscjsonObject) {
		this.mscjsonObject = mscjsonObject;
	}
	
	@Override
	public void run() {
		try {
			FinalDb db = FinalDb.create(MSCTool.NowActivity);

			MSCMode model = new MSCMode();
			
			model.id = mscjsonObject.getMscurlkey();
			
			model.info = mscjsonObject.toString();

			// replace any cached entry stored under the same url key
			db.deleteById(MSCMode.class, model.id);
			db.save(model);
			save(true);
		} catch (Exception e) {
			e.printStackTrace();
			save(false);
		}
	}

	/**
	 * Does nothing by default; it is called with true after storing and with false on any
	 * exception.
	 */
	public void save(boolean issave) {
		
	}

}
