/*
 * Supplies, for given layout coordinates, a track size and a duration in microseconds, plus the
 * renderer in use.
 */
package app.state.mutex;

import layout.LayoutCoordinates;

import render.Renderer;

import geometry.Size2;

public interface FrameSource {
    Size2 getTrack(LayoutCoordinates coordinates);

    long getDurationUs(LayoutCoordinates coordinates);

    Renderer getRenderer();
}
