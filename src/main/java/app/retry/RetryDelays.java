/*
 * Five-step delay schedules. Two equal ones start at 30000 and then hold at 60000. Three equal
 * ones double from 5000 to 40000 and end at 60000.
 */
package app.retry;

public abstract class RetryDelays {
    public static final long[] primaryDelays = {30000, 60000, 60000, 60000, 60000};
    public static final long[] secondaryDelays = {30000, 60000, 60000, 60000, 60000};
    public static final long[] fastDelays = {5000, 10000, 20000, 40000, 60000};
    public static final long[] fastDelaysAlt = {5000, 10000, 20000, 40000, 60000};
    public static final long[] fastDelaysBackup = {5000, 10000, 20000, 40000, 60000};
}
