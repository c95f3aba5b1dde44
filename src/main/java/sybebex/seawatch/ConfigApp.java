package sybebex.seawatch;

import android.app.Activity;

public class ConfigApp extends Activity {
	
	/**
	 * Both getters read string resources through MapViewActivity.getContext(), so that context
	 * must be set first.
	 */
	public static String getUrl_Sos(){
		
		String url_sos = MapViewActivity.getContext().getString(R.string.url_sos);
		return url_sos;
		
	}
	
	public static String getRequest(){
	String request = MapViewActivity.getContext().getString(R.string.request);	
	return request;	
	}
}
