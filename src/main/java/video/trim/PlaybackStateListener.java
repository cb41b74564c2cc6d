/*
 * Player listener that keeps its owner's playbackPosition in step with the playback state and
 * signals the owner's handler while playing.
 */
package video.trim;

import android.os.Handler;
import android.util.Log;

import androidx.media3.common.Player;

public final class PlaybackStateListener implements Player.Listener {
   public final ProductListener owner;

   public PlaybackStateListener(ProductListener owner) {
      this.owner = owner;
   }

   @Override
   public final void onPlaybackStateChanged(int state) {
      ProductListener owner = this.owner;
      Handler handler = owner.handler;

      try {
         Log.d("devTestDebug", "onPlaybackStateChanged: " + state);
         // Idle, buffering, ended, and ready-but-paused all set the position to -1. Ready while
         // playing stores the current position and sends message 0. Any other state changes
         // nothing, and any exception clears every pending handler message.
         if (state != 1 && state != 2) {
            if (state != 3) {
               if (state != 4) {
                  return;
               }
            } else if (owner.controller.player.isPlaying()) {
               owner.playbackPosition = owner.controller.player.getCurrentPosition();
               handler.sendEmptyMessage(0);
               return;
            }
         }

         owner.playbackPosition = -1L;
      } catch (Exception e) {
         handler.removeCallbacksAndMessages((Object)null);
      }

   }
}
