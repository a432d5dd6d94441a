/*
 * Shows the main menu: an image, three filter checkboxes and a button. On a button press it walks
 * the shop table, keeps rows that match the checked options and collects each kept shop's first
 * photo. It then opens SecondActivity with the two lists. The first two boxes test column 8 of a
 * row, the third requires column 9 to equal "1", and with no box checked every shop is kept.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//メインメニューの画面

public class MainActivity extends Activity implements View.OnClickListener {
    CheckBox checkBox1;
    CheckBox checkBox2;
    CheckBox checkBox3;
    CheckBox checkBox4;
    Button checkButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must be called before setContentView for the window feature to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        //画像ﾘｿｰｽを変数として保持
        ImageView img = (ImageView) findViewById(R.id.sushisyugo);
        //画像データのセット
        img.setImageResource(R.drawable.sushisyugo);

        //チェックボックス画面
        checkBox1 = (CheckBox)findViewById(R.id.checkBox);
        checkBox1.setChecked(false);
        checkBox2 = (CheckBox)findViewById(R.id.checkBox2);
        checkBox2.setChecked(false);
        checkBox3 = (CheckBox)findViewById(R.id.checkBox3);
        checkBox3.setChecked(false);

        checkButton = (Button)findViewById(R.id.button);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Parallel lists: every add pairs a row with photos[i][0], so index k in one list
                // matches index k in the other.
                List<String[]> shopDataList = new ArrayList<String[]>();
                List<Integer> shopImageList = new ArrayList<Integer>();

                //表示させたい店だけを表示させるための宣言
                String vege;
                String anco;

                //チェックボックスの状態判定
                for(int i=0; i<ShopList.shopData.length; i++){

                    //選択項目に対してのデータ取得(checkbox用)
                    vege = ShopList.shopData[i][8];
                    anco = ShopList.shopData[i][9];

                    //「生魚なし」にチェックがあるときは生魚なしの店の情報に
                        //切り替える
                    if(checkBox1.isChecked() && !shopDataList.contains(ShopList.shopData[i])){
                        if(vege != "1" && !shopDataList.contains(ShopList.shopData[i])){
                            //「アニサキス発生なし」が選択されている
                            if(checkBox3.isChecked()){
                                if(anco.equals("1") && !shopDataList.contains(ShopList.shopData[i])){
                                    shopDataList.add(ShopList.shopData[i]);
                                    //要件をクリアしたときに写真をリストに追加する
                                    shopImageList.add(ShopList.photos[i][0]);
                                }
                            }else{
                                shopDataList.add(ShopList.shopData[i]);
                                //要件をクリアしたときに写真をリストに追加する
                                shopImageList.add(ShopList.photos[i][0]);
                            }
                        }
                    }
                    //「生魚アリ」にチェックがある場合
                    else if(checkBox2.isChecked() && !shopDataList.contains(ShopList.shopData[i])){
                        if(vege != "0"){
                            if(checkBox3.isChecked()){
                                if(anco.equals("1") && !shopDataList.contains(ShopList.shopData[i])){
                                    shopDataList.add(ShopList.shopData[i]);
                                    //要件をクリアしたときに写真をリストに追加する
                                    shopImageList.add(ShopList.photos[i][0]);
                                }
                            }else{
                                shopDataList.add(ShopList.shopData[i]);
                                //要件をクリアしたときに写真をリストに追加する
                                shopImageList.add(ShopList.photos[i][0]);
                            }
                        }
                    }
                    //生魚の項目にチェックがついてない時

                    if(!checkBox1.isChecked() && !checkBox2.isChecked()){
                        if(checkBox3.isChecked()){
                            if(anco.equals("1") && !shopDataList.contains(ShopList.shopData[i])){
                                shopDataList.add(ShopList.shopData[i]);
                                //要件をクリアしたときに写真をリストに追加する
                                shopImageList.add(ShopList.photos[i][0]);
                            }
                        }
                        //何もチェックがついてない時は全店を表示する
                        if(!checkBox1.isChecked() && !checkBox2.isChecked() && !checkBox3.isChecked()){
                            shopDataList.add(ShopList.shopData[i]);
                            //要件をクリアしたときに写真をリストに追加する
                            shopImageList.add(ShopList.photos[i][0]);
                        }

                    }
                }
                Intent intent = new Intent(getApplicationContext(), SecondActivity.class);
                // Both lists travel as Serializable extras, with the rows keyed "shopDataList" and
                // the photo ids keyed "shopImageList".
                intent.putExtra("shopDataList", (Serializable)shopDataList);
                intent.putExtra("shopImageList", (Serializable)shopImageList);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
