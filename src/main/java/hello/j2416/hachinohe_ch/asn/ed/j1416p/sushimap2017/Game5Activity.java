/*
 * Shows a Game5View as the whole screen, plays background music while the activity is in the
 * foreground, and answers the view's game-over and game-clear callbacks. Each callback stops the
 * view's draw thread, shows a toast and then a dialog. The dialog either builds a fresh view to
 * play again or finishes the activity. A nested CountDown logs the seconds left within each minute
 * on each tick.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

public class Game5Activity extends AppCompatActivity implements Game5View.EventCallback {

    private Game5View gameView;
    Droid2 droid2;
    public  BgmPlayer bgm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view starts its own 60-second timer in its constructor, so the clock begins here.
        gameView = new Game5View(this);
        gameView.setEventCallback(this);
        setContentView(gameView);

        //BGMプレイヤーの生成
        bgm = new BgmPlayer(Game5Activity.this, R.raw.lastboss);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Music starts on every resume and stops on every pause, so it plays only while the
        // activity is in the foreground.
        bgm.start();
    }
    @Override
    protected void onPause() {
        super.onPause();
        bgm.stop();
    }

    @Override
    public void onGameClear(long score) {
        // Does nothing and returns false when the view has already stopped its thread, as it does
        // before posting its result.
        gameView.stopDrawThread();

        Toast.makeText(this, "Game Clear!!",Toast.LENGTH_LONG).show();
        new AlertDialog.Builder(this)
                .setTitle("GameClear")
                .setMessage("ゲームクリアー")
                .setPositiveButton("もう一回？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh view brings a zero score and a new 60-second timer. The callback
                        // must be set again because it is held by the view.
                        gameView = new Game5View(Game5Activity.this);
                        gameView.setEventCallback(Game5Activity.this);
                        setContentView(gameView);
                    }
                })
                .setNegativeButton("戻る", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onGameOver(long score) {
        gameView.stopDrawThread();

        // Only the game-over toast shows the final score.
        Toast.makeText(this, "Game Over スコア"+score,Toast.LENGTH_LONG).show();
        new AlertDialog.Builder(this)
                .setTitle("GameOver")
                .setMessage("ゲームオーバー")
                .setPositiveButton("リトライ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gameView = new Game5View(Game5Activity.this);
                        gameView.setEventCallback(Game5Activity.this);
                        setContentView(gameView);
                    }
                })
                .setNegativeButton("諦めて戻る", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds within the current minute: 61000 ms gives 61 % 60 = 1.
            final long ss = (millisUntilFinished / 1000) % 60;
            Log.d("tag", "ss:" + ss);
        }

        @Override
        public void onFinish() {
        }
    }
}
