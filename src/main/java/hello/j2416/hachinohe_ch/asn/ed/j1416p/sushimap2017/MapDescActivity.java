/*
 * Shows the map explanation screen from activity_map_desc under a fixed title, and goMap opens
 * MapsActivity.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

//マップの説明画面
public class MapDescActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_desc);

        setTitle("マップの説明");
    }

    // マップに遷移
    public void goMap(View view) {
        // The intent names only the target class and carries no extras.
        startActivity(new Intent(getApplicationContext(), MapsActivity.class));
    }
}
