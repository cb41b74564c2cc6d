/*
 * Reports whether an integer is a defined LogSeverity number, via one shared Q_2 instance.
 */
package severity;

import com.google.logging.type.LogSeverity;
import com.google.protobuf.Q_2;

public final class SeverityVerifier implements Q_2 {
  public static final SeverityVerifier INSTANCE = new SeverityVerifier();

  @Override
  public final boolean isInRange(int number) {
    // Unknown numbers make forNumber return null, so they count as out of range.
    return LogSeverity.forNumber(number) != null;
  }
}
