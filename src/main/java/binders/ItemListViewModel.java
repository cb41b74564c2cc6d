/*
 * ViewModel exposing a MutableLiveData of items that holds an empty ArrayList once construction
 * ends.
 */
package binders;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public final class ItemListViewModel extends ViewModel {
    public final MutableLiveData items = new MutableLiveData(new ArrayList());

    public ItemListViewModel() {
        MutableLiveData data = this.items;
        ArrayList arrayList = new ArrayList();
        // LiveData.setValue must run on the main thread, so this view model has to be created
        // there.
        data.setValue(arrayList);
    }
}
