// Stand-in for Toro's player config (Toro is not served): media source kind, disk cache and load control for ExoPlayer.
package im.ene.toro.exoplayer;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.upstream.cache.Cache;

public final class Config {
  final MediaSourceBuilder mediaSourceBuilder;
  final Cache cache;
  final LoadControl loadControl;

  Config(MediaSourceBuilder mediaSourceBuilder, Cache cache, LoadControl loadControl) {
    this.mediaSourceBuilder = mediaSourceBuilder;
    this.cache = cache;
    this.loadControl = loadControl;
  }

  public static final class Builder {
    private MediaSourceBuilder mediaSourceBuilder = MediaSourceBuilder.DEFAULT;
    private Cache cache;
    private LoadControl loadControl = new DefaultLoadControl();

    public Builder setMediaSourceBuilder(MediaSourceBuilder b) { mediaSourceBuilder = b; return this; }

    public Builder setCache(Cache c) { cache = c; return this; }

    public Builder setLoadControl(LoadControl l) { loadControl = l; return this; }

    public Config build() { return new Config(mediaSourceBuilder, cache, loadControl); }
  }
}
