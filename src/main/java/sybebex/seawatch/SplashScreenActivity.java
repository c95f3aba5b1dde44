/*
 * Shows the splash layout while a background thread parses the beach list into a static field that
 * MapViewActivity reads. After parsing ends, whether it succeeds or fails, the thread sleeps in
 * 100 ms steps until 3000 ms have passed, then starts MapViewActivity and finishes this screen.
 */
package sybebex.seawatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class SplashScreenActivity extends Activity {

	private static ArrayList<Beach> list = new ArrayList<Beach>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		Thread welcomeThread = new Thread() {
			int wait = 0;

			@Override
			public void run() {
				try {
					super.run();
					BeachesParser bp = new BeachesParser();
					// If parsing throws, list keeps its previous value, which is empty on first
					// start.
					list = bp.parserXML();
					while (wait < 3000) {
						sleep(100);
						wait += 100;
					}
				} catch (Exception e) {
					while (wait < 3000) {
						try {
							sleep(100);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						wait += 100;
					}
					System.out.println("EXc=" + e);
				} finally {
					// This runs in finally, so the map opens whether or not parsing succeeded.
					startActivity(new Intent(SplashScreenActivity.this,
							MapViewActivity.class));

					finish();
				}
			}
		};
		welcomeThread.start();
	}
	public static void setList(ArrayList<Beach> list) {
		SplashScreenActivity.list = list;
	}
	public static ArrayList<Beach> getList(){
		return list;
	}
}
