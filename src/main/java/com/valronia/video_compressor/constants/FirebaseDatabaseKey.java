/*
 * Pairs each constant with a fixed string, returned by getValue, naming the production, debug and
 * bug-report entries.
 */
package com.valronia.video_compressor.constants;

public enum FirebaseDatabaseKey {

    PRODUCTION_ROOT("production"),
    DEBUG_ROOT("debug"),
    BUG_REPORT("bug_report"),

    ;

    private final String value;

    FirebaseDatabaseKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
