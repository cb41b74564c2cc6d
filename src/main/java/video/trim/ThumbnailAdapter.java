package video.trim;

import androidx.recyclerview.widget.RecyclerView;

/** The type of the trim screen's thumbnail strip adapter (VideoTrimPanel.adapter); nothing in the code fills the strip. */
public abstract class ThumbnailAdapter extends RecyclerView.Adapter {
}
