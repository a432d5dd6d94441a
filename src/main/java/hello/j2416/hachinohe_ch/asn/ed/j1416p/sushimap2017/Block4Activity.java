/*
 * Drives a full-screen block game stage on BlockGame4View from the activity_block4 layout, with
 * background music playing while the activity is resumed. The activity is registered as the view's
 * GameListener, so each status change sets the overlay visibility and message, and each score
 * change rewrites the score label. A touch-down starts play from the initial or paused state and,
 * after a clear or game over, resets the view.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.blockgame.BlockGame4View;
import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.databinding.ActivityBlock4Binding;

public class Block4Activity extends AppCompatActivity implements BlockGame4View.GameListener {
    private ActivityBlock4Binding binding;
    public BgmPlayer bgm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Requesting a window feature only works before content is added, so this call must
        // precede setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_block4);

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

        // Only the down action is used, so a single tap brings about one transition and no more on
        // the move or up events that follow.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            @BlockGame4View.GameStatus
            int status = binding.gameView.getGameStatus();
            switch (status) {
                case BlockGame4View.GAME_INIT:
                    binding.gameView.gameStart();
                    return true;
                // Both end states are handled the same way: gameInit resets the view, with no
                // direct restart.
                case BlockGame4View.GAME_OVER:
                case BlockGame4View.GAME_CLEAR:
                    binding.gameView.gameInit();
                    return true;
                case BlockGame4View.GAME_PAUSE:
                    binding.gameView.gameStart();
                    return true;
            }
        }

        // Taps made during the running GAME_STARTING state, and any action other than down, fall
        // through to the default handler unconsumed.
        return super.onTouchEvent(event);
    }

    @Override
    public void onGameStatusChanged(@BlockGame4View.GameStatus int status) {

        switch (status) {
            case BlockGame4View.GAME_STARTING:
                binding.overLayout.setVisibility(View.GONE);
                binding.messageLabel.setText("< GAME STARTING >");
                break;
            case BlockGame4View.GAME_INIT:
                binding.overLayout.setVisibility(View.VISIBLE);
                binding.messageLabel.setText("タップしてスタート");
                // Uses 0.0 because that is how a float score of zero comes out in
                // onGameScoreChanged: "score: " + 0f gives "score: 0.0".
                binding.scoreLabel.setText("score: 0.0");
                break;
            case BlockGame4View.GAME_CLEAR:
                binding.overLayout.setVisibility(View.VISIBLE);
                binding.messageLabel.setText("ゲームクリア");
                break;
            case BlockGame4View.GAME_PAUSE:
                binding.overLayout.setVisibility(View.VISIBLE);
                binding.messageLabel.setText("< GAME PAUSE >");
                break;
            case BlockGame4View.GAME_OVER:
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
        // Concatenation formats the float with Float.toString, so 10f becomes "score: 10.0" and
        // 0.5f becomes "score: 0.5".
        binding.scoreLabel.setText("score: " + score);
    }
}
