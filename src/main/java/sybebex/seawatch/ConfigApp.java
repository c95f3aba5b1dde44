/*
 * Static helpers read the SOS URL and request strings from resources through MapViewActivity's
 * context.
 */
package sybebex.seawatch;

import android.app.Activity;

public class ConfigApp extends Activity {
	
	public static String getUrl_Sos(){
		
		return MapViewActivity.getContext().getString(R.string.url_sos);
		
	}
	
	public static String getRequest(){
	return MapViewActivity.getContext().getString(R.string.request);
	}
}
