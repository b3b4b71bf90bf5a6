// Stand-in for Toro's playback position (Toro is not served): the window and position to resume from.
package im.ene.toro.media;

public class PlaybackInfo {
  public int resumeWindow;
  public long resumePosition;

  public PlaybackInfo() {}

  public PlaybackInfo(int resumeWindow, long resumePosition) {
    this.resumeWindow = resumeWindow;
    this.resumePosition = resumePosition;
  }
}
