/*
 * Callback receiving a loaded Drawable; its default body does nothing.
 */
package drawable;

import android.graphics.drawable.Drawable;

public interface DrawableLoadListener {

    default void onDrawableLoaded(Drawable drawable) {

    }
}
