// Stand-in for Toro's media source builders (Toro is not served): progressive media, once or looping, on ExoPlayer.
package im.ene.toro.exoplayer;

import android.net.Uri;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public interface MediaSourceBuilder {
  MediaSource buildMediaSource(Uri uri, DataSource.Factory dataSourceFactory);

  MediaSourceBuilder DEFAULT = (uri, f) -> new ProgressiveMediaSource.Factory(f).createMediaSource(MediaItem.fromUri(uri));

  MediaSourceBuilder LOOPING = (uri, f) -> new LoopingMediaSource(DEFAULT.buildMediaSource(uri, f));
}
