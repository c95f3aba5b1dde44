package sybebex.seawatch;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Builds its screen from R.xml.settings, the same resource Settings uses.
 */
public class SettingsActivity extends PreferenceActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Settings preferences");

        // Permite à classe do tipo PreferenceActivity ler o ficheiro XML e
        // mostrar ao utilizador as preferencias a que ele pode definir
        addPreferencesFromResource(R.xml.settings);
    }	
}
