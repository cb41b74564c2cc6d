/*
 * Recognises WebP or AVIF image files by their leading bytes and hands the remaining extractor
 * work to a C_2 delegate created with the matching MIME type. Mode 0 means AVIF and mode 1 means
 * WebP, both in the constructor and in the sniffing method c. Both formats share one four-byte q_2
 * scratch buffer that c reuses for each read. The methods a, b and d forward to the delegate
 * whatever the mode, and release does nothing in either mode.
 */
package image;

import D9.c_2;

import O2.C_2;
import O2.k;
import O2.n_2;
import O2.o_2;
import O2.p_2;

import app.sync.q_2;

public final class ImageSniffExtractor implements n_2 {

    public final int mode;
    public final q_2 buffer;
    public final C_2 delegate;

    public ImageSniffExtractor(int mode) {
        this.mode = mode;
        // Mode 1 builds a WebP delegate. Mode 0 and every other value build an AVIF one. The two
        // delegates differ only in the MIME string.
        switch (mode) {
            case 1:
                this.buffer = new q_2(4);
                this.delegate = new C_2(-1, -1, "image/webp");
                break;
            default:
                this.buffer = new q_2(4);
                this.delegate = new C_2(-1, -1, "image/avif");
                break;
        }
    }

    private final void reserveHeader() {
    }

    private final void reserveTrailer() {
    }

    @Override
    public final int a(o_2 source, c_2 holder) {
        switch (mode) {
            case 0:
                return this.delegate.a(source, holder);
            default:
                return this.delegate.a(source, holder);
        }
    }

    @Override
    public final void b(long position, long time) {
        switch (mode) {
            case 0:
                this.delegate.b(position, time);
                break;
            default:
                this.delegate.b(position, time);
                break;
        }
    }

    @Override
    public final boolean c(o_2 source) {
        k input;
        // Each branch returns true only when both four-byte words match. A mismatch on the first
        // word returns false without reading the second.
        switch (mode) {
            case 0:
                input = (k) source;
                input.a(4, false);
                q_2 ftypBuffer = this.buffer;
                ftypBuffer.J(4);
                input.d(ftypBuffer.a_3, 0, 4, false);
                // "ftyp" box followed by the "avif" brand
                if (ftypBuffer.B() == 1718909296) {
                    ftypBuffer.J(4);
                    input.d(ftypBuffer.a_3, 0, 4, false);
                    return ftypBuffer.B() == 1635150182;
                }
                return false;
            default:
                input = (k) source;
                q_2 riffBuffer = this.buffer;
                riffBuffer.J(4);
                input.d(riffBuffer.a_3, 0, 4, false);
                // "RIFF" header followed by the "WEBP" form type
                if (riffBuffer.B() == 1380533830L) {
                    input.a(4, false);
                    riffBuffer.J(4);
                    input.d(riffBuffer.a_3, 0, 4, false);
                    return riffBuffer.B() == 1464156752L;
                }
                return false;
        }
    }

    @Override
    public final void d(p_2 output) {
        switch (mode) {
            case 0:
                this.delegate.d(output);
                break;
            default:
                this.delegate.d(output);
                break;
        }
    }

    @Override
    public final void release() {
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
    }
}
