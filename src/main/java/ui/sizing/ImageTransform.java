/*
 * Resolves every request to Size2.UNSPECIFIED regardless of context. Equality and hash derive from
 * Size2.UNSPECIFIED and the type, not from instance state.
 */
package ui.sizing;

import imaging.RequestContext;

public final class ImageTransform implements Provider2 {
    @Override
    public final Object resolve(RequestContext context) {
        return Size2.UNSPECIFIED;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ImageTransform) && Size2.UNSPECIFIED.equals(Size2.UNSPECIFIED);
    }

    @Override
    public final int hashCode() {
        return Size2.UNSPECIFIED.hashCode();
    }
}
