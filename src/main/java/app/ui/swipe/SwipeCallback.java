/*
 * Draws and resets list items moved by touch for a MediaListAdapter. e either fades and slides an
 * item horizontally or, for other action states, raises it above its siblings and moves it. In
 * that second case it saves the item's prior elevation in a view tag. d later restores that saved
 * value and clears the tag, the translation and the alpha. The tag is the only state the two
 * methods share.
 */
package app.ui.swipe;

import app.media.list.MediaListAdapter;

import L1.P_2;
import L1.Y_2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.o0_2;
import androidx.recyclerview.widget.w_2;

import java.util.WeakHashMap;

public final class SwipeCallback extends w_2 {
  public final MediaListAdapter listener;

  public SwipeCallback(MediaListAdapter mediaListAdapter) {
    a = -1;
    this.listener = mediaListAdapter;
  }

  public final void d(o0_2 viewHolder) {
    View view = viewHolder.itemView;
    Object tag = view.getTag(R.id.swipe_item_original_elevation);
    if (tag instanceof Float) {
      WeakHashMap weakHashMap = Y_2.a;
      P_2.k(view, ((Float) tag).floatValue());
    }
    view.setTag(R.id.swipe_item_original_elevation, null);
    view.setTranslationX(0.0f);
    view.setTranslationY(0.0f);
    viewHolder.itemView.setAlpha(1.0f);
  }

  public final void e(RecyclerView recyclerView, o0_2 viewHolder, float dx, float dy, int actionState, boolean isCurrentlyActive) {
    if (actionState == 1) {
      float width = viewHolder.itemView.getWidth();
      // Opacity falls linearly with horizontal distance: on a 400-pixel-wide item, a dx of -100
      // gives an alpha of 0.75.
      viewHolder.itemView.setAlpha(1.0f - (Math.abs(dx) / width));
      viewHolder.itemView.setTranslationX(dx);
      return;
    }
    View view = viewHolder.itemView;
    // Lift the dragged item above its siblings and remember its original elevation.
    if (isCurrentlyActive && view.getTag(R.id.swipe_item_original_elevation) == null) {
      WeakHashMap weakHashMap = Y_2.a;
      float originalElevation = P_2.e(view);
      int childCount = recyclerView.getChildCount();
      float maxElevation = 0.0f;
      for (int i2 = 0; i2 < childCount; i2++) {
        View childAt = recyclerView.getChildAt(i2);
        if (childAt != view) {
          WeakHashMap weakHashMap2 = Y_2.a;
          float elevation = P_2.e(childAt);
          if (elevation > maxElevation) {
            maxElevation = elevation;
          }
        }
      }
      // This runs only while the tag is empty, so later frames of the same drag keep the first
      // saved value rather than the already raised one. With siblings at 2 and 4, the item is
      // given 5.
      P_2.k(view, maxElevation + 1.0f);
      view.setTag(R.id.swipe_item_original_elevation, Float.valueOf(originalElevation));
    }
    view.setTranslationX(dx);
    view.setTranslationY(dy);
  }
}
