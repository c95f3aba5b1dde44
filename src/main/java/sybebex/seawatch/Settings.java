/*
 * Shows the preference screen defined in R.xml.settings and offers static lookups for three
 * boolean options. Each getter reads the default SharedPreferences under its key and returns true
 * when the user has never set that option.
 */
package sybebex.seawatch;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class Settings extends PreferenceActivity {


	/**
	 * These keys must match the preference keys in the settings XML; with a mismatch the getter
	 * finds no stored value and returns the default true.
	 */
	private static final String OPT_ATMOSPHERIC_PRESSURE = "atmospheric_pressure";
	private static final boolean OPT_ATMOSPHERIC_PRESSURE_DEF = true;



	private static final String OPT_AIR_TEMPERATURE = "air_temperature";
	private static final boolean OPT_AIR_TEMPERATURE_DEF = true;

	
	private static final String OPT_AIR_HUMIDITY = "air_humidity";
	private static final boolean OPT_AIR_HUMIDITY_DEF = true;

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Permite à classe do tipo PreferenceActivity ler o ficheiro XML e
        // mostrar ao utilizador as preferencias a que ele pode definir
        addPreferencesFromResource(R.xml.settings);
        
    }
	/**
	 * Any Context of this app can be passed, since it is used only to reach the default
	 * preferences.
	 */
	public static boolean getAir_Humidity(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(OPT_AIR_HUMIDITY, OPT_AIR_HUMIDITY_DEF);
    }
	public static boolean getAir_Temperature(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(OPT_AIR_TEMPERATURE, OPT_AIR_TEMPERATURE_DEF);
    }
	public static boolean getAtmospheric_Pressure(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(OPT_ATMOSPHERIC_PRESSURE, OPT_ATMOSPHERIC_PRESSURE_DEF);
	}

	
	
	
}
