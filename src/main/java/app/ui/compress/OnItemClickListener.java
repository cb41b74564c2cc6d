/*
 * Callback that receives the clicked row's list and the row's position in that list.
 */
package app.ui.compress;

import java.util.ArrayList;

public interface OnItemClickListener {
    void onItemClicked(ArrayList items, int position);
}
