/*
 * Shows the stage selection screen and starts one of five game activities when the matching stage
 * button is tapped. onCreate looks up five stage buttons in the layout and registers this activity
 * as their shared click listener. onClick compares the tapped view against each stored button
 * field and starts that stage's game activity. The fields must be set in onCreate before any click
 * arrives, since onClick matches on them.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class Stage extends AppCompatActivity implements View.OnClickListener {
    private Button  button_stg0start;
    private Button button_stg1start;
    private Button button_stg2start;
    private Button button_stg3start;
    private Button button_stg4start;
    private Button button_stg5start;


    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maingame);
        setTitle("ステージ選択");
        getIntent();

        // The button lookups must come before the setOnClickListener calls below; if a layout
        // lacks one of these ids, findViewById returns null and the listener call on it throws.
        button_stg1start = (Button) findViewById(R.id.button_stg1start);
        button_stg2start = (Button) findViewById(R.id.button_stg2start);
        button_stg3start = (Button) findViewById(R.id.button_stg3start);
        button_stg4start = (Button) findViewById(R.id.button_stg4start);
        button_stg5start = (Button) findViewById(R.id.button_stg5start);
        button_stg1start.setOnClickListener(this);
        button_stg2start.setOnClickListener(this);
        button_stg3start.setOnClickListener(this);
        button_stg4start.setOnClickListener(this);
        button_stg5start.setOnClickListener(this);



    }
    @Override
    public void onClick(View v) {

        // Each check compares view references with the fields set in onCreate, so a tap starts
        // only the activity whose button it was. Every stage uses request code 0, so that code
        // does not tell which stage was started.
        if((v == button_stg1start)){

            Intent intent1 = new Intent(this, Game1Activity.class);
            startActivityForResult(intent1, 0);

        }
        if((v == button_stg2start)){

            Intent intent1 = new Intent(this, Game2Activity.class);
            startActivityForResult(intent1, 0);

        }
        if((v == button_stg3start)){

            Intent intent1 = new Intent(this, Game3Activity.class);
            startActivityForResult(intent1, 0);

        }
        if((v == button_stg4start)){

            Intent intent1 = new Intent(this, Game4Activity.class);
            startActivityForResult(intent1, 0);

        }
        if((v == button_stg5start)){

            Intent intent1 = new Intent(this, Game5Activity.class);
            startActivityForResult(intent1, 0);

        }

    }
}
