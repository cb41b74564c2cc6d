/*
 * Spaces list items evenly using one public padding value, which starts at 0.
 */
package video.trim;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class UniformPaddingDecoration extends RecyclerView.ItemDecoration {
   public int padding;

   @Override
   public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      int padding = this.padding;
      // The list's padding is reset only when its left edge differs. With padding 8, adjacent
      // items sit 16 apart and an edge item sits 16 from the list edge.
      if (parent.getPaddingLeft() != padding) {
         parent.setPadding(padding, padding, padding, padding);
         parent.setClipToPadding(false);
      }

      outRect.top = padding;
      outRect.bottom = padding;
      outRect.left = padding;
      outRect.right = padding;
   }
}
