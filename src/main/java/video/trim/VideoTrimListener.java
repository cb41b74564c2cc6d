package video.trim;

/** Receives the trim screen's result when Done is pressed: the mode, 1 keeps the marked part, 2 cuts it out. */
public interface VideoTrimListener {
    void onTrimDone(int mode);
}
