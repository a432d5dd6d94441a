/*
 * Hosts one Game1View as the whole screen and plays the sushiren track while the activity is in
 * the foreground. The view reports the end of a round through EventCallback. Both handlers stop
 * its draw thread and show a toast and a dialog. The dialog either swaps in a fresh Game1View to
 * play again or finishes the activity.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

public class Game1Activity extends AppCompatActivity implements Game1View.EventCallback{
    private Game1View gameView;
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
        gameView = new Game1View(this);
        gameView.setEventCallback(this);
        setContentView(gameView);

        // Created after setContentView, before onResume first starts it.
        bgm = new BgmPlayer(this,R.raw.sushiren);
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
        // stopDrawThread returns false and changes nothing when the view has already stopped its
        // own thread, as it does after a hit.
        gameView.stopDrawThread();
        Toast.makeText(this,"Game Clear!!",Toast.LENGTH_LONG).show();
        new AlertDialog.Builder(this)
                .setTitle("GameClear")
                .setMessage("ゲームクリアー")
                .setPositiveButton("もう一回？",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog,int which){
                        // The new view becomes the content with this activity as its callback. Its
                        // constructor starts a new 30-second countdown, and its surfaceCreated
                        // starts a new draw thread.
                        gameView = new Game1View(Game1Activity.this);
                        gameView.setEventCallback(Game1Activity.this);
                        setContentView(gameView);
                    }
                })
                .setNegativeButton("戻る",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog,int which){
                        // The draw thread was already stopped above, so finishing leaves only the
                        // activity to close.
                        Game1Activity.this.finish();
                    }
                })
                .show();
    }

    @Override
    public void onGameOver(final long score) {
        gameView.stopDrawThread();
        // Unlike the clear toast, this one shows the score.
        Toast.makeText(this,"Game Over スコア" + score,Toast.LENGTH_LONG).show();
        new AlertDialog.Builder(this)
                .setTitle("GameOver")
                .setMessage("ゲームオーバー")
                .setPositiveButton("リトライ",new DialogInterface.OnClickListener(){
                                       @Override
                                       public void onClick(DialogInterface dialog,int which){
                                           // Same restart path as the clear dialog's positive
                                           // button.
                                           gameView = new Game1View(Game1Activity.this);
                                           gameView.setEventCallback(Game1Activity.this);
                                           setContentView(gameView);
                                       }
                                   })
                .setNegativeButton("諦めて戻る",new DialogInterface.OnClickListener(){
                                       @Override
                                       public void onClick(DialogInterface dialog,int which){
                                           Game1Activity.this.finish();
                                       }
                                   })
                .show();
    }

    /**
     * Logs the remaining seconds on each tick and does nothing on finish.
     */
    class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, wrapped at 60: 75000 ms gives 75 % 60 = 15, logged as "ss:15".
            String text = "ss:"+millisUntilFinished/1000%60;
            Log.d("tag",text);
        }

        @Override
        public void onFinish() {

        }
    }

}
