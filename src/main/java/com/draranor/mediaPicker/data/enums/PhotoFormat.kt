/*
 * Twenty-seven formats keyed by lowercase extension in type; both JPEG/JPG and TIFF/TIF appear, so
 * one image kind can match either spelling.
 */
package com.draranor.mediaPicker.data.enums

enum class PhotoFormat(val type: String) {
    JPEG("jpeg"),
    JPG("jpg"),
    PNG("png"),
    GIF("gif"),
    BMP("bmp"),
    TIFF("tiff"),
    TIF("tif"),
    HEIF("heif"),
    HEIC("heic"),
    RAW("raw"),
    CR2("cr2"),
    NEF("nef"),
    ARW("arw"),
    ORF("orf"),
    PSD("psd"),
    WEBP("webp"),
    EXR("exr"),
    JFIF("jfif"),
    PNM("pnm"),
    HDR("hdr"),
    SVG("svg"),
    EPS("eps"),
    PDF("pdf"),
    AI("ai"),
    AVIF("avif"),
    STL("stl"),
    FBX("fbx");
}
