/*
 * Action whose invoke does one of six things chosen by kind, using a long and a target object:
 * build log text for notification jobs, skipped events or timed-out requests, read a value from a
 * channel, set the status-bar appearance from a color, or run one HTTP/2 keep-alive ping round.
 */
package app.dispatch2;

import protocol.JsonRpcRequest;

import app.core3.VoidResult;
import app.matrix.ColorDefaults;
import app.matrix.MatrixChannel;
import app.matrix.MatrixEvent;
import app.util6.FloatMath;

import com.valronia.video_compressor.screens.main.MainActivity;

import text.PercentFormatter;

import time.DurationFormat;

import actions.ClickAction;

import http.MultiplexedConnection;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;

public final class DeferredAction implements ClickAction {
    public final int kind;
    public final long timestamp;
    public final Object target;

    public DeferredAction(long j, Object obj, int i) {
        this.kind = i;
        this.timestamp = j;
        this.target = obj;
    }

    /**
     * Same as the other constructor with its first two arguments in the opposite order.
     */
    public DeferredAction(Object obj, long j, int i) {
        this.kind = i;
        this.target = obj;
        this.timestamp = j;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return "Starting notification job from timestamp " + this.timestamp + " for sessionId: " + ((ScanController) this.target).sessionId + " ";
            case 1:
                TimedNotification timedNotification = (TimedNotification) this.target;
                long startingEventId = this.timestamp;
                // Here the long is the starting event id that the skipped event was older than.
                return PercentFormatter.builder(timedNotification.timestamp, "Skipping event with id: ", " as it is older than startingEventId ").append(startingEventId).append(": ").append(timedNotification).toString();
            case 2:
                long elapsed = this.timestamp;
                return "Request timed out after " + DurationFormat.toMillis(elapsed) + "ms: " + ((JsonRpcRequest) this.target).getMethod();
            case 3:
                MatrixChannel channel = (MatrixChannel) this.target;
                return ((MatrixEvent) channel).valueAt(this.timestamp);
            case 4:
                MainActivity mainActivity = (MainActivity) this.target;
                long color = this.timestamp;
                int flags = MainActivity.DEFAULT_FLAGS;
                // The long is a packed color, converted to ARGB before the status-bar call; this
                // kind always returns VoidResult.
                FloatMath.applyLightStatusBars(mainActivity, ColorDefaults.toArgb(color));
                return VoidResult.INSTANCE;
            default:
                MultiplexedConnection connection = (MultiplexedConnection) this.target;
                long delay = this.timestamp;
                boolean missingPong;
                // A new ping is allowed only when every earlier ping was answered. With 3 sent and
                // 2 pongs received, a pong is missing, so the connection closes with
                // PROTOCOL_ERROR; with 3 and 3, pingsSent becomes 4 and a ping is written.
                synchronized (connection) {
                    long received = connection.pongsReceived;
                    long sent = connection.pingsSent;
                    if (received < sent) {
                        missingPong = true;
                    } else {
                        connection.pingsSent = sent + 1L;
                        missingPong = false;
                    }
                }
                if (missingPong) {
                    ErrorCode errorCode = ErrorCode.PROTOCOL_ERROR;
                    connection.close(errorCode, errorCode, (IOException) null);
                    delay = -1L;
                } else {
                    try {
                        connection.writer.ping(1, 0, false);
                    } catch (IOException e3) {
                        ErrorCode errorCode2 = ErrorCode.PROTOCOL_ERROR;
                        connection.close(errorCode2, errorCode2, e3);
                    }
                }
                // Returns the given delay after a ping is sent and -1 after closing for a missing
                // pong; a failed write closes the connection but still returns the delay.
                return Long.valueOf(delay);
        }
    }
}
