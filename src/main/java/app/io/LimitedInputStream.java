/*
 * Wraps an InputStream and caps how many bytes reads and skips may consume, with two behaviors
 * chosen by mode. In mode 0 the cap is off until mark sets it to the read limit, reads then count
 * it down, and reset turns it off again; mode 1 and any other value treat limit as a fixed
 * remaining-byte budget given to the constructor. Each read and skip clamps its request to limit
 * before delegating, then subtracts what the wrapped stream actually returned.
 */
package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {
    /**
     * Remaining bytes allowed; Integer.MIN_VALUE means no cap in mode 0.
     */
    public int limit;
    public final int mode;

    /**
     * Mode 0 with no cap, so everything passes through until mark is called.
     */
    public LimitedInputStream(InputStream obj) {
        super(obj);
        this.mode = 0;
        this.limit = Integer.MIN_VALUE;
    }

    public LimitedInputStream(InputStream inputStream, int i, int i2) {
        super(inputStream);
        this.mode = i2;
        this.limit = i;
    }

    /**
     * Clamps a request to the cap: with limit 5, a request of 8 becomes 5; with limit 0 it returns
     * -1 for end of data; with no cap, 8 stays 8.
     */
    public long clampToLimit(long j) {
        int i = this.limit;
        if (i == 0) {
            return -1L;
        }
        if (i != Integer.MIN_VALUE && j > i) {
            return i;
        }
        return j;
    }

    public void consumeLimit(long j) {
        int i = this.limit;
        // Skips the no-cap marker and the -1 end-of-stream result, so a failed read can't raise
        // the remaining count.
        if (i != Integer.MIN_VALUE && j != -1) {
            this.limit = (int) (i - j);
        }
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int available() throws IOException {
        switch (this.mode) {
            case 0:
                int i = this.limit;
                if (i == Integer.MIN_VALUE) {
                    return super.available();
                }
                return Math.min(i, super.available());
            case 1:
                return Math.min(super.available(), this.limit);
            default:
                return Math.min(super.available(), this.limit);
        }
    }

    @Override // java.io.InputStream
    public void mark(int i) {
        switch (this.mode) {
            case 0:
                synchronized (this) {
                    super.mark(i);
                    // Reads after mark may then use at most the read limit the caller asked for,
                    // so reset can still rewind.
                    this.limit = i;
                }
                return;
            default:
                super.mark(i);
                return;
        }
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        switch (this.mode) {
            case 0:
                // Asks for one byte; a zero cap reports end of stream without touching the wrapped
                // stream.
                if (clampToLimit(1L) == -1) {
                    return -1;
                }
                int read0 = super.read();
                consumeLimit(1L);
                return read0;
            case 1:
                int i = this.limit;
                // A zero or negative budget ends the stream without reading from the wrapped
                // stream.
                if (i <= 0) {
                    return -1;
                }
                int read = super.read();
                if (read < 0) {
                    return read;
                }
                this.limit = i - 1;
                return read;
            default:
                int i2 = this.limit;
                if (i2 <= 0) {
                    return -1;
                }
                int read2 = super.read();
                if (read2 < 0) {
                    return read2;
                }
                this.limit = i2 - 1;
                return read2;
        }
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        switch (this.mode) {
            case 0:
                long clampToLimit = clampToLimit(i2);
                if (clampToLimit == -1) {
                    return -1;
                }
                int count = super.read(bArr, i, (int) clampToLimit);
                consumeLimit(count);
                return count;
            case 1:
                int i3 = this.limit;
                if (i3 <= 0) {
                    return -1;
                }
                // With limit 10 and a 64-byte request, at most 10 bytes are asked for; if 4
                // arrive, limit drops to 6.
                int read = super.read(bArr, i, Math.min(i2, i3));
                if (read < 0) {
                    return read;
                }
                this.limit -= read;
                return read;
            default:
                int i4 = this.limit;
                if (i4 <= 0) {
                    return -1;
                }
                int read2 = super.read(bArr, i, Math.min(i2, i4));
                if (read2 < 0) {
                    return read2;
                }
                this.limit -= read2;
                return read2;
        }
    }

    @Override // java.io.InputStream
    public void reset() throws IOException {
        switch (this.mode) {
            case 0:
                synchronized (this) {
                    super.reset();
                    // Clearing the cap after rewinding lets reads run freely until the next mark.
                    this.limit = Integer.MIN_VALUE;
                }
                return;
            default:
                super.reset();
                return;
        }
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final long skip(long j) throws IOException {
        switch (this.mode) {
            case 0:
                long clampToLimit = clampToLimit(j);
                if (clampToLimit == -1) {
                    return 0L;
                }
                long skipped = super.skip(clampToLimit);
                consumeLimit(skipped);
                return skipped;
            case 1:
                // A negative skip result is not subtracted, so it can't enlarge the budget.
                int skip = (int) super.skip(Math.min(j, this.limit));
                if (skip >= 0) {
                    this.limit -= skip;
                }
                return skip;
            default:
                long skip2 = super.skip(Math.min(j, this.limit));
                if (skip2 >= 0) {
                    this.limit -= (int) skip2;
                }
                return skip2;
        }
    }
}
