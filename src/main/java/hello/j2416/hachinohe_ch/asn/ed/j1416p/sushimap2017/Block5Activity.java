/*
 * Presents a full-screen block game stage on BlockGame5View from the activity_block5 layout, with
 * background music started on resume and stopped on pause. The activity receives the view's
 * callbacks: status changes set whether the overlay is shown and what it says, and score changes
 * update the score label. A touch-down starts the game from the initial or paused state and resets
 * the view after a clear or game over.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.blockgame.BlockGame5View;
import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.databinding.ActivityBlock5Binding;

public class Block5Activity extends AppCompatActivity implements BlockGame5View.GameListener {
    private ActivityBlock5Binding binding;
    public BgmPlayer bgm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features are requested before setContentView, since requesting one after content
        // is added is not allowed.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_block5);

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

        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // Limiting handling to the down action means each tap produces a single transition
            // rather than one per event in the gesture.
            @BlockGame5View.GameStatus
            int status = binding.gameView.getGameStatus();
            switch (status) {
                case BlockGame5View.GAME_INIT:
                    binding.gameView.gameStart();
                    return true;
                case BlockGame5View.GAME_OVER:
                // A clear or a game over resets the view through gameInit instead of starting a
                // new round straight away.
                case BlockGame5View.GAME_CLEAR:
                    binding.gameView.gameInit();
                    return true;
                case BlockGame5View.GAME_PAUSE:
                    binding.gameView.gameStart();
                    return true;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onGameStatusChanged(@BlockGame5View.GameStatus int status) {

        switch (status) {
            case BlockGame5View.GAME_STARTING:
                binding.overLayout.setVisibility(View.GONE);
                binding.messageLabel.setText("< GAME STARTING >");
                break;
            case BlockGame5View.GAME_INIT:
                binding.overLayout.setVisibility(View.VISIBLE);
                binding.messageLabel.setText("タップしてスタート");
                // The 0.0 form matches onGameScoreChanged, where a zero float score becomes
                // "score: 0.0".
                binding.scoreLabel.setText("score: 0.0");
                break;
            case BlockGame5View.GAME_CLEAR:
                binding.overLayout.setVisibility(View.VISIBLE);
                binding.messageLabel.setText("ゲームクリア");
                break;
            case BlockGame5View.GAME_PAUSE:
                binding.overLayout.setVisibility(View.VISIBLE);
                binding.messageLabel.setText("< GAME PAUSE >");
                break;
            case BlockGame5View.GAME_OVER:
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
        // Float.toString supplies the text, so 4f is shown as "score: 4.0" and 4.75f as "score:
        // 4.75".
        binding.scoreLabel.setText("score: " + score);
    }
}
