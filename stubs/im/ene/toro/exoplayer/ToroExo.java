// Stand-in for Toro's ToroExo (Toro is not served): one ExoCreator per Config for the application.
package im.ene.toro.exoplayer;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public final class ToroExo {
  private static ToroExo instance;
  private final Context context;
  private final Map<Config, ExoCreator> creators = new HashMap<>();
  private Config defaultConfig;

  private ToroExo(Context context) { this.context = context; }

  public static ToroExo with(Context context) {
    if (instance == null) instance = new ToroExo(context.getApplicationContext());
    return instance;
  }

  public ExoCreator getCreator(Config config) {
    ExoCreator c = creators.get(config);
    if (c == null) creators.put(config, c = new ExoCreator(context, config));
    return c;
  }

  public ExoCreator getDefaultCreator() {
    if (defaultConfig == null) defaultConfig = new Config.Builder().build();
    return getCreator(defaultConfig);
  }
}
