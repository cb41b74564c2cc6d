package app.processing3;

/**
 * Callbacks from FileIoManager for one read or write. They run on whichever thread does the I/O.
 */
public interface FileListener {

    void onWriteSuccess();

    void onReadFailed();

    void onContentRead(String str);

    void onWriteFailed();
}
