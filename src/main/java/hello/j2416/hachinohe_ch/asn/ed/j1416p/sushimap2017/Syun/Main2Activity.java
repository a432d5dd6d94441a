/*
 * Shows a list whose rows come from one of twelve string-array resources, chosen by the int extra
 * "month" given to this activity. Tapping a row opens Main3Activity and passes the row's position
 * as "fish" and the same value back as "month". Main3Activity uses both values as indexes into its
 * tables, so each array's row order is the index order that screen expects.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.Syun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.R;

public class Main2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2_syun);

        Intent intent = getIntent();
        // A missing extra gives 0, which matches no case in the switch below, so the list gets no
        // adapter and stays empty. tuki is final so the anonymous click listener can capture it.
        final int tuki = intent.getIntExtra("month",0);

        ListView listView = (ListView) findViewById(R.id.listView);

        // The listener is attached before any adapter is set. It only fires once rows exist, and
        // each tap starts a new Main3Activity.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An explicit intent to Main3Activity. This local intent shadows the one read
                // above and is not that intent reused.
                Intent intent = new Intent(getApplicationContext(),
                        hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.Syun.Main3Activity.class);
                // position is the zero-based row index. For example, tapping the third row sends
                // 2, which Main3Activity uses directly as the second index into its tables for the
                // same tuki.
                intent.putExtra("fish", position);
                // Passed on unchanged so the next screen looks up the same row set that is listed
                // here.
                intent.putExtra("month", tuki);
                startActivity(intent);
            }
        });

        // Each case from 1 to 12 loads one array and binds it with the platform's single-line row
        // layout. Any other value, such as 0 or 13, falls through with no adapter.
        switch (tuki) {
            case 1:
                // For tuki 1 the rows are R.array.January in resource order, and row i maps to
                // index i on the next screen.
                final String items_1[] = getResources().getStringArray(R.array.January);
                ArrayAdapter<String> adapter_1 = new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_list_item_1,
                        items_1
                );
                listView.setAdapter(adapter_1);
                break;

            case 2:
                final String items_2[] = getResources().getStringArray(R.array.February);
                ArrayAdapter<String> adapter_2 = new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_list_item_1,
                        items_2
                );
                listView.setAdapter(adapter_2);
                break;

            case 3:
                final String items_3[] = getResources().getStringArray(R.array.March);
                ArrayAdapter<String> adapter_3 = new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_list_item_1,
                        items_3
                );
                listView.setAdapter(adapter_3);
                break;

            case 4:
                final String items_4[] = getResources().getStringArray(R.array.April);
                ArrayAdapter<String> adapter_4 = new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_list_item_1,
                        items_4
                );
                listView.setAdapter(adapter_4);
                break;
            case 5:
                final String items_5[] = getResources().getStringArray(R.array.May);
                ArrayAdapter<String> adapter_5 = new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_list_item_1,
                        items_5
                );
                listView.setAdapter(adapter_5);
                break;
            case 6:
                final String items_6[] = getResources().getStringArray(R.array.June);
                ArrayAdapter<String> adapter_6 = new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_list_item_1,
                        items_6
                );
                listView.setAdapter(adapter_6);
                break;
            case 7:
                final String items_7[] = getResources().getStringArray(R.array.July);
                ArrayAdapter<String> adapter_7 = new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_list_item_1,
                        items_7
                );
                listView.setAdapter(adapter_7);
                break;
            case 8:
                final String items_8[] = getResources().getStringArray(R.array.August);
                ArrayAdapter<String> adapter_8 = new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_list_item_1,
                        items_8
                );
                listView.setAdapter(adapter_8);
                break;
            case 9:
                final String items_9[] = getResources().getStringArray(R.array.September);
                ArrayAdapter<String> adapter_9 = new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_list_item_1,
                        items_9
                );
                listView.setAdapter(adapter_9);
                break;
            case 10:
                final String items_10[] = getResources().getStringArray(R.array.October);
                ArrayAdapter<String> adapter_10 = new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_list_item_1,
                        items_10
                );
                listView.setAdapter(adapter_10);
                break;
            case 11:
                final String items_11[] = getResources().getStringArray(R.array.November);
                ArrayAdapter<String> adapter_11 = new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_list_item_1,
                        items_11
                );
                listView.setAdapter(adapter_11);
                break;
            case 12:
                final String items_12[] = getResources().getStringArray(R.array.December);
                ArrayAdapter<String> adapter_12 = new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_list_item_1,
                        items_12
                );
                // The last case. After the switch the activity shows whichever list was bound, or
                // none.
                listView.setAdapter(adapter_12);
                break;
        }
    }
}
