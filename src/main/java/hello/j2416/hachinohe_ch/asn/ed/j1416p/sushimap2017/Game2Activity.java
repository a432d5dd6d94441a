/*
 * Hosts one Game2View as the whole screen and plays the tane_hiru track while the activity is in
 * the foreground. When the view reports a result through EventCallback, the handler stops its draw
 * thread and shows a toast and a dialog. The dialog then either swaps in a fresh Game2View or
 * finishes the activity.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

public class Game2Activity extends AppCompatActivity implements Game2View.EventCallback{
    private Game2View gameView;
    public BgmPlayer bgm;

    Droid2 droid2;

    // ////////////////////////////////////////////////////////////////
    //  Activity
    // ////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameView = new Game2View(this);
        gameView.setEventCallback(this);
        setContentView(gameView);

        // Created in onCreate, before onResume first starts it.
        bgm = new BgmPlayer(this,R.raw.tane_hiru);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        bgm.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
        bgm.stop();
    }


    // ////////////////////////////////////////////////////////////////
    //  EventCallback実装
    // ////////////////////////////////////////////////////////////////

    @Override
    public void onGameClear(final long score) {
        // The dialog is cancelable by default, so back dismisses it without either button running.
        gameView.stopDrawThread();
        Toast.makeText(this,"Game Clear!!",Toast.LENGTH_LONG).show();
        new AlertDialog.Builder(this)
                .setTitle("GameClear")
                .setMessage("ゲームクリアー")
                .setPositiveButton("もう一回？",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog,int which){
                        // The replacement view takes this activity as its callback and becomes the
                        // whole content.
                        gameView = new Game2View(Game2Activity.this);
                        gameView.setEventCallback(Game2Activity.this);
                        setContentView(gameView);
                    }
                })
                .setNegativeButton("戻る",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog,int which){
                        Game2Activity.this.finish();
                    }
                })
                .show();
    }

    @Override
    public void onGameOver(final long score) {
        gameView.stopDrawThread();
        // The score passed by the view appears only in this toast.
        Toast.makeText(this,"Game Over スコア" + score,Toast.LENGTH_LONG).show();
        new AlertDialog.Builder(this)
                .setTitle("GameOver")
                .setMessage("ゲームオーバー")
                .setPositiveButton("リトライ",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog,int which){
                        // Works like the clear dialog's first button.
                        gameView = new Game2View(Game2Activity.this);
                        gameView.setEventCallback(Game2Activity.this);
                        setContentView(gameView);
                    }
                })
                .setNegativeButton("諦めて戻る",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog,int which){
                        // Finishing runs onPause, which stops the music.
                        Game2Activity.this.finish();
                    }
                })
                .show();
    }

    /**
     * Writes the remaining seconds to the log on each tick and has an empty finish.
     */
    class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds wrap at 60: 125000 ms gives 125 % 60 = 5, logged as "ss:5".
            String text = "ss:"+millisUntilFinished/1000%60;
            Log.d("tag",text);
        }

        @Override
        public void onFinish() {

        }
    }

}
