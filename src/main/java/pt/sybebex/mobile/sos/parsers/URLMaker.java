/*
 * Builds GetObservation request URLs from a capabilities URL by removing "GetCapabilities" and
 * appending offering and observedProperty parameters, optionally with an eventTime range.
 */
package pt.sybebex.mobile.sos.parsers;

import java.util.Calendar;

public class URLMaker {

	public static String getURLForParsing(String url,String off,String obsProperty)
	{
		// Every occurrence is removed, so a URL ending in "request=GetCapabilities" becomes
		// "request=", ready for "GetObservation".
		url = url.replace("GetCapabilities","");
		url = url + "GetObservation&offering=" + off + "&observedProperty=" + obsProperty;
		
		return url;
	}
	
	public static String getURLForParsing(String url,String off,String obsProperty,Calendar cal,int nrhours)
	{
		//Implementation of a GET with the eventTime temporal filter
		url = url.replace("GetCapabilities","");
		
		int ahour  = cal.get(Calendar.HOUR_OF_DAY);
		int aYear  = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so adding one gives 1 to 12.
		int aMonth = cal.get(Calendar.MONTH)+1;
		int aDay   = cal.get(Calendar.DAY_OF_MONTH);
		
		// Cloning keeps the caller's calendar unchanged when hours are subtracted.
		Calendar past =  (Calendar) cal.clone();
		// The start counts back nrhours from cal.
		past.add(Calendar.HOUR,-nrhours);
		
		int phour  = past.get(Calendar.HOUR_OF_DAY);
		int pYear  = past.get(Calendar.YEAR);
		int pMonth = past.get(Calendar.MONTH)+1;
		int pDay   = past.get(Calendar.DAY_OF_MONTH);
		
		// Fields are unpadded, minutes and seconds are zero, and the space is encoded as %20; hour
		// 14 with nrhours 3 gives "11:00:00" to "14:00:00".
		String eventTime =""+pYear+"-"+pMonth+"-"+pDay+"%20"+phour+":00:00/"+aYear+"-"+aMonth+"-"+aDay+"%20"+ahour+":00:00";
		url = url + "GetObservation&offering=" + off + "&observedProperty=" + obsProperty + "&eventTime=" + eventTime;
		
		System.out.println( url );
		return url;
	}
}
