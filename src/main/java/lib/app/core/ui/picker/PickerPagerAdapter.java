/*
 * Supplies the picker's ViewPager with three pages and their titles. getItem hands back whatever
 * the public fragment fields hold, so the host must assign all three before the pager first asks
 * for a page. Page order and titles both follow ScreenUtils.useAlternateTabOrder, so they always
 * agree.
 */
package lib.app.core.ui.picker;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import lib.app.core.ui.utils.ScreenUtils;

/** The picker's three tabs: all files, folders, browse (browse first in the alternate order). */
public class PickerPagerAdapter extends FragmentPagerAdapter {
    public Fragment allFilesFragment;
    public Fragment folderFragment;
    public Fragment browseFragment;
    private final String[] tabNames;
    private final String[] tabNamesAlt;

    public PickerPagerAdapter(FragmentManager fragmentManager, String[] tabNames, String[] tabNamesAlt) {
        // Only the page on screen reaches the resumed state; the other pages stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabNames = tabNames;
        this.tabNamesAlt = tabNamesAlt;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment[] pages = ScreenUtils.useAlternateTabOrder()
                ? new Fragment[]{browseFragment, allFilesFragment, folderFragment}
                : new Fragment[]{allFilesFragment, folderFragment, browseFragment};
        // position runs from 0 to 2; in the usual order 0 is all files, 1 is folders and 2 is
        // browse.
        return pages[position];
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each names array needs at least three entries, indexed the same way as getItem's pages.
        return ScreenUtils.useAlternateTabOrder() ? tabNamesAlt[position] : tabNames[position];
    }
}
