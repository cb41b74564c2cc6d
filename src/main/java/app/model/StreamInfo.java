/*
 * Serializable, mutable holder for an email address and a display name.
 */
package app.model;

import java.io.Serializable;

public final class StreamInfo implements Serializable {
    public String email;
    public String displayName;
}
