// Stand-in for Toro's ExoCreator (Toro is not served): makes Playables from one Config.
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

public final class ExoCreator {
  final Context context;
  final Config config;
  final DataSource.Factory dataSourceFactory;

  ExoCreator(Context context, Config config) {
    this.context = context;
    this.config = config;
    DataSource.Factory upstream = new DefaultDataSourceFactory(context, "ToothFairy");
    dataSourceFactory = config.cache == null ? upstream
        : new CacheDataSource.Factory().setCache(config.cache).setUpstreamDataSourceFactory(upstream);
  }

  /** ext: a file extension hint, unused here. */
  public Playable createPlayable(Uri uri, String ext) {
    return new Playable(this, config.mediaSourceBuilder.buildMediaSource(uri, dataSourceFactory));
  }
}
