/*
 * Builds the pop-up balloon shown over a tapped map marker and fills it according to the kind of
 * marker. The constructor wraps the inflated balloon layout in a width-capped LinearLayout, and
 * setupView caches the title, distance and coordinate text views; setData must then be called with
 * the tapped item and the beach list. setBalloonData finds the beach whose name equals the item
 * title and then takes one of three branches. Ordinary beaches get coordinates, air readings
 * chosen in Settings, and directions, favourite and info buttons; the current-point item hides
 * almost everything; the buoy item shows wind and water readings, and its air values open charts.
 * Whichever branch runs, the beach list is passed back to MapViewActivity at the end.
 */
package sybebex.seawatch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Generic over the overlay item type so setData accepts the same item class the overlay holds; of
 * the item, only getTitle is ever read.
 */
public class BalloonOverlayView<Item extends OverlayItem> extends FrameLayout {

    /**
     * Inner container holding the inflated balloon; setData makes it visible again before each
     * refresh.
     */
    private LinearLayout layout;
    /**
     * Filled by setupView from the inflated layout; setBalloonData writes into them, and the two
     * coordinate views are shown or hidden per branch.
     */
    private TextView title;
    private TextView distance;
    private TextView latitude;
    private TextView longitude;
    /**
     * Constructor context, used later by click listeners to start activities, build the info
     * dialog and load the favourite drawables.
     */
    private Context c = null;

    public BalloonOverlayView(Context context, int balloonBottomOffset) {
        super(context);

        c = context;
        // balloonBottomOffset becomes bottom padding, raising the content by that many pixels;
        // left and right padding are 10.
        setPadding(10, 0, 10, balloonBottomOffset);

        // The capped layout keeps the balloon no wider than 280 dp, whatever width the parent
        // offers.
        layout = new LimitLinearLayout(context);
        layout.setVisibility(View.VISIBLE);

        // Must run before setData, since setBalloonData writes into the text views that setupView
        // stores.
        setupView(context, layout);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.NO_GRAVITY;

        addView(layout, params);
    }

    /**
     * Inflating with parent as root attaches the layout to parent and returns parent itself, so
     * the lookups search the new children. A subclass overriding this must still set all four text
     * fields.
     */
    protected void setupView(Context context, final ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.balloon_overlay, parent);

