/*
 * Single-method callback that receives the changed items as a raw ArrayList.
 */
package video.trim;

import java.util.ArrayList;

public interface ItemsListener {
   void onItemsChanged(ArrayList items);
}
