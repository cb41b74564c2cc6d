/*
 * Walks an ISO box stream, skipping boxes until it finds the mdat box, then publishes an image
 * track and hands the box payload to a nested IsoReader. The state field drives read: 0 parses a
 * box header, 1 skips a box body, 2 sets up the nested reader, 3 forwards reads to it, and 4 means
 * finished. The nested reader works on positions relative to the mdat start, so mdatOffset is
 * added to the seek positions it returns. init must run before read so output is set, and seek(0)
 * restarts from the first header.
 */
package media.heif;

import app.auth.UploadedFile;
import app.sync.ScratchBuffer;

import guard.ClickGuard;

import extractor.ExtractorInput;
import extractor.OutputProvider;
import extractor.SeekableInput;
import extractor.StreamExtractor;
import extractor.TrackOutput;
import extractor.UnseekableSeekMap;

import bundle.BundleFactory;

import seeking.HeifSeekMap;

import androidx.media3.common.ParserException;

import iso.IsoReader;

import java.util.Objects;

import subtitle.SubtitleDecoderFactory;

import ui.Entry;
import ui.EntryList;
import ui.FormatBuilder;
import ui.MimeType;

public final class HeifExtractor implements StreamExtractor {
    public OutputProvider output;
    /**
     * Total box size including its header, taken from the first 4 header bytes or, when that field
     * is 1, from the next 8 bytes.
     */
    public long boxSize;
    public int boxType;
    /**
     * Header bytes consumed for the current box: 0 means a new header must be read, 8 for a plain
     * header, 16 with an extended size.
     */
    public int headerSize;
    /**
     * 16 bytes fit the 8-byte header plus an optional 8-byte extended size.
     */
    public final ScratchBuffer scratch = new ScratchBuffer(16);
    /**
     * Stream position just after the mdat header, or -1 until that box is found.
     */
    public long mdatOffset = -1L;
    public int state = 0;
    public IsoReader subReader;
    /**
     * View of the input starting at mdatOffset, fed to the nested reader.
     */
    public UploadedFile reader;
    /**
     * Last input seen in state 3; a different input object gets a fresh offset view.
     */
    public ExtractorInput input;

    @Override
    public final void init(OutputProvider output) {
        this.output = output;
    }

    @Override
    public final int read(ExtractorInput input, ClickGuard seekPosition) throws ParserException {

        while (true) {
            switch (this.state) {
                case 0:
                    if (this.headerSize == 0) {
                        // If the 8-byte header cannot be read, no mdat box was found: tracks are
                        // ended with an unseekable seek map and state 4 makes later reads return
                        // -1.
                        if (!input.tryReadFully(this.scratch.data, 0, 8, true)) {
                            this.output.endTracks();
                            this.output.setSeekMap(new UnseekableSeekMap(-9223372036854775807L));

                            this.state = 4;

                            return -1;
                        }

                        // Header layout is a 4-byte unsigned size followed by a 4-byte type, read
                        // from scratch position 0.
                        this.headerSize = 8;
                        this.scratch.setPosition(0);
                        this.boxSize = this.scratch.readUnsignedInt();
                        this.boxType = this.scratch.readInt();
                    }

                    // A size field of 1 means the real size follows as 8 more bytes; after the two
                    // 4-byte reads the scratch position is 8, so readUnsignedLong picks up exactly
                    // those bytes.
                    if (this.boxSize == 1L) {
                        input.readFully(this.scratch.data, 8, 8);
                        this.headerSize += 8;
                        this.boxSize = this.scratch.readUnsignedLong();
                    }

                    // 0x6D646174 is the "mdat" box type
                    if (this.boxType == 1836086884) {
                        // The position is right after the header, so the box starts at position
                        // minus header and its payload is boxSize minus header bytes, e.g.
                        // position 40, header 8, boxSize 1008 gives start 32 and 1000 payload
                        // bytes.
                        long position = input.getPosition();
                        this.mdatOffset = position;
                        long header = this.headerSize;
                        // This seek map is attached as an entry of the image track's format rather
                        // than set as the extractor's seek map.
                        HeifSeekMap seekMap = new HeifSeekMap(0L, position - header, -9223372036854775807L, position, this.boxSize - header);
                        TrackOutput imageOutput = this.output.track(1024, 4);
                        FormatBuilder formatBuilder = new FormatBuilder();
                        formatBuilder.mimeType = MimeType.of("image/heic");
                        formatBuilder.entries = new EntryList(new Entry[]{seekMap});
                        BundleFactory.configure(formatBuilder, imageOutput);
                        this.state = 2;
                    } else {
                        this.state = 1;
                    }
                    break;

                case 1:
                    // Skips the rest of the box, e.g. a 24-byte box with an 8-byte header skips 16
                    // bytes, then header parsing starts over.
                    input.skipFully((int) (this.boxSize - (long) this.headerSize));
                    this.headerSize = 0;
                    this.state = 0;
                    break;

                case 2:
                    // Built lazily and dropped by seek(0) and release, so a restart creates a
                    // fresh one.
                    if (this.subReader == null) {
                        this.subReader = new IsoReader(SubtitleDecoderFactory.FACTORY, 8);
                    }

                    // The nested reader sees the payload through a view starting at mdatOffset; if
                    // it does not recognise that payload, tracks end and reading finishes.
                    UploadedFile startReader = this.reader = new UploadedFile(input, this.mdatOffset);
                    if (this.subReader.sniff(startReader)) {
                        this.subReader.init(new UploadedFile(this.mdatOffset, Objects.requireNonNull(this.output), 3));
                        this.state = 3;
                    } else {
                        this.output.endTracks();
                        this.output.setSeekMap(new UnseekableSeekMap(-9223372036854775807L));
                        this.state = 4;
                    }
                    break;
                case 3:
                    // Rebuilds the offset view when no view exists yet or the caller passes a
                    // different input object.
                    if (this.reader == null || input != this.input) {
                        this.input = input;
                        this.reader = new UploadedFile(input, this.mdatOffset);
                    }

                    int result = this.subReader.read(this.reader, seekPosition);
                    // When the nested reader returns 1 it has set seekPosition relative to mdat;
                    // adding mdatOffset turns that into a stream position, e.g. 200 + 40 = 240.
                    if (result == 1) {
                        seekPosition.position += this.mdatOffset;
                    }

                    return result;
                case 4:
                    return -1;

                default:
                    throw new IllegalStateException();
            }
        }
    }


    @Override
    public final void seek(long position, long timeUs) {
        // Position 0 resets parsing to the first box header and discards the nested reader; other
        // positions are passed on only while the nested reader is active in state 3.
        if (position == 0L) {
            this.state = 0;
            this.headerSize = 0;
            this.mdatOffset = -1L;

            if (this.subReader != null) {
                this.subReader = null;
                return;
            }
        } else if (this.state == 3) {
            this.subReader.seek(position, timeUs);
        }

    }

    @Override
    public final boolean sniff(ExtractorInput input) {
        // Runs the shared check with true, whereas AutoDetectExtractor in image mode passes false.
        return android.support.v4.media.session.a_2.F((SeekableInput) input, true);
    }

    @Override
    public final void release() {
        // Only the nested reader reference is dropped; output, state and offsets are kept.
        if (this.subReader != null) {
            this.subReader = null;
        }
    }

}
