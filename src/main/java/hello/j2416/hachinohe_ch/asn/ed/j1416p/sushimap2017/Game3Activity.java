/*
 * Shows a Game3View full-screen, acts as its EventCallback and plays background music while in the
 * foreground. When the view reports a clear or a loss, the activity stops drawing, shows a toast
 * and then a dialog. Choosing retry builds a fresh view with a new timer and score and swaps it in
 * as the content; the other choice closes the activity.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

public class Game3Activity extends AppCompatActivity implements Game3View.EventCallback {

    /**
     * Replaced on each retry, so later stopDrawThread calls reach the view that is currently
     * shown.
     */
    private Game3View gameView;
    public BgmPlayer bgm;
    Droid2 droid2;

    /**
     * Game3Viewをインスタンス化して、画面遷移をします。
     * ゲーム終了時のイベントを受け取るリスナを設定してください。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Game3Viewをインスタンス化、ゲームスタートです。

        gameView = new Game3View(this);
        // Must come before the view's timer can finish, since the view calls the callback without
        // a null check.
        gameView.setEventCallback(this);

        setContentView(gameView);

        // onResume always follows onCreate, so bgm is set before start is first called.
        bgm = new BgmPlayer(this,R.raw.tane_yu);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Music plays only between resume and pause.
        bgm.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bgm.stop();
    }


    /**
     * ゲームクリアのイベントを受理したときのアクションを実装します。
     */
    @Override
    public void onGameClear(long score) {
        // ゲームクリア時の処理を記述します。
        gameView.stopDrawThread();

        // stopDrawThread above returns false without any effect when the view has already stopped
        // its thread before posting this callback.
        Toast.makeText(this, "Game Clear!!", Toast.LENGTH_LONG).show();
        new AlertDialog.Builder(this)
                .setTitle("GameClear")
                .setMessage("ゲームクリアー")
                .setPositiveButton("もう一回？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // POSITIVEボタンが押された時の処理を記述します。
                        gameView = new Game3View(Game3Activity.this);
                        // The new view starts its own 60-second timer at construction, with score
                        // 0 and empty lists.
                        gameView.setEventCallback(Game3Activity.this);

                        // Replacing the content removes the old view, and its surface is
                        // destroyed.
                        setContentView(gameView);

                    }
                })
                .setNegativeButton("戻る", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // NEGATIVEボタンが押された時の処理を記述します
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onGameOver(long score) {
        // ゲームオーバー時の処理を記述します。
        gameView.stopDrawThread();

        // Only the loss toast shows the score.
        Toast.makeText(this, "Game Over スコア" + score, Toast.LENGTH_LONG).show();
        new AlertDialog.Builder(this)
                .setTitle("GameOver")
                .setMessage("ゲームオーバー")
                .setPositiveButton("リトライ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // POSITIVEボタンが押された時の処理を記述します。

                        gameView = new Game3View(Game3Activity.this);
                        gameView.setEventCallback(Game3Activity.this);

                        setContentView(gameView);

                    }
                })
                .setNegativeButton("諦めて戻る", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // NEGATIVEボタンが押された時の処理を記述します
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
            // Seconds within the minute; for example, 75 000 ms gives 75 % 60 = 15.
            long sec = millisUntilFinished / 1000 % 60;
            Log.d("tag", "ss:" + sec);

        }

        @Override
        public void onFinish() {


        }
    }

}
