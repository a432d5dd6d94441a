/*
 * Lists the shops passed in by the caller and opens SecondSubActivity for a tapped row. onCreate
 * reads the "shopDataList" and "shopImageList" extras and hands both lists to a SecondListActivity
 * adapter. onItemClick then looks up entries by row position, so both lists need at least as many
 * entries as there are rows shown.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.io.Serializable;
import java.util.List;

//結果一覧
public class SecondActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private BaseAdapter adapter;

    private List<String[]> shopDataList;
    private List<Integer> shopImageList;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        Intent i = getIntent();

        //引数の名前
        shopDataList = (List<String[]>) i.getSerializableExtra("shopDataList");//データ
        shopImageList = (List<Integer>) i.getSerializableExtra("shopImageList");//写真

        //リストで定義

        //リストIDの定義
        ListView myListView = (ListView) findViewById(R.id.list_View);
        //SecondListActivityで実装したlayoutリソースを使う
        adapter = new SecondListActivity(getApplicationContext(),R.layout.activity_second_list,shopDataList,shopImageList);
        myListView.setAdapter(adapter);
        myListView.setOnItemClickListener(this);

    }

    //タッチした位置を取得
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        //タッチしたらデータ持ってくる
        final String[] shopData = shopDataList.get(position);
        // Auto-unboxing, so a null element here would throw NullPointerException.
        int shopImage = shopImageList.get(position);


        //移動先のActivityの設定をします
        Intent i = new Intent(this.getApplicationContext(), SecondSubActivity.class);


        //先ほど紐つけたshopDataとshopImageを次のActivityに送ります
        i.putExtra("shopData", shopData);
        // Sends the tapped row's data plus the whole image list, under the keys that
        // SecondSubActivity reads.
        i.putExtra("shopImage", (Serializable) shopImageList);


        startActivity(i);
        }
    }
