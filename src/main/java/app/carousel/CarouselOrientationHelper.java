/*
 * Reports parent bounds for a carousel layout manager in one of two behaviours fixed at
 * construction: mode 0, or any other mode. Each getter switches on the mode and returns either a
 * constant 0 or a value read from the manager's n and o fields or its G(), H(), I(), J() and K0()
 * results. The constructor also gives the base class a value derived from the mode, together with
 * 3.
 */
package app.carousel;

import S3.OrientationHelperBase;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselOrientationHelper extends OrientationHelperBase {
    public final CarouselLayoutManager layoutManager;
    public final int mode;

    public CarouselOrientationHelper(CarouselLayoutManager layoutManager, int mode) {
        // Mode 1 maps to 0 for the base, and every other mode, 0 included, maps to 1.
        super(mode == 1 ? 0 : 1, 3);
        this.mode = mode;
        this.layoutManager = layoutManager;
    }

    @Override
    public final int getParentBottom() {
        switch (this.mode) {
            case 0:
                return this.layoutManager.o;
            default:
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                // Modes other than 0 subtract G() from o, while mode 0 returns o unchanged.
                return carouselLayoutManager.o - carouselLayoutManager.G();
        }
    }

    @Override
    public final int getParentLeft() {
        switch (this.mode) {
            case 0:
                return this.layoutManager.H();
            default:
                // Modes other than 0 span from 0 to n, whereas mode 0 trims the left by H() and
                // the right by I().
                return 0;
        }
    }

    @Override
    public final int getParentRight() {
        switch (this.mode) {
            case 0:
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                return carouselLayoutManager.n - carouselLayoutManager.I();
            default:
                return this.layoutManager.n;
        }
    }

    @Override
    public final int getParentStart() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                // Modes other than 0 start at n when K0() is true and at 0 otherwise. Mode 0
                // always starts at 0.
                if (carouselLayoutManager.K0()) {
                    return carouselLayoutManager.n;
                }
                return 0;
        }
    }

    @Override
    public final int getParentTop() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return this.layoutManager.J();
        }
    }
}
