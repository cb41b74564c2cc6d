package binders;

import androidx.lifecycle.D_2;
import androidx.lifecycle.W_2;

import java.util.ArrayList;

public final class ItemListViewModel extends W_2 {
    public final D_2 items = new D_2(new ArrayList());

    /**
     * The field already starts with an empty list, and this replaces it with a second, separate
     * empty list.
     */
    public ItemListViewModel() {
        D_2 data = this.items;
        ArrayList arrayList = new ArrayList();
        data.k(arrayList);
    }
}
