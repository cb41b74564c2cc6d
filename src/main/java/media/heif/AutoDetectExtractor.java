/*
 * Picks one of two extractors at construction and forwards reading, seeking, init and release to
 * it unchanged. When bit 0 of flags is set the delegate is a FixedTypeExtractor for image/heif,
 * otherwise a HeifExtractor. Only sniff differs: in the image case it runs a shared check with
 * false instead of asking the delegate.
 */
package media.heif;

import guard.ClickGuard;

import extractor.ExtractorInput;
import extractor.FixedTypeExtractor;
import extractor.OutputProvider;
import extractor.SeekableInput;
import extractor.StreamExtractor;

import java.io.EOFException;
import java.io.IOException;

public final class AutoDetectExtractor implements StreamExtractor {
    public final boolean isHeif;
    public final StreamExtractor delegate;

    @Override
    public final int read(ExtractorInput input, ClickGuard seekPoint) throws IOException {
        return delegate.read(input, seekPoint);
    }

    @Override
    public final void seek(long targetTimestamp, long seekTimeUs) {
        delegate.seek(targetTimestamp, seekTimeUs);
    }

    @Override
    public final boolean sniff(ExtractorInput input) throws EOFException {
        // HeifExtractor's own sniff runs the same check with true, so the two modes differ only in
        // that argument.
        return isHeif ? android.support.v4.media.session.a_2.F((SeekableInput) input, false) : delegate.sniff(input);
    }

    @Override
    public final void init(OutputProvider output) {
        delegate.init(output);
    }

    @Override
    public final void release() {
        delegate.release();
    }

    public AutoDetectExtractor(int flags) {
        super();
        // Only the lowest bit counts, e.g. flags 3 selects the image path and flags 2 does not.
        boolean readImage = (flags & 1) != 0;
        this.isHeif = readImage;
        if (readImage) {
            this.delegate = new FixedTypeExtractor(-1, -1, "image/heif");
            return;
        }
        this.delegate = new HeifExtractor();
    }

}
