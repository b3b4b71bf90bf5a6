// Stand-in for Toro's Playable (Toro is not served): one SimpleExoPlayer for one media source, shown in a PlayerView.
package im.ene.toro.exoplayer;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import im.ene.toro.media.PlaybackInfo;

/**
 * Playable is a concrete class here, built only by ExoCreator.createPlayable. In Toro, Playable is
 * an interface with its own implementing classes, so this one class covers both roles.
 */
public class Playable {
  private final ExoCreator creator;
  private final MediaSource mediaSource;
  private SimpleExoPlayer player;
  private PlayerView playerView;
  private PlaybackInfo playbackInfo = new PlaybackInfo();
  private float volume = 1f;

  Playable(ExoCreator creator, MediaSource mediaSource) {
    this.creator = creator;
    this.mediaSource = mediaSource;
  }

  public void prepare(boolean prepareSource) {
    if (player == null) {
      player = new SimpleExoPlayer.Builder(creator.context).setLoadControl(creator.config.loadControl).build();
      player.setVolume(volume);
      if (playerView != null) playerView.setPlayer(player);
    }
    if (prepareSource) {
      player.setMediaSource(mediaSource);
      seek();
      player.prepare();
    }
  }

  public void setPlayerView(PlayerView view) {
    if (playerView == view) return;
    if (playerView != null) playerView.setPlayer(null);
    playerView = view;
    if (view != null) view.setPlayer(player);
  }

  public void play() {
    if (player != null) player.setPlayWhenReady(true);
  }

  public void pause() {
    if (player != null) player.setPlayWhenReady(false);
  }

  public void release() {
    setPlayerView(null);
    if (player != null) {
      playbackInfo = getPlaybackInfo();
      player.release();
      player = null;
    }
  }

  public PlaybackInfo getPlaybackInfo() {
    if (player != null) playbackInfo = new PlaybackInfo(player.getCurrentWindowIndex(), Math.max(0, player.getCurrentPosition()));
    return playbackInfo;
  }

  public void setPlaybackInfo(PlaybackInfo info) {
    playbackInfo = info;
    if (player != null) seek();
  }

  private void seek() {
    if (playbackInfo.resumeWindow != C.INDEX_UNSET && playbackInfo.resumePosition > 0)
      player.seekTo(playbackInfo.resumeWindow, playbackInfo.resumePosition);
  }

  public float getVolume() { return player != null ? player.getVolume() : volume; }

  public void setVolume(float volume) {
    this.volume = volume;
    if (player != null) player.setVolume(volume);
  }
}
