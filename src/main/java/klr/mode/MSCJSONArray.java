/*
 * Extends JSONArray so that reads return MSCJSONArray and MSCJSONObject wrappers. Missing or
 * mistyped entries come back empty instead of null. Each wrapper is built by re-parsing the
 * source's text, so editing a wrapper does not change the array it came from.
 */
package klr.mode;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class MSCJSONArray extends JSONArray implements Serializable{

	private static final long serialVersionUID = 1L;

	public MSCJSONArray(JSONArray jsonArray) throws JSONException {
		super(jsonArray.toString());
	}

	public MSCJSONArray(){
		super();
	}

	public MSCJSONArray(String json) throws JSONException {
		super(json);
	}

	@Override
	public String optString(int index) {
		// An index at or past the end gives "" without consulting the parent.
		return length()> index ? super.optString(index) : "";
	}
	
	@Override
	public MSCJSONArray optJSONArray(int po){
		// An out-of-range index, a non-array value or a parse failure all give a new empty array.
		if(po< size()){
			try {
				JSONArray source = super.optJSONArray(po);
				if (source != null) {
					return new MSCJSONArray(source);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return new MSCJSONArray();
	}
	
	public double optMSCDouble(int index){
		return conversion(optString(index));
	}
	
	/**
	 * Parses exponent text. "1.5e+3" splits into "1.5" and "+3", the plus is dropped, and 1.5 ×
	 * 10^3 gives 1500. The text must contain a lowercase e with an exponent after it.
	 */
	public static double conversion(String number){
		String temp[] = number.split("e");
		double a = Double.parseDouble(temp[0]);
		double b = Math.pow(10,Integer.parseInt(temp[1].replace("+", "")));
		return a*b;
	}

	@Override
	public MSCJSONObject getJSONObject(int index) throws JSONException {
		return new MSCJSONObject(super.getJSONObject(index));
	}
	
	
	@Override
	public MSCJSONObject optJSONObject(int index) {
		MSCJSONObject newob = null;
		try {
			// An entry past the end, a null entry or a non-object entry all give an empty object.
			// A copy failure is printed and also gives an empty object.
			if (index >= length()) {
				newob = new MSCJSONObject();
			} else if (isNull(index) || super.optJSONObject(index) == null) {
				newob = new MSCJSONObject();
			} else {
				newob = new MSCJSONObject(super.optJSONObject(index));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			newob = new MSCJSONObject();
		}
		return newob;
	}
	
	public int size(){
		return length();
	}
}
