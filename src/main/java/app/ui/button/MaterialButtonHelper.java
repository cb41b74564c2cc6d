/*
 * Keeps a MaterialButton's background in step with the shape, stroke, tint, inset and ripple
 * settings held in its public fields. updateBackground builds the whole drawable stack and
 * installs it on the button. The other update methods find existing layers through
 * getDrawableLayer and edit them in place, so they do nothing until updateBackground has run.
 * Changing a field has no visible effect until the matching update method is called.
 */
package app.ui.button;

import shape.Repository;
import shape.RunRecord;
import shape.ShapeAppearance;
import shape.ShapeAppearanceModel;
import shape.ShapeDrawableState;

import listener.BatchItemListener;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

import app.overlay.ContextualActionHandler;

import app.util7.ColorHelper;

import ripple.RippleColorHelper;

public final class MaterialButtonHelper {

    public final MaterialButton button;

    public ColorStateList rippleColor;
    public ShapeAppearance shapeAppearance;
    public ContextualActionHandler rippleColorProvider;

    /**
     * Base shape for all three drawables. When shapeAppearance is set, updateBackground applies it
     * on top of this model, and updateShapeAppearance applies it to the two inner layers in place
     * of the model.
     */
    public ShapeAppearanceModel shapeAppearanceModel;

    public ColorStateList strokeColor;
    public BatchItemListener strokeData;
    public int elevation;
    /**
     * insetTop and insetBottom are set by updatePadding and kept so the next call can take the old
     * inset back out of the padding.
     */
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int cornerRadius;
    public int strokeWidth;
    public PorterDuff.Mode tintMode;
    public ColorStateList tintList;
    public RunRecord maskDrawable;
    /**
     * Null until updateBackground runs, and getDrawableLayer returns null while it is.
     */
    public RippleDrawable rippleDrawable;

    /**
     * While false, every updatePadding call rebuilds the background so the new insets reach the
     * InsetDrawable. When true, only the padding moves and the stored insets wait for a later
     * rebuild.
     */
    public boolean initialized = false;
    /**
     * Sets the stroke colour of the stroke-only layer: the colour resolved from the button when
     * true, and 0 (transparent) when false.
     */
    public boolean tintEnabled = false;
    public boolean strokeEnabled = false;
    public boolean enabledFlag;
    public boolean backgroundEnabled = true;

    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = button;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    // Inside the inset layer list, layer 1 is the background and layer 0 the surface-colour stroke.
    public final RunRecord getDrawableLayer(boolean requireOuter) {
        // Before the first updateBackground there is no ripple, so callers get null and skip their
        // edits.
        if (this.rippleDrawable == null || this.rippleDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        // Layer 0 of the ripple is the InsetDrawable that updateBackground creates. A background
        // of any other shape would make these casts throw ClassCastException.
        return (RunRecord) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!requireOuter ? 1 : 0);
    }

    /**
     * dx becomes the top inset and dy the bottom inset. Padding moves by the change, so the gap
     * between each inset edge and the content stays the same. Example: top padding 10, old top
     * inset 4 and dx 6 give 10 + 6 - 4 = 12.
     */
    public final void updatePadding(int dx, int dy) {
        MaterialButton button = this.button;
        int startPadding = button.getPaddingStart();
        int paddingTop = button.getPaddingTop();
        int endPadding = button.getPaddingEnd();
        int paddingBottom = button.getPaddingBottom();
        int oldDx = this.insetTop;
        int oldDy = this.insetBottom;
        this.insetBottom = dy;
        this.insetTop = dx;
        // Runs after the fields are stored, because the rebuild reads the new insets.
        if (!this.initialized) {
            updateBackground();
        }
        button.setPaddingRelative(startPadding, (paddingTop + dx) - oldDx, endPadding, (paddingBottom + dy) - oldDy);
    }

