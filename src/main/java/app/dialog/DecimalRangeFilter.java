package app.dialog;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects edits that would leave the field outside zero to limit, or limit to zero when limit is
 * negative.
 */
public final class DecimalRangeFilter implements InputFilter {

    public final double limit;

    public DecimalRangeFilter(double limit) {
        this.limit = limit;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Text as it would read after the edit
            String newValue = dest.toString().substring(0, dstart)
                    + dest.toString().substring(dend, dest.toString().length());
            // Puts source at dstart in the text once the replaced range is cut, giving the full
            // candidate value.
            newValue = newValue.substring(0, dstart) + source.toString() + newValue.substring(dstart, newValue.length());
            if (limit < 0 && newValue.equals("-")) {
                return null;
            }
            double input = Double.parseDouble(newValue);
            // Returning null keeps the edit; for example a limit of 10 accepts 7.5 but rejects 12.
            if (limit > 0 ? input >= 0 && input <= limit : input >= limit && input <= 0) {
                return null;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Unparsable text such as an empty field, or a lone minus sign when limit is not negative,
        // is rejected along with out-of-range values.
        return "";
    }
}
