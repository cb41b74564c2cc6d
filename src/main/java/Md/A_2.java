/*
 * Contract for a single write callback that may throw IOException.
 */
package Md;

import java.io.IOException;

public interface A_2 {
    int j(c_2 out, int totalWritten, Object options, int payloadRemaining) throws IOException;
}
