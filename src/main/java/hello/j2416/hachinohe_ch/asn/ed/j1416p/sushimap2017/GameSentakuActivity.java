/*
 * Shows a menu screen with two choices, each opening a different game activity; goShoot and
 * goBlock take a View, the signature of click handlers named in a layout.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

//シューティングとブロック崩しのゲームを選択

public class GameSentakuActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamesentaku);

        setTitle("ゲーム");
    }


    public void goShoot(View view){
        startActivity(new Intent(getApplicationContext(), Stage.class));
    }
    public void goBlock(View view){
        startActivity(new Intent(getApplicationContext(), BlockStageActivity.class));
    }
}
