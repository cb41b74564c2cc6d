/*
 * Empty final class with no fields or methods.
 */
package com.valronia.video_compressor.model;

public final class Placeholder {
}
