/*
 * Shows one place on a map. onCreate reads res_X and res_Y from the intent as latitude and
 * longitude, shifts them with the same offset formula as Convert_GCJ02_To_BD09_Lat and _Lng, and
 * centers the map on the result at zoom 18. draw adds a single marker titled with res_name, and
 * tapping it moves a hidden popup to the marker and shows the name. The map manager is set up
 * before the layout is inflated, and the MapView's resume, pause and destroy calls follow the
 * activity lifecycle.
 */
package cn.com.alrorix.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.alrorix.R;
import cn.com.alrorix.ui.widget.CustomTitle;
import cn.com.alrorix.utils.L;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

/**
 *  map
 */
public class  BDActivity  extends Activity{
    BMapManager mBMapManager;
    int latitude;
    private double ju_lat,ju_long;
    int longitude;
    private MapView mapView;
    private MapController controller;
    private View pop;
    private TextView title;
    private String ju_resName;
    GeoPoint resPos;
    private CustomTitle customTitle;
    /**
     * Shared by onCreate and the conversion helpers as the scale inside their sine and cosine
     * correction terms.
     */
    private  static double x_pi = 52.35987755982988;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the manager is initialized before the layout holding the
        // MapView is inflated.
        initManager();
        setContentView(R.layout.baidumap);
        customTitle=findViewById(R.id.custom_title);
        customTitle.setTitleValue("餐厅地址");
        customTitle.showLeftButton();
        customTitle.getLeft_btn().setImageResource(R.mipmap.uj_back);
        customTitle.getLeft_btn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        L.debug("adrssCanT",getIntent().getStringExtra("res_X")+":::"+getIntent().getStringExtra("res_Y"));
         // Both extras must be present and numeric, since parseDouble throws on a missing or
         // malformed value; res_X is taken as latitude and res_Y as longitude.
         ju_lat=Double.parseDouble(getIntent().getStringExtra("res_X"));
         ju_long= Double.parseDouble(getIntent().getStringExtra("res_Y"));
        ju_resName=getIntent().getStringExtra("res_name");
        // Same arithmetic as Convert_GCJ02_To_BD09_Lat and _Lng, done inline: the point's polar
        // radius and angle get small sine and cosine corrections, and the result is shifted by
        // 0.0065 in longitude and 0.006 in latitude.
        double x = ju_long;
        double y = ju_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        ju_long = z * Math.cos(theta) + 0.0065;
        ju_lat = z * Math.sin(theta) + 0.006;
         // GeoPoint takes integer microdegrees and the cast truncates, so 31.2304567 becomes
         // 31230456.
         latitude = (int) (ju_lat * 1e6);
         longitude = (int) (ju_long * 1e6);
         resPos = new GeoPoint(latitude, longitude);
        mapView = findViewById(R.id.mapview);
        controller = mapView.getController();
        controller.setZoom(18);
        controller.setCenter(resPos);
        initPop();
        draw();
    }
    public static void Convert_GCJ02_To_BD09(double lat, double lng){
        double x = lng;
        double y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;

    }

    /**
     * Each of these two returns one component of the conversion that onCreate applies inline.
     */
    public static double Convert_GCJ02_To_BD09_Lat(double lat, double lng){
        double x = lng;
        double y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return bd_lat;
    }

    public static double Convert_GCJ02_To_BD09_Lng(double lat, double lng){
        double x = lng;
        double y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return bd_lng;
    }

    public void Convert_BD09_To_GCJ02(double lat, double lng){
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
    }
    private void initManager()
    {
        mBMapManager = new BMapManager(this);
        // The listener shows a toast only for permission code 300 and network code 2 and ignores
        // all other codes.
        mBMapManager.init("YOUR_BAIDU_MAP_KEY", new MKGeneralListener() {
            @Override
            public void onGetPermissionState(int iError) {
                if (iError == 300) {
                    Toast.makeText(getApplicationContext(), "验证失败",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onGetNetworkState(int iError) {
                if (iError == 2) {
                    Toast.makeText(getApplicationContext(), "无网络",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * The popup is added with no geo point and kept invisible; it has to exist before draw,
     * because the marker's tap handler moves it and sets its title.
     */
    private void initPop()
    {
        pop = View.inflate(getApplicationContext(), R.layout.pop, null);
        MapView.LayoutParams params = new MapView.LayoutParams(
                MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, null,
                MapView.LayoutParams.BOTTOM_CENTER);
        mapView.addView(pop, params);
        pop.setVisibility(View.INVISIBLE);
        
        title = pop.findViewById(R.id.title);
    }

    private void draw()
    {
        List<Overlay> overlays = mapView.getOverlays();
        
        ItemizedOverlay<OverlayItem> io = new ItemizedOverlay<OverlayItem>(
                getResources().getDrawable(R.mipmap.eat_icon), mapView) {
            
            @Override
            protected boolean onTap(int index)
            {
                OverlayItem item = getItem(index);
                MapView.LayoutParams params = new MapView.LayoutParams(
                        MapView.LayoutParams.WRAP_CONTENT,
                        MapView.LayoutParams.WRAP_CONTENT, item.getPoint(),
                        MapView.LayoutParams.BOTTOM_CENTER);
                mapView.updateViewLayout(pop, params);
                pop.setVisibility(View.VISIBLE);
                
                title.setText(item.getTitle());
                
                return super.onTap(index);
            }
        };
        
        setData(io);
        overlays.add(io);
        // refresh redraws the map so the newly added overlay shows up.
        mapView.refresh();
    }

    /**
     * The overlay holds one item at resPos, titled with res_name and with an empty third text.
     */
    private void setData(ItemizedOverlay<OverlayItem> io){

        OverlayItem item = new OverlayItem(resPos, ju_resName, "");
        io.addItem(item);
    }
    @Override
    protected void onResume()
    {
        // The MapView's lifecycle calls are forwarded from the activity's own, so the map resumes,
        // pauses and is released along with the activity.
        mapView.onResume();
        super.onResume();
    }
    
    @Override
    protected void onPause()
    {
        mapView.onPause();
        super.onPause();
    }
    
    @Override
    protected void onDestroy()
    {
        mapView.destroy();
        super.onDestroy();
    }
    
}
