/*
 * Shows the stage selection layout and opens the matching stage activity, Block1Activity through
 * Block5Activity, when one of its five handlers runs. Each handler builds an explicit Intent from
 * the application context and starts that activity.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class BlockStageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_stage);
    }

    /**
     * The public method taking a single View is the signature Android requires for click handlers
     * named by a layout's onClick attribute.
     */
    public void onClickStage1(View view){
        Intent intent = new Intent(getApplicationContext(), Block1Activity.class);
        startActivity(intent);
    }

    public void onClickStage2(View view){
        Intent intent = new Intent(getApplicationContext(), Block2Activity.class);
        startActivity(intent);
    }

    public void onClickStage3(View view){
        Intent intent = new Intent(getApplicationContext(), Block3Activity.class);
        startActivity(intent);
    }

    public void onClickStage4(View view){
        Intent intent = new Intent(getApplicationContext(), Block4Activity.class);
        startActivity(intent);
    }

    public void onClickStage5(View view){
        Intent intent = new Intent(getApplicationContext(), Block5Activity.class);
        startActivity(intent);
    }
}
