/*
 * A ViewModelProvider factory that builds the app's view models from one Context. It picks a
 * branch by testing whether the requested class is assignable from a known class, in a fixed
 * order: Item2, then PreviewerViewModel, then MediaViewModel, then ItemListViewModel. The Item2
 * and MediaViewModel branches wrap fresh ComposeContent objects around the same context and pass
 * them in holders to the view model's constructor. A class that matches none of the four gets an
 * IllegalArgumentException.
 */
package app.ui.tasks;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.compose.lambdas.ComposeContent;

import app.enummap.MediaViewModel;

import app.screens2.MediaScreenHandler;

import app.tasks2.ScreenHolder;

import app.ui.state2.ViewModelHolder;

import app.util5.StringFormatter;

import binders.ItemListViewModel;

import com.brarazo.mediapicker.domain.enums.LayoutMode;
import com.brarazo.mediapicker.domain.enums.SortMode;
import com.brarazo.mediapicker.domain.enums.SortOrder;

import mediapicker.list.Item2;
import mediapicker.preview.PreviewerViewModel;

import nf.n_2;

import pickerconfig.PickerDefaults;

import java.util.ArrayList;

public final class AppViewModelFactory implements ViewModelProvider.Factory {

    public final Context context;

    public AppViewModelFactory(Context context) {

        this.context = context;
    }

    @Override
    public final ViewModel create(Class modelClass) {

        // isAssignableFrom asks whether an Item2 could be assigned to the requested class. A
        // request for Item2 or for any supertype of it, Object included, therefore takes this
        // first branch.
        boolean isItem2 = modelClass.isAssignableFrom(Item2.class);

        Context context = this.context;

        if (isItem2) {

            // Each of the three holders gets its own ComposeContent built on the same context, not
            // a shared instance.
            ComposeContent composeContent = new ComposeContent(context);

            ScreenHolder videoPlayerScreenItem = new ScreenHolder(composeContent, 6);

            ComposeContent composeContent2 = new ComposeContent(context);

            MediaScreenHandler screenItem = new MediaScreenHandler(composeContent2, 13);

            ComposeContent composeContent3 = new ComposeContent(context);

            ViewModelHolder viewModelHolder = new ViewModelHolder(composeContent3);

            return new Item2(videoPlayerScreenItem, screenItem, viewModelHolder);
        }

        boolean isPreviewer = modelClass.isAssignableFrom(PreviewerViewModel.class);

        // This label goes with every string array lookup below: twelve lookups over four array
        // ids, each id read three times.
        String str = "getStringArray(...)";

        int i = 2130903045;

        // For PreviewerViewModel, all twelve string array reads through StringFormatter run before
        // the view model is built, so each creation pays for them.
        if (isPreviewer) {

            String string = "|";

            // The joined arrays are built and then discarded.
            n_2.f0(StringFormatter.getStringArrayChecked(context, i, str), string, null, null, null, 62);

            n_2.f0(StringFormatter.getStringArrayChecked(context, 2130903047, str), string, null, null, null, 62);

            n_2.f0(StringFormatter.getStringArrayChecked(context, 2130903048, str), string, null, null, null, 62);

            n_2.f0(StringFormatter.getStringArrayChecked(context, 2130903046, str), string, null, null, null, 62);

            n_2.f0(StringFormatter.getStringArrayChecked(context, i, str), string, null, null, null, 62);

            n_2.f0(StringFormatter.getStringArrayChecked(context, 2130903047, str), string, null, null, null, 62);

            n_2.f0(StringFormatter.getStringArrayChecked(context, 2130903048, str), string, null, null, null, 62);

            n_2.f0(StringFormatter.getStringArrayChecked(context, 2130903046, str), string, null, null, null, 62);

            n_2.f0(StringFormatter.getStringArrayChecked(context, i, str), string, null, null, null, 62);

            n_2.f0(StringFormatter.getStringArrayChecked(context, 2130903047, str), string, null, null, null, 62);

            n_2.f0(StringFormatter.getStringArrayChecked(context, 2130903048, str), string, null, null, null, 62);

            n_2.f0(StringFormatter.getStringArrayChecked(context, 2130903046, str), string, null, null, null, 62);

            PreviewerViewModel previewerViewModel = new PreviewerViewModel();

            new MutableLiveData<>();

            new MutableLiveData<>();

            LayoutMode layoutMode = PickerDefaults.layoutMode;

            new MutableLiveData<>(layoutMode);

            SortMode sortMode = PickerDefaults.sortMode;

            new MutableLiveData<>(sortMode);

            SortOrder sortOrder = PickerDefaults.sortOrder;

            new MutableLiveData<>(sortOrder);

            new MutableLiveData<>();

            new ArrayList<>();

            return previewerViewModel;
        }

        boolean isMediaViewModel = modelClass.isAssignableFrom(MediaViewModel.class);

        // MediaViewModel gets a single ViewModelHolder on a fresh ComposeContent, the same
        // wrapping the Item2 branch uses for its third argument.
        if (isMediaViewModel) {

            ComposeContent composeContent = new ComposeContent(context);

            ViewModelHolder viewModelHolder = new ViewModelHolder(composeContent);

            return new MediaViewModel(viewModelHolder);
        }

        boolean isItemListViewModel = modelClass.isAssignableFrom(ItemListViewModel.class);

        // ItemListViewModel is the last type tried, so reaching here without a match means none of
        // the four apply.
        if (!isItemListViewModel) {

            throw new IllegalArgumentException("Unknown viewmodel type!!");
        }

        // ItemListViewModel needs no context and is built with no arguments.
        return new ItemListViewModel();

    }

}