        title = (TextView) v.findViewById(R.id.balloon_item_title);
        distance = (TextView) v.findViewById(R.id.balloon_item_distance);
        latitude = (TextView) v.findViewById(R.id.latitude);
        longitude = (TextView) v.findViewById(R.id.longitude);

    }

    /**
     * Precondition: unless the item is the current point or the buoy, b must contain a beach whose
     * name equals the item title, because the beach branch reads b at the matched index.
     */
    public void setData(Item item, ArrayList<Beach> b) {
        layout.setVisibility(View.VISIBLE);
        setBalloonData(item, layout, b);
    }

    /**
     * Sets/updates the data in the balloon view.
     *
     * Updates the whole view hierarchy.
     *
     * @param item the overlay that was tapped to generate the balloon
     * @param parent the parent view that should get the data
     * @param beach_array array list of beaches
     */
    protected void setBalloonData(Item item, final ViewGroup parent, ArrayList<Beach> beach_array) {
        // These stay 0 when no beach name matches, as with the current-point and buoy items.
        double lat = 0, lon = 0;
        // -1 means no match; otherwise it holds the index of the last beach whose name equals the
        // title.
        int aux_index = -1;

        // Final alias so the click listeners can capture the list.
        final ArrayList<Beach> b = beach_array;


        // At most two decimals with optional digits, e.g. a distance of 3.14159 prints as 3.14 and
        // 2.0 prints as 2.
        DecimalFormat df = new DecimalFormat("#.##");
        // The loop never breaks, so with duplicate names the later beach supplies both the
        // displayed text and the index.
        for (int z = 0; z < beach_array.size(); z++) {
            if (item.getTitle().equals(beach_array.get(z).getName())) {
                title.setText(beach_array.get(z).getName());
                longitude.setText("Longitude: " + beach_array.get(z).getLongitude());
                lon = beach_array.get(z).getLongitude();
                latitude.setText("Latitude: " + beach_array.get(z).getLatitude());
                lat = beach_array.get(z).getLatitude();
                distance.setText("Distance: " + df.format(beach_array.get(z).getDistance()) + " km");
                aux_index = z;
            }

        }

        // Final copy for the listeners. They read the beach at this position when clicked, not
        // when the balloon opens, so the list order must stay fixed while the balloon is shown.
        final int i = aux_index;
        // These are looked up on every call rather than cached. ib1 is directions, ib2 info or
        // buoy map, and ib3 favourite; each branch sets their visibility.
        ImageButton ib1 = (ImageButton) findViewById(R.id.iv1);
        ib1.setVisibility(View.VISIBLE);
        ImageButton ib2 = (ImageButton) findViewById(R.id.iv2);
        ib2.setVisibility(View.VISIBLE);
        final ImageButton ib3 = (ImageButton) findViewById(R.id.iv3);
        // Each branch sets every row's visibility, since an earlier call on this view may have
        // left rows shown or hidden.
        TableRow tr_time_update = (TableRow) findViewById(R.id.time_update);
        TableRow tr_air_temp = (TableRow) findViewById(R.id.air_temperature);
        TableRow tr_air_humi = (TableRow) findViewById(R.id.air_humidity);
        TableRow tr_atm_press = (TableRow) findViewById(R.id.atmospheric_pressure);
        TableRow tr_wind_speed = (TableRow) findViewById(R.id.wind_speed);
        TableRow tr_sea_water_temp = (TableRow) findViewById(R.id.water_temp);
        TableRow tr_wind_gust = (TableRow) findViewById(R.id.wind_gust);
        TableRow tr_wind_dir = (TableRow) findViewById(R.id.wind_direction);


        // Beach branch: any title other than the two special ones.
        if (!item.getTitle().equals("Current point") && !item.getTitle().equals("Alfredo Magalhaes Ramalho Buoy")) {

            // Captured as finals for the directions and info listeners.
            final double lat_c = b.get(i).getLatitude();
            final double long_c = b.get(i).getLongitude();
            final String name = b.get(i).getName();

            // Wind and water rows appear only in the buoy branch, so they are hidden here.
            tr_wind_dir.setVisibility(View.GONE);
            tr_wind_gust.setVisibility(View.GONE);
            tr_wind_speed.setVisibility(View.GONE);
            tr_sea_water_temp.setVisibility(View.GONE);
            // Air values link to charts and show blue for the buoy only.
            for (int id : new int[] { R.id.value_air_temperature, R.id.value_air_humidity, R.id.value_atmospheric_pressure }) {
                // Clearing the listener and resetting to black undoes the chart links and blue
                // colour the buoy branch sets on these same views.
                TextView value = (TextView) findViewById(id);
                value.setOnClickListener(null);
                value.setTextColor(Color.BLACK);
            }

            // The star icon shows the beach's favourite flag as it stands when the balloon opens.
            if (b.get(i).isFav()) {
                Drawable drawable_isfav = getResources().getDrawable(R.drawable.fav_true);
                ib3.setImageDrawable(drawable_isfav);
            }else {
                Drawable drawable_notfav = getResources().getDrawable(R.drawable.fav);
                ib3.setImageDrawable(drawable_notfav);
            }
            ib3.setVisibility(View.VISIBLE);
            latitude.setVisibility(View.VISIBLE);
            longitude.setVisibility(View.VISIBLE);

            /* Check if the settings parameters are true */

            if (!Settings.getAir_Humidity(getContext()) && !Settings.getAtmospheric_Pressure(getContext())) {
                // The time row is hidden only when both humidity and pressure are off; having only
                // air temperature enabled does not show it.
                tr_time_update.setVisibility(View.GONE);
            } else {
                tr_time_update.setVisibility(View.VISIBLE);
                TextView time = (TextView) findViewById(R.id.value_time);
                try {
                    // Any exception from the lookup shows "Service down" instead of escaping the
                    // refresh.
                    time.setText(FactoryGetObservations.getCurrentTime());
                } catch (Exception e) {
                    time.setText("Service down");
                }
            }

            // Air temperature is the only reading queried with the matched beach's coordinates.
            if (Settings.getAir_Temperature(getContext())) {
                tr_air_temp.setVisibility(View.VISIBLE);
                TextView air_temp = (TextView) findViewById(R.id.value_air_temperature);
                try {
                    // Keeps characters 5 to 9 of the first returned element and appends ºC. An
                    // empty array or a string shorter than 10 characters throws, which lands in
                    // the catch.
                    air_temp.setText(FactoryGetObservations.getCurrentAirTemperature(lat, lon)[0].substring(5, 10) + " ºC");

                } catch (Exception e) {
                    e.printStackTrace();
                    air_temp.setText("Service down");
                }
            } else {
                tr_air_temp.setVisibility(View.GONE);
            }

            // Humidity and pressure are fetched without the beach's coordinates.
            if (Settings.getAir_Humidity(getContext())) {
                tr_air_humi.setVisibility(View.VISIBLE);
                TextView air_humi = (TextView) findViewById(R.id.value_air_humidity);
                try {
                    air_humi.setText(FactoryGetObservations.getCurrentAirHumidity());

                } catch (Exception e) {
                    air_humi.setText("Service down");
                }
            } else {
                tr_air_humi.setVisibility(View.GONE);
            }

            if (Settings.getAtmospheric_Pressure(getContext())) {
                tr_atm_press.setVisibility(View.VISIBLE);
                TextView atmp = (TextView) findViewById(R.id.value_atmospheric_pressure);
                try {
                    atmp.setText(FactoryGetObservations.getCurrentAtmosphericPressure());


                } catch (Exception e) {
                    atmp.setText("Service down");
                }
            } else {
                tr_atm_press.setVisibility(View.GONE);
            }

            /* Directions Button only for Beaches*/

            ib1.setOnClickListener(new OnClickListener() {
                // MapViewActivity's position is read at click time, not when the balloon opened.
                // Each coordinate pair is joined with an encoded space, and the URL goes to
                // whatever app handles ACTION_VIEW for it.
                public void onClick(View arg0) {

                    Uri uri = Uri.parse("http://maps.google.com/maps?f=d"
                            + "&saddr="
                            + MapViewActivity.getLatitude()
                            + "%20"
                            + MapViewActivity.getLongitude()
                            + "&daddr="
                            + lat_c
                            + "%20" + long_c + "&hl=en");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    c.startActivity(it);
                }
            });

            /* FAV Button only for Beaches */

            ib3.setOnClickListener(new OnClickListener() {
                // Flips the flag on the Beach object held in b and swaps the icon to match, so the
                // icon always mirrors the flag after each tap.
                public void onClick(View arg0) {
                    if (b.get(i).isFav()) {
                        b.get(i).setFav(false);
                        Drawable drawable_notfav = c.getResources().getDrawable(R.drawable.fav);
                        ib3.setImageDrawable(drawable_notfav);
                    } else {
                        b.get(i).setFav(true);
                        Drawable drawable_isfav = c.getResources().getDrawable(R.drawable.fav_true);
                        ib3.setImageDrawable(drawable_isfav);
                    }
                }
            });

/* Information button for all beaches */

            ib2.setOnClickListener(new OnClickListener() {
                // The dialog has only a title and a message naming the beach, with no buttons.
                public void onClick(View arg0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(c);
                    dialog.setTitle("Informação");
                    dialog.setMessage("Mais informação sobre a praia " + name);
                    dialog.show();


                }
            });
        }

        // Current-point branch: hides all three buttons, the coordinates and every reading row,
        // leaving the title and a fixed message.
        if (item.getTitle().equals("Current point")) {

            ib1.setVisibility(View.GONE);
            ib2.setVisibility(View.GONE);
            ib3.setVisibility(View.GONE);
            latitude.setVisibility(View.GONE);
            longitude.setVisibility(View.GONE);
            title.setText("Current point");
            distance.setText("You are here!");

            /* Time hide*/

            tr_time_update.setVisibility(View.GONE);
            tr_air_temp.setVisibility(View.GONE);
            tr_air_humi.setVisibility(View.GONE);
            tr_atm_press.setVisibility(View.GONE);
            tr_wind_dir.setVisibility(View.GONE);
            tr_wind_gust.setVisibility(View.GONE);
            tr_wind_speed.setVisibility(View.GONE);
            tr_sea_water_temp.setVisibility(View.GONE);
        }
        // Buoy branch: wind, water, time and air rows are all shown, each value is fetched without
        // coordinates, and the air values become chart links.
        if (item.getTitle().equals("Alfredo Magalhaes Ramalho Buoy")) {
            title.setText("Alfredo Magalhaes Ramalho Buoy");
            distance.setText("I'm a happy buoy in this desert ocean :)\n" + "Values with blue color are possible to view its chart for the last 72h");
            ib1.setVisibility(View.GONE);
            // ib2 stays visible but gets a new listener that opens the buoy map, replacing any
            // info-dialog listener an earlier beach call set.
            ib2.setVisibility(View.VISIBLE);
            ib3.setVisibility(View.GONE);
            latitude.setVisibility(View.GONE);
            longitude.setVisibility(View.GONE);

            /* Time parse */

            tr_time_update.setVisibility(View.VISIBLE);

            TextView time = (TextView) findViewById(R.id.value_time);

            TextView wind_dir = (TextView) findViewById(R.id.wind_direction_value);
            TextView wind_speed = (TextView) findViewById(R.id.wind_speed_value);
            TextView wind_gust = (TextView) findViewById(R.id.wind_gust_value);
            TextView sea_water_temp = (TextView) findViewById(R.id.water_temp_value);
            tr_wind_dir.setVisibility(View.VISIBLE);
            tr_wind_gust.setVisibility(View.VISIBLE);
            tr_wind_speed.setVisibility(View.VISIBLE);
            tr_sea_water_temp.setVisibility(View.VISIBLE);
            // Each reading has its own try block, so one failed fetch leaves the others filled.
            try {
                wind_dir.setText(FactoryGetObservations.getCurrentWindDirection());
            } catch (Exception e) {
                wind_dir.setText("Service down");
            }
            try {
                wind_speed.setText(FactoryGetObservations.getCurrentWindSpeed());
            } catch (Exception e) {
                wind_speed.setText("Service down");
            }
            try {
                wind_gust.setText(FactoryGetObservations.getCurrentWindGust());
            } catch (Exception e) {
                wind_gust.setText("Service down");
            }
            try {
                sea_water_temp.setText(FactoryGetObservations.getCurrentWaterTemp());

            } catch (Exception e) {
                sea_water_temp.setText("Service down");
            }

            ib2.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    Intent i = new Intent(c, BuoyMapViewActivity.class);
                    c.startActivity(i);
                }

            });

            try {
                time.setText(FactoryGetObservations.getCurrentTime());
            } catch (Exception e) {
                time.setText("Service down");
            }

            /* Air Temperature */

            tr_air_temp.setVisibility(View.VISIBLE);
            TextView air_temp = (TextView) findViewById(R.id.value_air_temperature);
            // Tapping the value opens FactorySimpleGraph with a "type" extra naming which reading
            // to plot.
            air_temp.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    Intent i = new Intent(c, FactorySimpleGraph.class);
                    i.putExtra("type", "air_temperature");
                    c.startActivity(i);
                }
            });
            try {
                air_temp.setText(FactoryGetObservations.getCurrentAirTemperature());

                // Blue is set only after a successful fetch, so a "Service down" value keeps
                // whatever colour it had before.
                air_temp.setTextColor(Color.BLUE);
            } catch (Exception e) {
                e.printStackTrace();
                air_temp.setText("Service down");
            }
            tr_air_humi.setVisibility(View.VISIBLE);
            TextView air_humi = (TextView) findViewById(R.id.value_air_humidity);
            air_humi.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    Intent i = new Intent(c, FactorySimpleGraph.class);
                    i.putExtra("type", "air_humidity");
                    c.startActivity(i);
                }
            });
            try {
                air_humi.setText(FactoryGetObservations.getCurrentAirHumidity());

                air_humi.setTextColor(Color.BLUE);
            } catch (Exception e) {
                air_humi.setText("Service down");
            }
            tr_atm_press.setVisibility(View.VISIBLE);
            TextView atmp = (TextView) findViewById(R.id.value_atmospheric_pressure);
            atmp.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    Intent i = new Intent(c, FactorySimpleGraph.class);
                    i.putExtra("type", "atmospheric_pressure");
                    c.startActivity(i);
                }
            });
            try {
                atmp.setText(FactoryGetObservations.getCurrentAtmosphericPressure());
                atmp.setTextColor(Color.BLUE);
            } catch (Exception e) {
                atmp.setText("Service down");
            }

        }
        // Runs on every call, whichever branch ran, passing b back to MapViewActivity.
        MapViewActivity.setList(b);

    }

    /**
     * Caps the width offered to its children at 280 dp and keeps the parent's measure mode.
     */
    private class LimitLinearLayout extends LinearLayout {
        private static final int MAX_WIDTH_DP = 280;
        /**
         * Display density in pixels per dp, read once when the layout is created.
         */
        final float SCALE = getContext().getResources().getDisplayMetrics().density;

        public LimitLinearLayout(Context context) {
            super(context);
        }

        public LimitLinearLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int mode = MeasureSpec.getMode(widthMeasureSpec);

            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Converts dp to pixels with rounding: at density 1.5, 280 × 1.5 + 0.5 = 420.5, which
            // truncates to 420.
            int adjustedMaxWidth = (int) (MAX_WIDTH_DP * SCALE + 0.5f);
            // Uses the smaller of the offered width and the cap, e.g. 1080 px offered at density 3
            // gives min(1080, 840) = 840.
            int adjustedWidth = Math.min(measuredWidth, adjustedMaxWidth);
            // Only the size changes, so an EXACTLY spec becomes exactly the capped width and an
            // AT_MOST spec becomes at most that width.
            int adjustedWidthMeasureSpec = MeasureSpec.makeMeasureSpec(adjustedWidth, mode);

            super.onMeasure(adjustedWidthMeasureSpec, heightMeasureSpec);
        }

    }
}
