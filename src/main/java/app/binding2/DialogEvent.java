/*
 * Base for close events; the tag is fixed when the event is built.
 */
package app.binding2;

/** An event a dialog posts when it closes; tag names the dialog. */
public abstract class DialogEvent {
    public final String tag;

    protected DialogEvent(String tag) {
        this.tag = tag;
    }
}
