/*
 * When playback completes, posts a VideoStartTask carrying this listener to the video view's queue
 * if editor.loopVideo is set, and otherwise calls editor.stopVideo. path is stored but not read in
 * this class.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  public final SlideShowGestureProc editor;
  public final String path;
  
  public PlaybackCompletionListener(SlideShowGestureProc editor, String path)
  {
    this.editor = editor;
    this.path = path;
  }
  
  @Override
  public final void onCompletion(MediaPlayer mp)
  {
    if (editor.loopVideo) {
      editor.videoView.post(new VideoStartTask(this));
    } else {
      editor.stopVideo();
    }
  }
}
