/*
 * Declares an empty final class whose only role is implementing P_2.
 */
package severity;

import com.google.protobuf.P_2;

public final class SeverityMap implements P_2 {}
