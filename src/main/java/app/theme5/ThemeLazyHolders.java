/*
 * Holds app-wide theme values as static fields: four are built at class load by passing
 * FragmentUtils.lazy a LazyFactory with a distinct code from 14 to 17, and themeCache stays null
 * until other code assigns it.
 */
package app.theme5;

import app.core3.MutableStateFlow2;
import app.processing5.ActivityResult2;
import app.tasks4.LazyFactory;

import common.FragmentUtils;

public abstract class ThemeLazyHolders {
    public static ActivityResult2 themeCache;
    public static final MutableStateFlow2 themeColors = FragmentUtils.lazy(new LazyFactory(14));
    public static final MutableStateFlow2 themeTypes = FragmentUtils.lazy(new LazyFactory(15));
    public static final MutableStateFlow2 themeShapes = FragmentUtils.lazy(new LazyFactory(16));
    public static final MutableStateFlow2 themeSpacing = FragmentUtils.lazy(new LazyFactory(17));
}