    /**
     * Makes three shape drawables from the same shape settings: a tinted background, a transparent
     * layer that shows only its stroke, and an opaque ripple mask. The first two, inset by the
     * four inset fields, become the ripple's content.
     */
    public final void updateBackground() {
        RunRecord materialShapeDrawable = new RunRecord(this.shapeAppearanceModel);
        if (this.shapeAppearance != null) {
            materialShapeDrawable.setShapeAppearance(this.shapeAppearance);
        }
        if (this.strokeData != null) {
            materialShapeDrawable.setStrokeData(this.strokeData);
        }
        if (this.rippleColorProvider != null) {
            materialShapeDrawable.rippleColorProvider = this.rippleColorProvider;
        }
        MaterialButton button = this.button;
        materialShapeDrawable.applyContext(button.getContext());
        materialShapeDrawable.setTintList(this.tintList);
        if (this.tintMode != null) {
            materialShapeDrawable.setTintMode(this.tintMode);
        }
        materialShapeDrawable.drawableState.strokeWidth = this.strokeWidth;
        materialShapeDrawable.invalidateSelf();
        ShapeDrawableState backgroundState = materialShapeDrawable.drawableState;
        // The colours are compared by reference. The drawable's state is refreshed only when a
        // different ColorStateList object is set.
        if (backgroundState.strokeColor != this.strokeColor) {
            backgroundState.strokeColor = this.strokeColor;
            materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
        }
        RunRecord maskDrawable = new RunRecord(this.shapeAppearanceModel);
        if (this.shapeAppearance != null) {
            maskDrawable.setShapeAppearance(this.shapeAppearance);
        }
        if (this.strokeData != null) {
            maskDrawable.setStrokeData(this.strokeData);
        }
        maskDrawable.setTint(0);
        int maskColor = this.tintEnabled ? ColorHelper.resolveViewColor(button, 2130968889) : 0;
        maskDrawable.drawableState.strokeWidth = this.strokeWidth;
        maskDrawable.invalidateSelf();
        ColorStateList maskStrokeColor = ColorStateList.valueOf(maskColor);
        ShapeDrawableState maskState = maskDrawable.drawableState;
        if (maskState.strokeColor != maskStrokeColor) {
            maskState.strokeColor = maskStrokeColor;
            maskDrawable.onStateChange(maskDrawable.getState());
        }
        this.maskDrawable = new RunRecord(this.shapeAppearanceModel);
        if (this.shapeAppearance != null) {
            this.maskDrawable.setShapeAppearance(this.shapeAppearance);
        }
        if (this.strokeData != null) {
            this.maskDrawable.setStrokeData(this.strokeData);
        }
        // -1 is opaque white as an ARGB int. RippleDrawable uses only the mask's alpha, so the
        // ripple fills the whole shape.
        this.maskDrawable.setTint(-1);
        ColorStateList contentTransformer = RippleColorHelper.toRippleColor(this.rippleColor);
        // The stroke-only layer comes first so the background draws over it, and getDrawableLayer
        // relies on these two indices.
        InsetDrawable icon = new InsetDrawable(new LayerDrawable(new Drawable[]{maskDrawable, materialShapeDrawable}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        // With both content and a mask the ripple has two layers, the content at 0 and the mask at
        // 1, which updateShapeAppearance expects.
        this.rippleDrawable = new RippleDrawable(contentTransformer, icon, this.maskDrawable);
        button.setInternalBackground(this.rippleDrawable);
        // Elevation and the button's current drawable state go to the background layer only after
        // the new ripple is installed, since the layer is found through it.
        RunRecord shadowElevation = getDrawableLayer(false);
        if (shadowElevation != null) {
            shadowElevation.setElevation(this.elevation);
            shadowElevation.setState(button.getDrawableState());
        }
    }

    /**
     * Updates the existing layers in place. shapeAppearance replaces the model when it is set,
     * otherwise the model is applied again, and stroke data follows when present.
     */
    public final void updateShapeAppearance() {
        RunRecord drawableLayer = getDrawableLayer(false);
        if (drawableLayer != null) {
            if (this.shapeAppearance != null) {
                drawableLayer.setShapeAppearance(this.shapeAppearance);
            } else {
                drawableLayer.setShapeAppearanceModel(this.shapeAppearanceModel);
            }
            if (this.strokeData != null) {
                drawableLayer.setStrokeData(this.strokeData);
            }
        }
        RunRecord drawableLayer2 = getDrawableLayer(true);
        if (drawableLayer2 != null) {
            if (this.shapeAppearance != null) {
                drawableLayer2.setShapeAppearance(this.shapeAppearance);
            } else {
                drawableLayer2.setShapeAppearanceModel(this.shapeAppearanceModel);
            }
            if (this.strokeData != null) {
                drawableLayer2.setStrokeData(this.strokeData);
            }
        }
        Repository maskLayer = null;
        // A ripple with more than two layers holds the mask at index 2, and with the two built
        // here it is at 1. With fewer than two layers nothing is updated.
        if (this.rippleDrawable != null && this.rippleDrawable.getNumberOfLayers() > 1) {
            if (this.rippleDrawable.getNumberOfLayers() > 2) {
                maskLayer = (Repository) this.rippleDrawable.getDrawable(2);
            } else {
                maskLayer = (Repository) this.rippleDrawable.getDrawable(1);
            }
        }
        if (maskLayer != null) {
            // The mask always receives the model first and then any appearance on top, while the
            // inner layers get one or the other.
            maskLayer.setShapeAppearanceModel(this.shapeAppearanceModel);
            if (maskLayer instanceof RunRecord) {
                RunRecord drawableLayer3 = (RunRecord) maskLayer;
                if (this.shapeAppearance != null) {
                    drawableLayer3.setShapeAppearance(this.shapeAppearance);
                }
                if (this.strokeData != null) {
                    drawableLayer3.setStrokeData(this.strokeData);
                }
            }
        }
    }

    /**
     * Refreshes stroke width and colours without a rebuild. The stroke-only layer is updated only
     * when the background layer exists.
     */
    public final void updateStrokeAndColors() {
        RunRecord drawableLayer = getDrawableLayer(false);
        RunRecord drawableLayer2 = getDrawableLayer(true);
        if (drawableLayer != null) {
            drawableLayer.drawableState.strokeWidth = this.strokeWidth;
            drawableLayer.invalidateSelf();
            ShapeDrawableState layerState = drawableLayer.drawableState;
            if (layerState.strokeColor != this.strokeColor) {
                layerState.strokeColor = this.strokeColor;
                drawableLayer.onStateChange(drawableLayer.getState());
            }
            if (drawableLayer2 != null) {
                int maskColor = 0;
                if (this.tintEnabled) {
                    maskColor = ColorHelper.resolveViewColor(this.button, 2130968889);
                }
                drawableLayer2.drawableState.strokeWidth = this.strokeWidth;
                drawableLayer2.invalidateSelf();
                ColorStateList maskStrokeColor = ColorStateList.valueOf(maskColor);
                ShapeDrawableState layer2State = drawableLayer2.drawableState;
                if (layer2State.strokeColor != maskStrokeColor) {
                    layer2State.strokeColor = maskStrokeColor;
                    drawableLayer2.onStateChange(drawableLayer2.getState());
                }
            }
        }
    }
}
