package sybebex.seawatch;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int home_color_background=0x7f070000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int balloon_disclosure=0x7f020000;
        public static final int balloon_overlay_bg_selector=0x7f020001;
        public static final int balloon_overlay_close=0x7f020002;
        public static final int balloon_overlay_focused=0x7f020003;
        public static final int balloon_overlay_unfocused=0x7f020004;
        public static final int buoy=0x7f020005;
        public static final int fav=0x7f020006;
        public static final int fav_true=0x7f020007;
        public static final int gmaps=0x7f020008;
        public static final int ic_launcher=0x7f020009;
        public static final int info=0x7f02000a;
        public static final int lista=0x7f02000b;
        public static final int logo_inesc=0x7f02000c;
        public static final int marker=0x7f02000d;
        public static final int marker2=0x7f02000e;
        public static final int navigation=0x7f02000f;
        public static final int nearest_beaches=0x7f020010;
        public static final int popup_bg=0x7f020011;
        public static final int satellite=0x7f020012;
        public static final int search=0x7f020013;
        public static final int settings=0x7f020014;
    }
    public static final class id {
        public static final int TextView04=0x7f060008;
        public static final int air_humidity=0x7f06000c;
        public static final int air_temperature=0x7f06000a;
        public static final int atmospheric_pressure=0x7f06000e;
        public static final int autocomplete_praias=0x7f06002d;
        public static final int balloon_close=0x7f060001;
        public static final int balloon_disclosure=0x7f06001b;
        public static final int balloon_inner_layout=0x7f060000;
        public static final int balloon_item_distance=0x7f060004;
        public static final int balloon_item_title=0x7f060003;
        public static final int balloon_main_layout=0x7f060002;
        public static final int beach_name=0x7f06001c;
        public static final int beaches_listview=0x7f06001f;
        public static final int btnShowLocation=0x7f060021;
        public static final int btn_fav_beaches=0x7f060029;
        public static final int btn_nearest_beaches_list=0x7f060028;
        public static final int btn_search_1=0x7f06002b;
        public static final int buoymapview_map=0x7f060020;
        public static final int graph1=0x7f060022;
        public static final int imageView1=0x7f060026;
        public static final int iv1=0x7f060018;
        public static final int iv2=0x7f060019;
        public static final int iv3=0x7f06001a;
        public static final int lat=0x7f06001d;
        public static final int latitude=0x7f060005;
        public static final int list_of_beaches=0x7f060025;
        public static final int lon=0x7f06001e;
        public static final int longitude=0x7f060006;
        public static final int mapViewStyle=0x7f06002a;
        public static final int mapview=0x7f060024;
        public static final int mapview_map=0x7f060027;
        public static final int nearest_beaches=0x7f060023;
        public static final int settings=0x7f06002c;
        public static final int time_update=0x7f060007;
        public static final int value_air_humidity=0x7f06000d;
        public static final int value_air_temperature=0x7f06000b;
        public static final int value_atmospheric_pressure=0x7f06000f;
        public static final int value_time=0x7f060009;
        public static final int water_temp=0x7f060016;
        public static final int water_temp_value=0x7f060017;
        public static final int wind_direction=0x7f060012;
        public static final int wind_direction_value=0x7f060013;
        public static final int wind_gust=0x7f060014;
        public static final int wind_gust_value=0x7f060015;
        public static final int wind_speed=0x7f060010;
        public static final int wind_speed_value=0x7f060011;
    }
    public static final class layout {
        public static final int balloon_overlay=0x7f030000;
        public static final int beach_list_view=0x7f030001;
        public static final int beaches_list_home=0x7f030002;
        public static final int buoy=0x7f030003;
        public static final int copyballoon_overlay=0x7f030004;
        public static final int gps=0x7f030005;
        public static final int graphs=0x7f030006;
        public static final int home=0x7f030007;
        public static final int intro=0x7f030008;
        public static final int mapview=0x7f030009;
        public static final int praias_adapter=0x7f03000a;
        public static final int splash=0x7f03000b;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class string {
        public static final int action_settings=0x7f080007;
        public static final int air_humidity=0x7f08000a;
        public static final int air_temperature=0x7f08000b;
        public static final int app_name=0x7f080000;
        public static final int atmospheric_pressure=0x7f08000c;
        public static final int beach_hint=0x7f080009;
        public static final int button_about=0x7f080002;
        public static final int button_buoy_72h=0x7f080004;
        public static final int button_listofbeaches=0x7f080005;
        public static final int button_mapview=0x7f080001;
        public static final int button_myprofile=0x7f080006;
        public static final int button_settings=0x7f080003;
        public static final int hello_world=0x7f080008;
        public static final int water_temperature=0x7f08000d;
        public static final int wave_direction=0x7f08000f;
        public static final int wave_height=0x7f08000e;
        public static final int wind_direction=0x7f080010;
        public static final int wind_speed=0x7f080011;
        public static final int url_sos=0x7f080012;
        public static final int request=0x7f080013;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int Theme_Transparent=0x7f090002;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
    }
}
