/*
 * Row holder for ProductHolder's media mode; its view fields start null and are filled by
 * ProductHolder.onCreateViewHolder.
 */
package video.trim;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

public final class VideoViewHolder extends RecyclerView.ViewHolder {
   public Group group;
   public ImageView thumbnail;
   public TextView titleView;
   public TextView subtitleView;

   public VideoViewHolder(View itemView) {
      super(itemView);
   }
}
