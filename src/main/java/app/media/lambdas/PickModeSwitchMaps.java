/*
 * Holds lookup tables that turn enum ordinals into small case numbers for switches on PickMode and
 * FilePickStatus. Each array has one slot per constant, and slots left at 0 mean no case was
 * assigned. The tables are built once, when the class is first loaded.
 */
package app.media.lambdas;

import com.draranor.mediaPicker.data.enums.FilePickStatus;
import com.draranor.mediaPicker.data.enums.PickMode;

// Maps enum ordinals to switch case numbers; constants missing at runtime are skipped
public abstract class PickModeSwitchMaps {

	public static final int[] $SwitchMap$com$draranor$mediaPicker$data$enums$PickMode;

	public static final int[] $SwitchMap$com$draranor$mediaPicker$data$enums$FilePickStatus;

	static {
		// Only BATCH_MULTIPLE gets case 1, so a switch that reads this table sends every other
		// PickMode to its default.
		int[] pickModes = new int[PickMode.values().length];
		try {
			pickModes[PickMode.BATCH_MULTIPLE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$draranor$mediaPicker$data$enums$PickMode = pickModes;
		// Example: a switch on SUCCESS reads pickStatuses[SUCCESS.ordinal()] and finds 3. Any
		// status not listed here finds 0.
		int[] pickStatuses = new int[FilePickStatus.values().length];
		try {
			pickStatuses[FilePickStatus.PREMIUM_FEATURE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			pickStatuses[FilePickStatus.MAX_LIMIT_REACHED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			pickStatuses[FilePickStatus.SUCCESS.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			pickStatuses[FilePickStatus.UNSUPPORTED_FILE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$draranor$mediaPicker$data$enums$FilePickStatus = pickStatuses;
	}
}
