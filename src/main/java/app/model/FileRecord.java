/*
 * Immutable value holding a file's name, path and size in public final fields.
 */
package app.model;

public final class FileRecord {
    public final String name;
    public final String path;
    public final long size;

    public FileRecord(String name, String path, long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }
}
