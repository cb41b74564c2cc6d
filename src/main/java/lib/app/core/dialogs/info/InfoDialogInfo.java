/*
 * Fixed texts of an info dialog; positive labels the one button, whose tap posts the dismissed
 * event.
 */
package lib.app.core.dialogs.info;

/** Title, message and button texts of an info dialog. */
public class InfoDialogInfo {
    public final String title;
    public final String message;
    public final String positive;

    public InfoDialogInfo(String title, String message, String positive) {
        this.title = title;
        this.message = message;
        this.positive = positive;
    }
}
