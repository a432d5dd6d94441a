/*
 * A menu screen that plays background music while it is visible and sends four buttons to other
 * screens. The player is built once in onCreate, started in each onResume and stopped in each
 * onPause, so the music follows the screen into and out of the foreground. Each go method takes a
 * View, the signature Android uses for onClick handlers declared in a layout.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class SentakugamenActivity extends AppCompatActivity {

    //BGMのメディアプレーヤーを宣言
    public BgmPlayer bgm;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentakugamen);

        setTitle("選択画面");


        //BGM再生
        bgm = new BgmPlayer(this, R.raw.sisaku5);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always runs after onCreate, so bgm is already set here.
        bgm.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bgm.stop();
    }

    //START押下
    public void goSentaku(View view){
        startActivity(new Intent(getApplicationContext(),GameSentakuActivity.class));
    }
    // 検索モードに遷移
    public void goSerchshop(View view){
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
    }
    //説明画面に遷移
    public void goMapDesc(View view){
        startActivity(new Intent(getApplicationContext(),MapDescActivity.class));
    }
    //Syun画面に遷移
    public void goSyun(View view){
        // Fully qualified because this package has its own MainActivity, used in goSerchshop.
        startActivity(new Intent(getApplicationContext(),
                hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.Syun.MainActivity.class));
    }
}
