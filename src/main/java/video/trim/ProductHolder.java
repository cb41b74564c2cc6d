/*
 * List adapter that runs in one of two modes, picked by its constructor. Mode 0, built from a
 * Context, shows MediaStreamInfo rows with a thumbnail, a title, details and a marker. Mode 1,
 * built from a CarouselPopupController, shows string labels and checks the selected one. items,
 * extra and host change type with the mode, so every method switches on viewType before casting
 * them.
 */
package video.trim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.L_2;
import androidx.recyclerview.widget.o0_2;

import com.bumptech.glide.k;
import com.jaygoo.widget.RangeSeekBar;

import java.util.ArrayList;

import app.ui3.CropTransformation;
import app.ui3.ScaleStrategy;

import ui2.CarouselPopupController;
import ui2.OptionViewHolder;

import app.ui.purchase.ItemClickListener;

import app.media.probe.MediaStreamInfo;

import clicks.PositionClickListener;

public final class ProductHolder extends L_2 {
   /**
    * 0 for the Context constructor, 1 for the label constructor; it alone decides layout and
    * binding.
    */
   public final int viewType;
   public int selectedPosition;
   public Object items;
   public final Object extra;
   public Object host;

   /**
    * selectedPosition is not set here, so it starts at 0 and the first label shows as selected.
    */
   public ProductHolder(CarouselPopupController controller, String[] labels, float[] values) {
      super();
      this.viewType = 1;
      this.host = controller;
      this.items = labels;
      this.extra = values;
   }

   public ProductHolder(Context context) {
      super();
      this.viewType = 0;
      this.items = new ArrayList();
      this.selectedPosition = -1;
      this.extra = context;
   }

   @Override
   public final int getItemCount() {
      int viewType = this.viewType;
      int count;
      switch(viewType) {
      case 0:
         ArrayList list = (ArrayList)this.items;
         // items is public and mutable, so a null list counts as empty instead of failing.
         if (list == null) {
            count = 0;
         } else {
            count = list.size();
         }

         return count;
      default:
         return ((String[])this.items).length;
      }
   }

   @Override
   public final void onBindViewHolder(o0_2 viewHolder, int position) {
      switch(this.viewType) {
      case 0:
         VideoViewHolder holder = (VideoViewHolder)viewHolder;
         MediaStreamInfo info = (MediaStreamInfo)((ArrayList)this.items).get(position);
         TextView titleView = holder.titleView;
         Group group = holder.group;
         titleView.setText(info.getName());
         String details = info.details;
         holder.subtitleView.setText(details == null ? "" : details);
         holder.itemView.setOnClickListener(new ItemClickListener(this, info, position));
         // Visibility 0 shows the marker group and 8 removes it from layout, driven by each item's
         // own selected flag.
         if (info.selected) {
            group.setVisibility(0);
         } else {
            group.setVisibility(8);
         }

         ImageView thumbnail = holder.thumbnail;
         String path = info.thumbnailPath;

         // Any exception from the thumbnail load is swallowed, leaving the row bound without an
         // image update.
         try {
            k request = (k)com.bumptech.glide.b_2.d(thumbnail).e(path).j(192, 192);
            ((k)((k)request.v(ScaleStrategy.centerOutside, new CropTransformation())).k(2131231478)).C(thumbnail);
            return;
         } catch (Exception e) {
            return;
         }
      default:
         OptionViewHolder optionHolder = (OptionViewHolder)viewHolder;
         String[] labels = (String[])this.items;
         // A position past the labels leaves the text unchanged, but selection and click wiring
         // still run.
         if (position < labels.length) {
            optionHolder.label.setText(labels[position]);
         }

         // Only the row at selectedPosition is selected; the others hide the check with 4, which
         // keeps its space. With selectedPosition 2 and three labels, rows 0 and 1 are plain and
         // row 2 is checked.
         if (position == this.selectedPosition) {
            optionHolder.itemView.setSelected(true);
            optionHolder.checkIcon.setVisibility(0);
         } else {
            optionHolder.itemView.setSelected(false);
            optionHolder.checkIcon.setVisibility(4);
         }

         optionHolder.itemView.setOnClickListener(new PositionClickListener(this, position, 1));
      }
   }

   @Override
   public final o0_2 onCreateViewHolder(ViewGroup parent, int viewType) {
      View view;
      VideoViewHolder holder;
      // Switches on the field, not the viewType argument, so every row in one adapter gets the
      // same layout.
      switch(this.viewType) {
      case 0:
         // Mode 0 inflates with the Context held in extra; mode 1 uses the controller's context
         // instead.
         view = LayoutInflater.from((Context)this.extra).inflate(2131558660, parent, false);
         holder = new VideoViewHolder(view);
         TextView labelView = (TextView)view.findViewById(2131363034);
         holder.thumbnail = (ImageView)view.findViewById(2131363122);
         holder.thumbnail.setClipToOutline(true);
         holder.titleView = (TextView)view.findViewById(2131363107);
         holder.subtitleView = (TextView)view.findViewById(2131363035);
         holder.group = (Group)view.findViewById(2131362776);
         ((RangeSeekBar)view.findViewById(2131362836)).setEnabled(false);
         return holder;
      default:
         view = LayoutInflater.from(((CarouselPopupController)this.host).getContext()).inflate(2131558473, parent, false);
         return new OptionViewHolder(view);
      }
   }
}
