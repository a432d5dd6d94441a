/*
 * Shows one entry chosen by the "month" and "fish" extras. The image comes from
 * FishList.FishImage[tuki][sakana], and four text fields come from the FishList.fishData row whose
 * index is stored at FishList.Month[tuki][sakana].
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.Syun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.R;

public class Main3Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3_syun);

        Intent intent = getIntent();
        final int tuki = intent.getIntExtra("month",0);
        // Both extras default to 0 when absent, so index [0][0] is used in that case.
        final int sakana = intent.getIntExtra("fish",0);

        // 各TextViewオブジェクトの取得
        TextView tv1 = (TextView)findViewById(R.id.sakana);
        TextView tv2 = (TextView)findViewById(R.id.ryori);
        TextView tv3 = (TextView)findViewById(R.id.eiyou);
        TextView tv4 = (TextView)findViewById(R.id.mame);
        ImageView mImage = (ImageView) findViewById(R.id.selected_photo);
        mImage.setImageResource(FishList.FishImage[tuki][sakana]);

        // 各TextViewにテキストをセット
        tv1.setText(FishList.fishData[FishList.Month[tuki][sakana]][0]);
        // Columns 0 to 3 of the same row fill the four views in order. The row index is read from
        // Month, not taken from sakana itself.
        tv2.setText(FishList.fishData[FishList.Month[tuki][sakana]][1]);
        tv3.setText(FishList.fishData[FishList.Month[tuki][sakana]][2]);
        tv4.setText(FishList.fishData[FishList.Month[tuki][sakana]][3]);

    }
}
