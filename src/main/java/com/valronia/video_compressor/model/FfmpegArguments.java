/*
 * Collects ffmpeg command-line arguments in the inherited args list. Callers add the banner flag,
 * the input, color options and raw text in the order they should appear. build() then appends the
 * inherited output argument, if one is set, and wraps the same list in a plain ArgsBuilder.
 */
package com.valronia.video_compressor.model;

import command.ArgsBuilder;

import com.valronia.video_compressor.constants.ColorRange;
import com.valronia.video_compressor.constants.PixelFormat;

import java.util.ArrayList;
import java.util.Collections;

public final class FfmpegArguments extends ArgsBuilder {
    public final ArgsBuilder build() {
        String str = this.outputArg;
        if (str != null) {
            // The output goes last so that every option added before it applies to that output.
            this.args.add(str);
        }
        ArgsBuilder argsBuilder = new ArgsBuilder();
        // The new builder is handed this same list, not a copy, so later additions here also show
        // up in the result.
        argsBuilder.args = this.args;
        return argsBuilder;
    }

    /**
     * A yuvj420p source keeps PC range and a yuv420p source keeps TV range. Any other str2 follows
     * str instead: str equal to the TV range string gives YUV420P with TV range, and anything else
     * gives YUVJ420P with PC range.
     */
    public final void addColorArgs(String str, String str2) {
        PixelFormat pixelFormat = PixelFormat.YUVJ420P;
        if (pixelFormat.getPixelFormat().equals(str2)) {
            addPixelFormatAndRange(pixelFormat.getPixelFormat(), ColorRange.PC.getColorRange());
            return;
        }
        PixelFormat pixelFormat2 = PixelFormat.YUV420P;
        if (pixelFormat2.getPixelFormat().equals(str2)) {
            addPixelFormatAndRange(pixelFormat2.getPixelFormat(), ColorRange.TV.getColorRange());
            return;
        }
        ColorRange colorRange = ColorRange.TV;
        // Both ternaries test the same condition, so the format and range always pair up. A null
        // str throws here, but only when str2 matched neither format above.
        addPixelFormatAndRange(str.equals(colorRange.getColorRange()) ? pixelFormat2.getPixelFormat() : pixelFormat.getPixelFormat(), str.equals(colorRange.getColorRange()) ? colorRange.getColorRange() : ColorRange.PC.getColorRange());
    }

    public final void addDefaults() {
        this.args.add("-hide_banner");
    }

    public final void setInput(String str) {
        ArrayList arrayList = this.args;
        arrayList.add("-i");
        arrayList.add(str);
    }

    public final void addPixelFormatAndRange(String str, String str2) {
        ArrayList arrayList = this.args;
        arrayList.add("-pix_fmt");
        arrayList.add(str);
        arrayList.add("-color_range");
        arrayList.add(str2);
    }

    public FfmpegArguments() {
        this.args = new ArrayList();
    }

    public final void addRaw(String str) {
        // Trims the text, then splits on each single space. Two spaces in a row produce an empty
        // argument, and quotes are not treated specially.
        Collections.addAll(this.args, str.trim().split(" "));
    }
}
