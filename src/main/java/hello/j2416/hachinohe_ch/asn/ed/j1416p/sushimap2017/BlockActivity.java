/*
 * Hosts the full-screen block game backed by GameView and the activity_block layout, with
 * background music tied to the activity lifecycle. The activity acts as the view's GameListener,
 * turning status changes into overlay visibility plus an English bracketed message and score
 * changes into score label text. A touch-down starts the game from the initial or paused state and
 * resets it after a clear or game over.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.blockgame.GameView;
import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.databinding.ActivityBlockBinding;

public class BlockActivity extends AppCompatActivity implements GameView.GameListener {

    private ActivityBlockBinding binding;
    public BgmPlayer bgm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features have to be requested before content is set, so this must stay ahead of
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_block);

        binding.gameView.setListener(this);
        // The player is created once. It starts in onResume and stops in onPause.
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

        // Only the down action is handled, so one tap gives one transition instead of repeating on
        // move and up events.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            @GameView.GameStatus
            int status = binding.gameView.getGameStatus();
            switch (status) {
                case GameView.GAME_INIT:
                    binding.gameView.gameStart();
                    return true;
                // Game over and clear go through one branch that resets the view with gameInit
                // rather than starting play.
                case GameView.GAME_OVER:
                case GameView.GAME_CLEAR:
                    binding.gameView.gameInit();
                    return true;
                case GameView.GAME_PAUSE:
                    binding.gameView.gameStart();
                    return true;
            }
        }

        // Taps during the running GAME_STARTING state and all non-down actions reach the default
        // handler and are not consumed here.
        return super.onTouchEvent(event);
    }

    @Override
    public void onGameStatusChanged(@GameView.GameStatus int status) {

        switch (status) {
            case GameView.GAME_INIT:
                binding.overLayout.setVisibility(View.VISIBLE);
                binding.messageLabel.setText("< GAME INIT >");
                // The 0.0 matches onGameScoreChanged, because a float score of zero concatenates
                // as "score: 0.0".
                binding.scoreLabel.setText("score: 0.0");
                break;
            case GameView.GAME_STARTING:
                binding.overLayout.setVisibility(View.GONE);
                binding.messageLabel.setText("< GAME STARTING >");
                break;
            case GameView.GAME_PAUSE:
                binding.overLayout.setVisibility(View.VISIBLE);
                binding.messageLabel.setText("< GAME PAUSE >");
                break;
            case GameView.GAME_CLEAR:
                binding.overLayout.setVisibility(View.VISIBLE);
                binding.messageLabel.setText("< GAME CLEAR >");
                break;
            case GameView.GAME_OVER:
                binding.overLayout.setVisibility(View.VISIBLE);
                binding.messageLabel.setText("< GAME OVER >");
                break;
            default:
                //unknown
                break;
        }
    }

    @Override
    public void onGameScoreChanged(float score) {
        // The float is formatted by Float.toString, so 5f is shown as "score: 5.0" and 5.5f as
        // "score: 5.5".
        binding.scoreLabel.setText("score: " + score);
    }
}
