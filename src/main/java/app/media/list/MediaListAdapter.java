/*
 * Serves one of four row kinds, fixed at construction by viewType: media files (0), GIF items (1),
 * image-and-text items (2), and stream entries for any other value. For kinds 0 to 2, items holds
 * the row list. dataSource changes meaning by kind: a MultiTypeHolder whose delegate is the
 * LayoutInflater for kind 0, a Context for kind 2, and the stream list itself for the default
 * kind. Both must be set before RecyclerView asks for counts or views, because several branches
 * read them without null checks.
 */
package app.media.list;

import gif.GifItem;
import gif.GifItemClickListener;
import gif.GifItemViewHolder;

import app.ui.purchase.ImageTextViewHolder;

import app.holder.MultiTypeHolder;

import app.media.probe.MediaStreamInfo;

import app.screens.ClickHandler;

import app.batch.list.ActionClickListener2;

import streams.StreamItemViewHolder;

import formatting.FormatUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.squareup.picasso.D_2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.valronia.video_compressor.model.ImageTextItem;
import com.valronia.video_compressor.model.MediaFile;

import java.util.ArrayList;
import java.util.List;

public final class MediaListAdapter extends RecyclerView.Adapter {

    /**
     * Row list for kinds 0, 1 and 2. Kind 0 counts a null list as empty, while kinds 1 and 2 throw
     * on null.
     */
    public Object items;
    public Object dataSource;
    /**
     * Final, and every override switches on it, so one adapter instance never mixes row kinds.
     */
    public final int viewType;

