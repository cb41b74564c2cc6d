/*
 * Ktor outgoing body with no content, shared as one static instance. Any two EmptyContent objects
 * compare equal, every one hashes to the same constant, and each prints as "EmptyContent".
 */
package app.content;

import io.ktor.http.content.OutgoingContent;

public final class EmptyContent extends OutgoingContent.NoContent {
    public static final EmptyContent INSTANCE = new EmptyContent();

    @Override
    public final Long getContentLength() {
        // Empty content always reports 0 from getContentLength().
        return 0L;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equality depends on type alone because the class holds no fields, which keeps equals
        // consistent with the constant hashCode.
        if (!(other instanceof EmptyContent)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1450860306;
    }

    @Override
    public final String toString() {
        return "EmptyContent";
    }
}
