package app.ui.contextmenu;

import O0.w_2;

import g0.G0_2;

import kotlin.KotlinNothingValueException;

/**
 * Computes the position of the context menu based on its anchorState.
 *
 * @param anchorState the holder of the coordinates of the context menu
 * anchor (which the menu is displayed relative to).
 * @param offset the offset from the anchor by which the context menu is moved.
 */
public final class ContextMenuPosition implements V.d_2 {

    public final ContextMenuHolder anchorState;
    public final long offset;

    public ContextMenuPosition(ContextMenuHolder anchorState, long offset) {
        this.anchorState = anchorState;
        this.offset = offset;
    }

    @Override
    public final R.c_2 C() {
        return zf.a_2.o(anchorState);
    }

    @Override
    public final long n0(w_2 coordinates) {
        // Reads the coordinates that ContextMenuHolder.J stores; they stay null until the anchor
        // has been placed.
        w_2 anchorCoords = (w_2) ((G0_2) anchorState.sourceState).getValue();
        if (anchorCoords == null) {
            // A call made before placement never returns a position: it reports this message and
            // then throws.
            E.a_2.d("Tried to open context menu before the anchor was placed.");
            throw new KotlinNothingValueException();
        } else {
            return coordinates.B(anchorCoords, this.offset);
        }
    }

    @Override
    public final y0.c_2 p0(w_2 coordinates) {
        long start = this.n0(coordinates);
        // The end is fixed at 0, so the result depends only on the computed start.
        long end = 0L;
        return y0.d_2.a(start, end);
    }
}