    public MediaListAdapter(int viewType) {
        super();
        this.viewType = viewType;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                List list = (ArrayList) this.items;
                if (list == null) {
                    return 0;
                }
                return list.size();
            case 1:
                return ((ArrayList) this.items).size();
            case 2:
                return ((ArrayList) this.items).size();
            default:
                // The default kind counts the stream list held in dataSource, returning 0 while it
                // is null.
                List list2 = (List) this.dataSource;
                if (list2 == null) {
                    return 0;
                }
                return list2.size();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (this.viewType) {
            case 0:
                MediaItemViewHolder holder = ((MediaItemHolder) viewHolder).holder;
                MediaFile mediaFile = (MediaFile) ((ArrayList) this.items).get(i);
                // The row keeps the bound file, so later reads such as the thumbnail URI below use
                // the current item, not a recycled one.
                holder.mediaFile = mediaFile;
                holder.titleView.setText(mediaFile.title);
                TextView textView = holder.sizeView;
                // Any failure formatting the size shows the literal <unknown>, so a recycled row
                // never keeps the previous file's size.
                try {
                    String str = FormatUtils.formatSize(mediaFile.size);
                    textView.setText(str);
                } catch (Exception unused) {
                    textView.setText("<unknown>");
                }
                TextView textView2 = holder.dateView;
                try {
                    // dateAdded is a string parsed as a long, and a non-numeric or null value
                    // falls back to <unknown>.
                    String str3 = FormatUtils.formatDate(Long.parseLong(mediaFile.dateAdded));
                    textView2.setText(str3);
                } catch (Exception unused2) {
                    textView2.setText("<unknown>");
                }
                // Loads a thumbnail for the bound file's uri into thumbnailView through Picasso.
                Picasso picasso = Picasso.get();
                Uri uri = holder.mediaFile.uri;
                RequestCreator requestCreator = new RequestCreator(picasso, uri);
                requestCreator.c = true;
                D_2 requestData = requestCreator.b;
                requestData.d = true;
                requestData.e = 17;
                requestCreator.d = 2131231478;
                requestCreator.into(holder.thumbnailView);
                return;
            case 1:
                GifItemViewHolder holder2 = (GifItemViewHolder) viewHolder;
                GifItem gifItem = (GifItem) ((ArrayList) this.items).get(i);
                TextView textView3 = holder2.titleView;
                TextView textView4 = holder2.captionView;
                TextView textView5 = holder2.subtitleView;
                ImageView imageView = holder2.gifView;
                textView3.setText(gifItem.getTitle());
                // Loads the GIF URL at 192 by 192 pixels and also builds a request for the bundled
                // loading_gif.gif asset. Exceptions are swallowed so the rest of the row still
                // binds.
                try {
                    ((RequestBuilder) ((RequestBuilder) Glide.with(imageView).load(gifItem.getGifUrl()).override(192, 192)).f()).F((RequestBuilder) ((RequestBuilder) Glide.with(imageView).load("file:///android_asset/loading_gif.gif").override(192, 192)).f()).into(imageView);
                } catch (Exception e) {
                }
                textView5.setText(gifItem.getSubtitle());
                textView4.setText(gifItem.getCaption());
                // Subtitle and caption are filled but then set GONE (8), so only the title and
                // image show.
                textView5.setVisibility( 8);
                textView4.setVisibility( 8);
                // The listener is given the adapter and the bind-time position.
                holder2.container.setOnClickListener(new GifItemClickListener(this, i, 0));
                return;
            case 2:
                ImageTextViewHolder holder3 = (ImageTextViewHolder) viewHolder;
                Context context = (Context) this.dataSource;
                // When the Context in dataSource is not alive, binding is skipped entirely and the
                // row keeps whatever it showed before.
                if (FormatUtils.isContextAlive(context)) {
                    ImageTextItem item = (ImageTextItem) ((ArrayList) this.items).get(i);
                    try {
                        RequestManager requestManager = Glide.with(holder3.icon);
                        Integer iconRes = item.iconRes;
                        RequestBuilder requestBuilder = requestManager.as(Drawable.class);
                        ((RequestBuilder) requestBuilder.z(requestBuilder.E(iconRes)).override(192, 192)).into(holder3.icon);
                    } catch (Exception e2) {
                    }
                    holder3.title.setText(item.text);
                    // The text colour is re-applied from a colour resource on every bind.
                    holder3.title.setTextColor(context.getResources().getColor(2131100701));
                    return;
                }
                return;
            default:
                StreamItemViewHolder streamHolder = (StreamItemViewHolder) viewHolder;
                MediaStreamInfo info = (MediaStreamInfo) ((List) this.dataSource).get(i);
                TextView title = streamHolder.title;
                Group badge = streamHolder.badgeGroup;
                // Builds the label as the resolution, a bar and extraInfo. A resolution R with
                // null extraInfo yields "R | ", with nothing after the bar.
                title.setText(info.getResolution() + " | " + (info.extraInfo == null ? "" : info.extraInfo));
                streamHolder.itemView.setOnClickListener(new ClickHandler(this, info, i));
                View dragHandle = streamHolder.selectionOverlay;
                dragHandle.setOnClickListener(new ActionClickListener2(3, this, info));
                // The overlay is VISIBLE (0) only when more than one stream is listed; with a
                // single stream it is GONE (8).
                dragHandle.setVisibility(((List) this.dataSource).size() > 1 ? 0 : 8);
                // Set visible and then immediately GONE, so the badge group always ends hidden.
                badge.setVisibility(0);
                badge.setVisibility(8);
                ImageView thumbnail = streamHolder.thumbnail;
                // The stream's language string is what Glide is asked to load as the thumbnail
                // source.
                String path = info.language;
                try {
                    // The load is skipped when the view's context is a finishing Activity, and any
                    // Glide exception is swallowed.
                    if (!(thumbnail.getContext() instanceof Activity) || !((Activity) thumbnail.getContext()).isFinishing()) {
                       ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(thumbnail).load(path).override(192, 192)).f()).k(2131231478)).into(thumbnail);
                    }
                } catch (Exception e4) {
                }
                return;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        switch (this.viewType) {
            case 0:
                // Kind 0 inflates through the LayoutInflater held in the MultiTypeHolder's
                // delegate, not one from the parent's context.
                MediaItemViewHolder viewHolder = new MediaItemViewHolder((LayoutInflater) (((MultiTypeHolder) this.dataSource).delegate), parent);
                return new MediaItemHolder(viewHolder);
            case 1:
                View viewInflate = LayoutInflater.from(parent.getContext()).inflate(2131558649, parent, false);
                GifItemViewHolder viewHolder2 = new GifItemViewHolder(viewInflate);
                viewHolder2.titleView = (TextView) viewInflate.findViewById(2131362945);
                viewHolder2.subtitleView = (TextView) viewInflate.findViewById(2131362944);
                viewHolder2.captionView = (TextView) viewInflate.findViewById(2131362942);
                viewHolder2.gifView = (ImageView) viewInflate.findViewById(2131362408);
                viewHolder2.container = viewInflate.findViewById(2131361808);
                return viewHolder2;
            case 2:
                View viewInflate2 = LayoutInflater.from(parent.getContext()).inflate(2131558644, parent, false);
                ImageTextViewHolder viewHolder3 = new ImageTextViewHolder(viewInflate2);
                ImageView imageView = viewHolder3.icon = (ImageView) viewInflate2.findViewById(2131362418);
                viewHolder3.title = (TextView) viewInflate2.findViewById(2131362968);
                // Clipping to the outline makes the icon follow its background's shape, for
                // example rounded corners.
                imageView.setClipToOutline(true);
                return viewHolder3;
            default:
                View viewInflate3 = LayoutInflater.from(parent.getContext()).inflate(2131558488, parent, false);
                StreamItemViewHolder viewHolder4 = new StreamItemViewHolder(viewInflate3);
                TextView labelView = (TextView) viewInflate3.findViewById(2131363034);
                ImageView imageView2 = (ImageView) viewInflate3.findViewById(2131363122);
                viewHolder4.thumbnail = imageView2;
                imageView2.setClipToOutline(true);
                viewHolder4.title = (TextView) viewInflate3.findViewById(2131363107);
                viewHolder4.badgeGroup = (Group) viewInflate3.findViewById(2131362776);
                viewHolder4.selectionOverlay = viewInflate3.findViewById(2131362158);
                return viewHolder4;
        }
    }
}
