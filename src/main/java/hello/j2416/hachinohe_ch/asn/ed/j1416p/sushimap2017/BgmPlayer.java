package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound in a loop. stop() rewinds it, so a later start() plays it again.
 */
public class BgmPlayer {

    private final MediaPlayer mediaPlayer;

    public BgmPlayer(Context context, int rawResId) {
        mediaPlayer = MediaPlayer.create(context, rawResId);
        mediaPlayer.setLooping(true);
    }

    public void start() {
        mediaPlayer.start();
    }

    public void stop() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        }
    }
}
