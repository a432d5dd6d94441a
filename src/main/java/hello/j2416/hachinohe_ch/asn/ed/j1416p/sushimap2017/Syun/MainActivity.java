/*
 * Shows the month buttons of activity_main_syun, and on a tap opens Main2Activity with that
 * button's month as an int extra named "month".
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.Syun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.R;

/**
 * Month picker of the seasonal fish. Each button's tag is its month, 1 to 12.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_syun);

        setTitle("旬の魚");
    }

    public void goMonth(View view) {
        Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
        // The tag must be a String holding a number, or the cast or the parse throws. The key must
        // match the one the list screen reads; the tests read it back with getIntExtra.
        intent.putExtra("month", Integer.parseInt((String) view.getTag()));
        startActivity(intent);
    }
}
