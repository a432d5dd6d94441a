/*
 * Shows one shop's details from the "shopData" string array extra, with a swipeable photo gallery
 * and a page indicator. Elements 0 to 7 fill the eight text views in order, and element 10 is
 * parsed as the shop's row number in ShopList. That row's photos are loaded into a
 * CustomPagerAdapter. The indicator gets the page count once and is then moved by the pager's
 * onPageSelected callback.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

//お店詳細
public class SecondSubActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_sub);

        //intentの受け取り
        //引数の名前
        Intent i = getIntent();
        // Defaults to 0 when the caller sent no "position" extra.
        int position = i.getIntExtra("position", 0);


        final TextView selectedTextView = (TextView) findViewById(R.id.selected_text);
        final TextView addressTextView = (TextView) findViewById(R.id.addressTextView);
        final TextView tellNumberTextView = (TextView) findViewById(R.id.tellNumberText);
        final TextView timeTextView = (TextView) findViewById(R.id.timeText);
        final TextView yasumiTextView = (TextView) findViewById(R.id.yasumi);
        final TextView ParkingTextView = (TextView) findViewById(R.id.Parking);
        final TextView ninzuukiboTextView = (TextView) findViewById(R.id.ninzuukibo);
        final TextView SmorkyTextView = (TextView) findViewById(R.id.Smorky);

        final ImageView shopimageview = (ImageView)findViewById(R.id.selected_photo);


        //引数名(String)てデータ受け取り
        //前のActivityから値を受け取ります
        String[] shopData = i.getStringArrayExtra("shopData");
        // Same key that MapsActivity and SecondActivity write the image list under.
        List<Integer> shopImage = (List<Integer>) i.getSerializableExtra("shopImage");



        // shopData needs at least 11 entries, because index 10 is read below; a shorter array
        // throws ArrayIndexOutOfBoundsException.
        selectedTextView.setText(shopData[0]);
        addressTextView.setText(shopData[1]);
        tellNumberTextView.setText(shopData[2]);
        timeTextView.setText(shopData[3]);
        yasumiTextView.setText(shopData[4]);
        ParkingTextView.setText(shopData[5]);
        ninzuukiboTextView.setText(shopData[6]);
        SmorkyTextView.setText(shopData[7]);

        // For example, "4" selects ShopList.photos[4]; a non-numeric value throws
        // NumberFormatException.
        int shopNo = Integer.parseInt(shopData[10]);

        //画像スライダー
        CustomPagerAdapter adapter = new CustomPagerAdapter(this);
        for(int j = 0 ; j<ShopList.photos[shopNo].length; j++){
            adapter.add(ShopList.photos[shopNo][j]);//リストに画像追加
        }
        ViewPager pager = (ViewPager)findViewById(R.id.viewpager);
        pager.setAdapter(adapter);

        final ViewPagerIndicator mViewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        // Set after every photo has been added, so the indicator's count equals the number of
        // pager pages.
        mViewPagerIndicator.setCount(adapter.getCount());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator's highlighted position in step with the page the user has
                // swiped to.
                mViewPagerIndicator.setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
