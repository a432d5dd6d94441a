package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of MediaPlayer: Robolectric plays a sound only once told how long it is (ten minutes here, longer than any test runs).
 */
final class Sounds {
    static void register() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(600_000, 0);
            }
        });
    }
}
