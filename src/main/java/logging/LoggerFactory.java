/*
 * Factory contract that returns a Logger2 for a given logger name.
 */
package logging;

public interface LoggerFactory {
    Logger2 getLogger(String name);
}
