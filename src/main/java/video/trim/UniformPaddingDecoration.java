package video.trim;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.T_2;

/**
 * Gives every item the same offset on all sides and pads the RecyclerView itself by that amount.
 */
public final class UniformPaddingDecoration extends T_2 {
   public int padding;

   @Override
   public final void f(Rect outRect, View view, RecyclerView parent) {
      int padding = this.padding;
      // The parent is repadded only when its left padding differs, so this does not rerun for
      // every item. With clipping off, items can draw into that padding.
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
