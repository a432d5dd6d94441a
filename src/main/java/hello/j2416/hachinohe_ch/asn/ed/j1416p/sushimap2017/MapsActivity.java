/*
 * Shows a Google map near the shops, puts one custom-icon marker for each ShopList row, and opens
 * the shop detail screen when a marker's info window is tapped. onCreate only requests the map
 * asynchronously, so all map work waits for onMapReady. The info-window listener turns the tapped
 * marker back into a ShopList row index, copies that row's text and photo ids into the two fields,
 * and passes them to showShopDetail, which packs them into an Intent for SecondSubActivity.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Set only in onMapReady, so it stays null until the map has loaded.
     */
    private GoogleMap mMap;
    private String[] shopData;
    /**
     * Overwritten on every info-window tap, together with shopData, just before the detail screen
     * is opened.
     */
    private List<Integer> shopImage = new ArrayList<Integer>();//写真


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Returns at once; onMapReady is called later, once the map can be used.
        mapFragment.getMapAsync(this);
    }


    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) { //地図の準備ができたら
        mMap = googleMap;


        //中心位置の位置情報データ
        LatLng centerLoc= new LatLng(40.512284,141.488399); //青森のいいとこら辺座標

        //地図初期表示にカメラ移動(位置は上のデータ)
        mMap.moveCamera(CameraUpdateFactory.newLatLng(centerLoc));
        // This second move targets the same point at zoom 13, so the final view is that point at
        // zoom 13.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                new LatLng(40.512284,141.488399), 13);
        mMap.moveCamera(cameraUpdate);


        //全てのマーカーづくり
        for(int i = 0; i < ShopList.shopData.length; i++){

            /* マーカー */
            mMap.addMarker(new MarkerOptions()
                            // 座標（緯度と経度）
                            .position(new LatLng(ShopList.shopLatLng[i][0], ShopList.shopLatLng[i][1]))
                            // タイトル
                            .title(ShopList.shopData[i][0])
                            // マーカーの色の替わりに画像を指定
                            .icon(BitmapDescriptorFactory
                                            .fromResource(R.drawable.maguropin))

            );

        }

        //マーカーをクリックされた時
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                    //マーカーのID出力
                Log.d("a","id:" + marker.getId());

                // For example, an id of "m3" becomes "3" and then row 3. The lookup matches the
                // marker loop above only while marker ids count up from 0 in the order the markers
                // were added.
                String mark  = marker.getId().replace("m","");



                        //マーカーを押したらリストから持ってくる
                Integer i = Integer.parseInt(mark);
                Log.d("a","no:"+i);

                //ここでshopDataに写されるよ！！
                shopData = ShopList.shopData[i];


                    //画像も引数に寄り添う
                    shopImage.clear();
                    // shopImage is cleared first so that photos from an earlier tap do not pile up
                    // in front of this shop's photos.
                    for (int j = 0; j < ShopList.photos[i].length; j++) {
                        Log.d("test","finalI:"+i);
                        shopImage.add(ShopList.photos[i][j]);
                    }
                showShopDetail(shopData,shopImage);

            }
        });



    }


    private void showShopDetail(String[] shopData, List<Integer> shopImage){
        //移動先のActivityの設定をします
        Intent i = new Intent(this.getApplicationContext(),SecondSubActivity.class);

        //先ほど紐つけたshopMapを次のActivityに送ります
        i.putExtra("shopData",shopData);
        // ArrayList is Serializable, so the cast lets putExtra accept it; SecondSubActivity reads
        // it back with getSerializableExtra("shopImage").
        i.putExtra("shopImage",(Serializable)shopImage);

        startActivity(i);
    }

}
