/*
 * Hosts a full-screen block game stage built on BlockGame2View and the activity_block2 layout,
 * playing background music between resume and pause. As the view's GameListener the activity
 * receives status changes, which show or hide the overlay and set its message, and score changes,
 * which update the score label. Touch-downs move the game on: from the initial or paused state
 * they start it, and after a clear or game over they reset it.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.blockgame.BlockGame2View;
import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.databinding.ActivityBlock2Binding;

public class Block2Activity extends AppCompatActivity implements BlockGame2View.GameListener {
    private ActivityBlock2Binding binding;
    public BgmPlayer bgm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This request must come before setContentView, because window features cannot be
        // requested once content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_block2);

        binding.gameView.setListener(this);
        bgm = new BgmPlayer(this, R.raw.utyu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bgm.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bgm.stop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Acting only on the down action means a single tap triggers one transition, not one per
        // move or up event.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            @BlockGame2View.GameStatus
            int status = binding.gameView.getGameStatus();
            switch (status) {
                case BlockGame2View.GAME_INIT:
                    binding.gameView.gameStart();
                    return true;
                // Clear and game over both lead to gameInit, which resets the view rather than
                // starting play.
                case BlockGame2View.GAME_OVER:
                case BlockGame2View.GAME_CLEAR:
                    binding.gameView.gameInit();
                    return true;
                case BlockGame2View.GAME_PAUSE:
                    binding.gameView.gameStart();
                    return true;
            }
        }

        // Taps while the game runs in GAME_STARTING match no case and, like other actions, go to
        // the default handler without being consumed here.
        return super.onTouchEvent(event);
    }

    @Override
    public void onGameStatusChanged(@BlockGame2View.GameStatus int status) {

        switch (status) {
            case BlockGame2View.GAME_STARTING:
                binding.overLayout.setVisibility(View.GONE);
                binding.messageLabel.setText("< GAME STARTING >");
                break;
            case BlockGame2View.GAME_INIT:
                binding.overLayout.setVisibility(View.VISIBLE);
                binding.messageLabel.setText("タップしてスタート");
                // The text matches what onGameScoreChanged would show for a zero score, because 0f
                // concatenates as "score: 0.0".
                binding.scoreLabel.setText("score: 0.0");
                break;
            case BlockGame2View.GAME_CLEAR:
                binding.overLayout.setVisibility(View.VISIBLE);
                binding.messageLabel.setText("ゲームクリア");
                break;
            case BlockGame2View.GAME_PAUSE:
                binding.overLayout.setVisibility(View.VISIBLE);
                binding.messageLabel.setText("< GAME PAUSE >");
                break;
            case BlockGame2View.GAME_OVER:
                binding.overLayout.setVisibility(View.VISIBLE);
                binding.messageLabel.setText("タップして再チャレンジ");
                break;
            default:
                //unknown
                break;
        }
    }

    @Override
    public void onGameScoreChanged(float score) {
        // The float is turned into text by Float.toString, e.g. 7f becomes "score: 7.0" and 7.25f
        // becomes "score: 7.25".
        binding.scoreLabel.setText("score: " + score);
    }
}
