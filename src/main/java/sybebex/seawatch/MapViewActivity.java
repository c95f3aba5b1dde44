/*
 * Shows beaches on a Google map around the device position and acts as the hub that other screens
 * reach through static members. onCreate starts from the beach list parsed at splash and replaces
 * it with the copy serialized to a private file when that copy loads with items. It then adds a
 * buoy marker, a current-position marker and one marker per beach to a single overlay, and wires
 * the toolbar buttons. When a position is known, distances are recomputed and the list is sorted
 * nearest first. The list, map view and context sit in static fields, so the list and search
 * screens read the same list object and move this map; onPause writes the list back to the file.
 */
package sybebex.seawatch;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MapViewActivity extends MapActivity implements Serializable {

    /**
     * Static so that animateToBeach and refreshMap, called from outside this instance, can reach
     * the map; it is null until onCreate has run.
     */
    static MapView mapView;
    List<Overlay> mapOverlays;
    static Context ctx = null;
    /**
     * True while satellite imagery is on; it starts false, so the first tap of the style button
     * switches to satellite.
     */
    private boolean ms_street = false;
    static BeachItemizedOverlay_balloon itemizedoverlay;
    /**
     * Shared beach list: getList, setList, NearestListBeachesActivity and SearchFunction all use
     * this same reference, so distance updates and sorting done here show up in those screens.
     */
    private static ArrayList<Beach> list;
    /**
     * Last position passed to refreshNearestBeachesDistanceList; it stays 0.0 until a position has
     * been received.
     */
    private static double cp_latitude;
    private static double cp_longitude;
    /**
     * Name of the app-private file that holds the serialized beach list between runs.
     */
    private static String fich ="gravar.dat";
    GPSTracker gps;

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // MODE_PRIVATE truncates the file, so each pause overwrites the previous save with the
            // current list; gravar closes the stream.
            ObjectOutputStream out= new ObjectOutputStream(openFileOutput(fich, MODE_PRIVATE));
            gravar(out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mapview);
        // Starts from the list parsed at splash, so there are beaches even when no saved file
        // exists yet; in that case openFileInput throws FileNotFoundException and this list is
        // kept.
        list = SplashScreenActivity.getList();
        try (FileInputStream file = openFileInput(fich)) {
            ObjectInputStream in = new ObjectInputStream(file);
            carregar(in);
            // A saved file that held an empty list does not replace the parsed list.
            if (list.size()== 0){
                list = SplashScreenActivity.getList();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


        // The application context is kept statically because the static refreshMap and the button
        // intents use it.
        ctx = getApplication();
        mapView = (MapView) findViewById(R.id.mapview_map);
        mapView.setBuiltInZoomControls(true);
        // Zoom 14 is the default level; refreshMap resets to 14 and animateToBeach goes one step
        // closer, to 15.
        mapView.getController().setZoom(14);
        mapOverlays = mapView.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.marker);
        itemizedoverlay = new BeachItemizedOverlay_balloon(drawable, mapView);

        // GeoPoint takes coordinates in microdegrees, which are degrees times one million.
        GeoPoint buoypoint = new GeoPoint(41163466, -9560666);
        OverlayItem buoyitem = new OverlayItem(buoypoint,
                "Alfredo Magalhaes Ramalho Buoy",
                "I'm a happy buoy!!");
        Drawable buoymarker = ctx.getResources().getDrawable(R.drawable.buoy);
        // A Drawable draws into its bounds, so the marker needs bounds at its natural size before
        // it is set on the item.
        buoymarker.setBounds(0, 0, buoymarker.getIntrinsicWidth(), buoymarker.getIntrinsicHeight());
        buoyitem.setMarker(buoymarker);
        itemizedoverlay.addOverlay(buoyitem);

        ImageButton b_list = (ImageButton)findViewById(R.id.btn_nearest_beaches_list);
        b_list.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx,
                        NearestListBeachesActivity.class);
                startActivity(i);
            }

        });

        ImageButton b_search = (ImageButton)findViewById(R.id.btn_search_1);
        b_search.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                Intent openPraiasAdapter = new Intent(v.getContext(), SearchFunction.class);
                startActivity(openPraiasAdapter);
            }



        });

        ImageButton fav_list = (ImageButton)findViewById(R.id.btn_fav_beaches);
        fav_list.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                Intent i = new Intent(ctx,
                        ListBeachesActivity.class);
                startActivity(i);
            }



        });

        ImageButton settings = (ImageButton)findViewById(R.id.settings);
        settings.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                Intent i = new Intent(ctx,
                        SettingsActivity.class);
                startActivity(i);
            }



        });

        ImageButton style_mapview = (ImageButton)findViewById(R.id.mapViewStyle);
        style_mapview.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // Switches between satellite and street view on each tap and flips ms_street to
                // match; invalidate redraws the map with the new style.
                if(!ms_street){
                    mapView.setStreetView(false);
                    mapView.setSatellite(true);
                    mapView.invalidate();
                    ms_street = true;
                }
                else{
                    mapView.setStreetView(true);
                    mapView.setSatellite(false);
                    mapView.invalidate();
                    ms_street = false;
                }
            }



        });

        gps = new GPSTracker(this);

        // check if GPS enabled
        if(gps.canGetLocation()){

            // Distances must be computed before sorting, because sortArrayByDistance orders by the
            // stored distance. Without a position, neither step runs and the list keeps its loaded
            // distances and order.
            cp_latitude = gps.getLatitude();
            cp_longitude = gps.getLongitude();

            // The (int) cast truncates toward zero, so 41.1634669 degrees becomes 41163466
            // microdegrees and less than a microdegree is dropped.
            GeoPoint currentpoint = new GeoPoint(
                    (int) (cp_latitude * 1E6),
                    (int) (cp_longitude * 1E6));
            mapView.getController().setCenter(currentpoint);
            OverlayItem overlayitem = new OverlayItem(currentpoint,
                    "Current point",
                    "You are here!");
            Drawable marker = ctx.getResources().getDrawable(R.drawable.marker2);
            marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
            overlayitem.setMarker(marker);
            itemizedoverlay.addOverlay(overlayitem);
            refreshNearestBeachesDistanceList(cp_latitude,cp_longitude);
            sortArrayByDistance(list);
        }else{
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }


        // Adds one marker per beach, with its name as title and its distance as snippet; df
        // formats 3.14159 as 3.14 and 2.0 as 2.
        if (list.size()!=0){
            DecimalFormat df = new DecimalFormat("#.##");
            for (int i = 0; i < list.size(); i++) {
                GeoPoint gp = new GeoPoint(
                        (int) (list.get(i).getLatitude() * 1E6),
                        (int) (list.get(i).getLongitude() * 1E6));
                OverlayItem overlayitem = new OverlayItem(gp,	list.get(i).getName(), "Distance: "
                        + df.format(list.get(i).getDistance()) + " KM");
                itemizedoverlay.addOverlay(overlayitem);
            }

        }

        // All items are added before populateNow is called and before the overlay joins the map's
        // overlay list.
        itemizedoverlay.populateNow();
        mapOverlays.add(itemizedoverlay);

        // Exactly one of the two toasts below is shown, depending on connectivity at the time the
        // activity is created.
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        boolean isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Toast.makeText(MapViewActivity.this, "Without internet connection to load the map", Toast.LENGTH_LONG).show();
        }

        if (isInternetPresent) {
            Toast.makeText(MapViewActivity.this, "With internet connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Stores the given position as the current point and writes each beach's great-circle distance
     * from it into that Beach, leaving the list order unchanged. Both ends pass through GeoPoint's
     * truncated integer microdegrees before CalculationByDistance runs. The list must be non-null.
     */
    public static void refreshNearestBeachesDistanceList(double latitude, double longitude) {

        double dist;
        cp_latitude = latitude;
        cp_longitude = longitude;
        GeoPoint currentpoint = new GeoPoint(
                (int) (latitude * 1E6),
                (int) (longitude * 1E6));

        for (int i = 0; i < list.size(); i++) {
            GeoPoint p = new GeoPoint(
                    (int) (list.get(i).getLatitude() * 1E6),
                    (int) (list.get(i).getLongitude() * 1E6));
            dist = CalculationByDistance(currentpoint, p);
            list.get(i).setDistance(dist);

        }
    }

    /**
     * Sorts in place, ascending by distance, by comparing each slot with every later one and
     * swapping when the later one is closer. For distances 5, 2, 3: with a=0 the 5 and 2 swap,
     * giving 2, 5, 3; with a=1 the 5 and 3 swap, giving 2, 3, 5. With an empty or single-item list
     * the outer loop runs zero times.
     */
    public static void sortArrayByDistance(ArrayList<Beach> l) {
        for (int a=0; a<l.size()-1; a++) {
            for (int b=a+1; b<l.size(); b++) {
                if((l.get(a).getDistance()) > (l.get(b).getDistance())){
                    Beach aux = l.get(a);
                    l.set(a, l.get(b));
                    l.set(b, aux);
                }
            }
        }
    }

    /**
     * Recomputes distances and order for a new position, replaces the current-point marker and
     * recenters the map at zoom 14. The Double arguments are unboxed, so a null argument throws.
     * onCreate must already have set mapView, ctx and itemizedoverlay.
     */
    public static void refreshMap(Double lat,Double lng) {
        refreshNearestBeachesDistanceList(lat,lng);
        sortArrayByDistance(list);
        for (int i = 0; i < itemizedoverlay.size(); i++) {
            // Items are matched by the title given to the current-point marker when it was
            // created, so that title and this string must stay equal.
            if(itemizedoverlay.getItem(i).getTitle().equals("Current point")){
                itemizedoverlay.removeOverlay(itemizedoverlay.getItem(i));
            }

        }

        GeoPoint currentpoint = new GeoPoint(
                (int) (lat * 1E6),
                (int) (lng * 1E6));
        mapView.getController().setCenter(currentpoint);
        mapView.getController().setZoom(14);
        OverlayItem overlayitem = new OverlayItem(currentpoint,
                "Current point",
                "You are here!");
        Drawable marker = ctx.getResources().getDrawable(R.drawable.marker2);
        marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
        overlayitem.setMarker(marker);
        itemizedoverlay.addOverlay(overlayitem);
        itemizedoverlay.populateNow();
    }

    /**
     * Centers the static map on the given degrees at zoom 15; the list and search screens call it
     * just before they finish.
     */
    public static void animateToBeach(double lat,double lng) {

        GeoPoint currentpoint = new GeoPoint(
                (int) (lat * 1E6),
                (int) (lng * 1E6));
        mapView.getController().setCenter(currentpoint);
        mapView.getController().setZoom(15);
    }

    /**
     * Returns the last latitude stored by refreshNearestBeachesDistanceList, or 0.0 if none has
     * been stored.
     */
    public static double getLatitude(){
        return cp_latitude;
    }

    public static double getLongitude(){
        return cp_longitude;
    }

    /**
     * Haversine distance in kilometres: a is the squared half-chord, c is the central angle in
     * radians, and d scales c by a 6378.1 km radius. For two points one degree of latitude apart
     * on the same meridian, dLat is 0.017453, a is about 7.615e-5, c is 0.017453 and d is about
     * 111.3 km.
     */
    public static double CalculationByDistance(GeoPoint StartP, GeoPoint EndP) {
        double lat1 = StartP.getLatitudeE6()/ 1E6;
        double lat2 = EndP.getLatitudeE6() / 1E6;
        double lon1 = StartP.getLongitudeE6() / 1E6;
        double lon2 = EndP.getLongitudeE6() / 1E6;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2)
                * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = 6378.1 * c; // distance in km
        return d;
    }
    public static Context getContext(){
        return ctx;
    }
    public static ArrayList<Beach> getList(){
        return list;
    }
    public static void setList(ArrayList<Beach> b){
        list = b;
    }

    /**
     * Writes the whole list as one serialized object, then closes the stream; every Beach in it
     * must be Serializable for the write to succeed.
     */
    public void gravar(ObjectOutputStream out) throws IOException{

        out.writeObject(list);
        out.close();
    }

    /**
     * Replaces the static list with whatever object the stream holds, cast unchecked to
     * ArrayList<Beach>, then closes the stream.
     */
    public void carregar(ObjectInputStream in) throws IOException, ClassNotFoundException{
        list = (ArrayList<Beach>) in.readObject();
        in.close();
    }

}
