/*
 * Backs three RecyclerView lists with one adapter whose kind field picks the branch in every
 * callback: batch check rows, subscription plan cards, or price offer rows. onCreateViewHolder
 * inflates a layout and looks up its views into a holder. onBindViewHolder then fills those views
 * from the item at the position and attaches click listeners. The untyped extra and owner fields
 * hold per-kind collaborators that the bind code casts, so callers must set them to the matching
 * types before the first bind. Plan and offer rows also read remote config values that choose
 * layouts and styling.
 */
package app.ui.compress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.purchase4.PlanViewHolder;
import app.purchase4.PurchaseViewHolder;
import app.progress.FileDurationFixCallback;
import app.screens.ClickDispatcher;
import app.support2.PriceFormatter;
import app.ui.purchase.ItemClickListener;
import app.ui.purchase.PriceItemViewHolder;
import app.ui.purchase.SelectableItemViewHolder;
import app.util2.ItemActionListener;

import com.valronia.video_compressor.constants.AdConstants2;
import com.valronia.video_compressor.model.BatchItem;
import com.valronia.video_compressor.model.VideoItem;
import com.valronia.video_compressor.remoteConfig.RemoteConfig;

import app.format.PercentFormatter;
import app.billing.ProductInfo;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class PagerAdapter extends RecyclerView.Adapter {
    // Selects the list this adapter serves: 0 batch check items, 1 pricing cards, other values price items.
    public final int kind;
    /**
     * Per-kind collaborator: a Boolean for kind 0 that hides the audio badge when true, the
     * Context for kind 1, and a FileDurationFixCallback passed to click listeners for other kinds.
     */
    public Object extra;
    /**
     * Per-kind collaborator: the PurchaseViewHolder set as each card's listener for kind 1, and
     * the Context used for strings for kinds other than 0 and 1. Kind 0 never reads it.
     */
    public Object owner;
    /**
     * Raw list whose element type depends on kind: BatchItem for kind 0 and VideoItem otherwise.
     * The adapter reads it by index and hands the same list to holders and click listeners.
     */
    public ArrayList items;


    /**
     * Creates an empty list for every kind except 2, which leaves items null, so the caller must
     * assign it before the adapter is queried.
     */
    public PagerAdapter(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                return;
            default:
                this.items = new ArrayList();
                return;
        }
    }

    /**
     * Plan-card adapter: fixes kind to 1 and stores the Context in extra, where the kind 1 bind
     * code casts it back. Owner still has to be set separately.
     */
    public PagerAdapter(Context context) {
        this.kind = 1;
        this.items = new ArrayList();
        this.extra = context;
    }

    /**
     * Returns true only when the product is not one of the two lifetime ids (compared ignoring
     * case) and the remote purchase_screen_variant is 2. Without fetched config it defaults to 1
     * and returns false. Example: a monthly product with variant 2 gives true, while
     * lifetime_premium with the same variant gives false.
     */
    public static boolean isAlternateVariant(VideoItem videoItem) {
        if (videoItem.profile.productId.equalsIgnoreCase("lifetime_premium") || videoItem.profile.productId.equalsIgnoreCase("lifetime_premium_offer")) {
            return false;
        }
        RemoteConfig remoteConfig = RemoteConfig.getInstance();
        int variant = remoteConfig.config == null ? 1 : (int) remoteConfig.config.getLong("purchase_screen_variant");
        return variant == 2;
    }

    /**
     * Every kind counts the same list, so the result is always the size of items.
     */
    @Override
    public final int getItemCount() {
        switch (this.kind) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    /**
     * Only kind 2 reports distinct view types: an item that is not cancelled maps to 2 and a
     * cancelled one to 1. onCreateViewHolder turns 2 into a SelectableItemViewHolder and 1 into a
     * PriceItemViewHolder. Other kinds return the default type, which the non-0, non-1 create
     * branch also turns into a PriceItemViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        switch (this.kind) {
            case 2:
                return !((VideoItem) this.items.get(position)).cancelled
                        && !((VideoItem) this.items.get(position)).cancelled ? 2 : 1;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.kind) {
            case 0:
                CheckBatchViewHolder checkBatchViewHolder = (CheckBatchViewHolder) holder;
                BatchItem batchItem = (BatchItem) this.items.get(position);
                // Logs the bound position under the CheckBatch tag before filling the row.
                PercentFormatter.log(position, "onBindViewHolder: ", "CheckBatch");
                TextView titleView = checkBatchViewHolder.title;
                ImageView iconView = checkBatchViewHolder.icon;
                TextView badgeView = checkBatchViewHolder.badge;
                titleView.setText(batchItem.path);
                // The badge is shown (0 is VISIBLE) only for audio items and hidden (8 is GONE)
                // otherwise. Setting both cases keeps a recycled row from inheriting the previous
                // state.
                if (!batchItem.audio) {
                    badgeView.setVisibility(8);
                } else {
                    badgeView.setVisibility(0);
                }
                if (batchItem.selected) {
                    iconView.setImageResource(2131231292);
                } else {
                    iconView.setImageResource(2131231150);
                }
                // Overrides the audio check: when extra holds true, or the user is subscribed, the
                // badge stays hidden even for audio items. Extra must be a non-null Boolean here,
                // or the cast or the unboxing throws.
                if (((Boolean) this.extra).booleanValue() || AdConstants2.isSubscribed()) {
                    badgeView.setVisibility(8);
                }
                // The row container's listener gets this adapter and the bound position, so the
                // position is fixed at bind time.
                checkBatchViewHolder.container.setOnClickListener(new ItemActionListener(this, position, 1));
                return;
            case 1:
                // Kind 1 items are VideoItems shown as plan cards; extra must be the constructor's
                // Context and owner a PurchaseViewHolder.
                VideoItem videoItem = (VideoItem) this.items.get(position);
                PlanViewHolder planViewHolder = (PlanViewHolder) holder;
                Context context = (Context) this.extra;
                PurchaseViewHolder purchaseViewHolder = (PurchaseViewHolder) this.owner;
                ArrayList planItems = this.items;
                // The holder stores the owner as its listener plus the shared list and its own
                // position; the card's ClickDispatcher from onCreateViewHolder holds this same
                // holder.
                planViewHolder.listener = purchaseViewHolder;
                planViewHolder.items = planItems;
                planViewHolder.position = position;
                planViewHolder.priceText.setText(PriceFormatter.formatPrice(context, videoItem));
                TextView planTitleView = planViewHolder.titleText;
                String productId = videoItem.profile.productId;
                String planTitle;
                // Picks the card title from the product id: the v1 and premium ids of each period
                // share one string. Any other id, lifetime ones included, falls back to a default
                // string. A null id would throw in the string switch.
                switch (productId) {
                    case "weekly_v1":
                    case "weekly_premium":
                        planTitle = context.getString(2131952720);
                        break;
                    case "monthly_v1":
                    case "monthly_premium":
                        planTitle = context.getString(2131952330);
                        break;
                    case "yearly_premium":
                    case "yearly_v1":
                        planTitle = context.getString(2131952727);
                        break;
                    default:
                        planTitle = context.getString(2131952188);
                        break;
                }
                planTitleView.setText(planTitle);
                TextView planPriceView = planViewHolder.planPriceText;
                Object[] secondaryArgs = new Object[1];
                Object[] countArgs = new Object[1];
                Object[] priceArgs = new Object[2];
                ProductInfo productInfo = videoItem.profile;
                priceArgs[0] = productInfo.name;
                priceArgs[1] = PriceFormatter.formatAmount(productInfo.price);
                // Locale.US keeps a dot as the decimal separator. The %.2f pattern requires
                // formatAmount to return a floating-point or BigDecimal value and rounds it to two
                // places; for example, name X with 4.5 shows as "X 4.50".
                planPriceView.setText(String.format(Locale.US, "%s %.2f", priceArgs));
                TextView countValueView = planViewHolder.countValue;
                // The US number format groups thousands with commas, so a retryCount of 12345 is
                // inserted into the count string as 12,345.
                NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
                long retryCount = videoItem.retryCount;
                countArgs[0] = numberFormat.format(retryCount);
                countValueView.setText(context.getString(2131952482, countArgs));
                planViewHolder.countLabel.setText(context.getString(2131952441));
                TextView secondaryCountView = planViewHolder.countValueSecondary;
                // The secondary badge repeats the same formatted count and label, so both badges
                // agree whichever one is visible.
                secondaryArgs[0] = NumberFormat.getInstance(Locale.US).format(retryCount);
                secondaryCountView.setText(context.getString(2131952482, secondaryArgs));
                planViewHolder.countLabelSecondary.setText(context.getString(2131952441));
                // The struck-through text shows the item's outputPath; the strike flag itself is
                // applied once, when the holder is created.
                planViewHolder.strikeText.setText(videoItem.outputPath);
                // The first card shows the first badge, and every later card shows the second
                // badge instead.
                if (position == 0) {
                    planViewHolder.firstBadge.setVisibility(0);
                    planViewHolder.secondBadge.setVisibility(8);
                } else {
                    planViewHolder.firstBadge.setVisibility(8);
                    planViewHolder.secondBadge.setVisibility(0);
                }
                RemoteConfig remoteConfig = RemoteConfig.getInstance();
                // Reads the same key, with the same default of 1, that onCreateViewHolder used to
                // choose the card layout, so the styling branch matches the inflated layout while
                // the value stays unchanged.
                long variant = remoteConfig.config == null ? 1L : remoteConfig.config.getLong("year_end_sale_purchase_screen_variant");
                if (variant == 1) {
                    // Cancelled and active cards get different colours, backgrounds and icons, and
                    // each return ends the bind so the two variants' styling never mixes.
                    if (videoItem.cancelled) {
                        planViewHolder.countValueSecondary.setTextColor(context.getColor(2131100749));
                        planViewHolder.countLabelSecondary.setTextColor(context.getColor(2131100749));
                        planViewHolder.secondBadge.setBackground(context.getDrawable(2131231506));
                        planViewHolder.card.setBackground(context.getDrawable(2131231528));
                        planViewHolder.icon.setImageResource(2131231504);
                        planViewHolder.priceText.setTextColor(context.getColor(2131100750));
                        return;
                    }
                    planViewHolder.countValueSecondary.setTextColor(context.getColor(2131099762));
                    planViewHolder.countLabelSecondary.setTextColor(context.getColor(2131099762));
                    planViewHolder.secondBadge.setBackground(context.getDrawable(2131231017));
                    planViewHolder.card.setBackground(context.getDrawable(2131231526));
                    planViewHolder.icon.setImageResource(2131231016);
                    planViewHolder.priceText.setTextColor(context.getColor(2131100778));
                    return;
                }
                // In this variant the secondary count colours are the same for both states, so
                // they are set before branching on cancelled.
                planViewHolder.countValueSecondary.setTextColor(context.getColor(2131100778));
                planViewHolder.countLabelSecondary.setTextColor(context.getColor(2131100778));
                if (videoItem.cancelled) {
                    planViewHolder.priceText.setTextColor(context.getColor(2131100749));
                    planViewHolder.planPriceText.setTextColor(context.getColor(2131100749));
                    planViewHolder.strikeText.setTextColor(context.getColor(2131099748));
                    planViewHolder.titleText.setTextColor(context.getColor(2131100749));
                    planViewHolder.discountText.setTextColor(context.getColor(2131100749));
                    planViewHolder.secondBadge.setBackground(context.getDrawable(2131231507));
                    planViewHolder.card.setBackground(context.getDrawable(2131231529));
                    // Clears any tint left by an earlier active binding of this recycled holder,
                    // since the active branch below adds a colour filter to the icon.
                    planViewHolder.icon.clearColorFilter();
                    planViewHolder.icon.setImageResource(2131231505);
                    return;
                }
                planViewHolder.priceText.setTextColor(context.getColor(2131100778));
                planViewHolder.planPriceText.setTextColor(context.getColor(2131100778));
                planViewHolder.strikeText.setTextColor(context.getColor(2131099747));
                planViewHolder.titleText.setTextColor(context.getColor(2131100778));
                planViewHolder.discountText.setTextColor(context.getColor(2131100778));
                planViewHolder.secondBadge.setBackground(context.getDrawable(2131231018));
                planViewHolder.card.setBackground(context.getDrawable(2131231527));
                planViewHolder.icon.setImageResource(2131231016);
                // Active cards tint the icon, and the cancelled branch above removes that tint
                // again.
                planViewHolder.icon.setColorFilter(context.getColor(2131099761));
                return;
            default:
                // Offer rows need owner to be a Context and extra a FileDurationFixCallback for
                // the click listener.
                VideoItem offerItem = (VideoItem) this.items.get(position);
                Context ownerContext = (Context) this.owner;
                String offerProductId = offerItem.profile.productId;
                String offerTitle;
                // Uses the same product-id-to-title mapping as the plan cards, resolved through
                // owner instead of extra.
                switch (offerProductId) {
                    case "weekly_v1":
                    case "weekly_premium":
                        offerTitle = ownerContext.getString(2131952720);
                        break;
                    case "monthly_v1":
                    case "monthly_premium":
                        offerTitle = ownerContext.getString(2131952330);
                        break;
                    case "yearly_premium":
                    case "yearly_v1":
                        offerTitle = ownerContext.getString(2131952727);
                        break;
                    default:
                        offerTitle = ownerContext.getString(2131952188);
                        break;
                }
                if (holder instanceof PriceItemViewHolder) {
                    PriceItemViewHolder priceItemViewHolder = (PriceItemViewHolder) holder;
                    Context priceContext = (Context) this.owner;
                    ArrayList priceItems = this.items;
                    FileDurationFixCallback priceCallback = (FileDurationFixCallback) this.extra;
                    // In the alternate variant, title and subtitle swap places in the call while
                    // each keeps its number: title stays with 12 and subtitle with 14.
                    if (isAlternateVariant(offerItem)) {
                        priceItemViewHolder.bind(priceItemViewHolder.subtitle, priceItemViewHolder.title, priceContext, offerItem, offerTitle, 14, 12);
                    } else {
                        priceItemViewHolder.bind(priceItemViewHolder.title, priceItemViewHolder.subtitle, priceContext, offerItem, offerTitle, 12, 14);
                    }
                    // Clicks on the selection background pass the callback, the shared list and
                    // the bound position, with 0 here where selectable rows pass 1.
                    priceItemViewHolder.selectionBackground.setOnClickListener(new ItemClickListener(priceCallback, priceItems, position, 0));
                    return;
                }
                // Any holder that is not a PriceItemViewHolder is cast to
                // SelectableItemViewHolder, so only these two holder types may reach this branch.
                SelectableItemViewHolder selectableItemViewHolder = (SelectableItemViewHolder) holder;
                Context selectableContext = (Context) this.owner;
                ArrayList selectableItems = this.items;
                FileDurationFixCallback selectableCallback = (FileDurationFixCallback) this.extra;
                // Selectable rows use the same swap with their own numbers: title with 10 and
                // subtitle with 12.
                if (isAlternateVariant(offerItem)) {
                    selectableItemViewHolder.bind(selectableItemViewHolder.subtitle, selectableItemViewHolder.title, selectableContext, offerItem, offerTitle, 12, 10);
                } else {
                    selectableItemViewHolder.bind(selectableItemViewHolder.title, selectableItemViewHolder.subtitle, selectableContext, offerItem, offerTitle, 10, 12);
                }
                selectableItemViewHolder.selectionBackground.setOnClickListener(new ItemClickListener(selectableCallback, selectableItems, position, 1));
                return;
        }
    }

    /**
     * Inflates the kind's layout without attaching it, since RecyclerView adds the item view
     * itself, and looks up the child views the bind code writes to.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (this.kind) {
            case 0:
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131558489, viewGroup, false);
                CheckBatchViewHolder checkBatchViewHolder = new CheckBatchViewHolder(inflate);
                // These four lookups supply exactly the views the kind 0 bind branch uses.
                checkBatchViewHolder.container = (LinearLayout) inflate.findViewById(2131362405);
                checkBatchViewHolder.title = (TextView) inflate.findViewById(2131362969);
                checkBatchViewHolder.icon = (ImageView) inflate.findViewById(2131362387);
                checkBatchViewHolder.badge = (TextView) inflate.findViewById(2131362967);
                return checkBatchViewHolder;
            case 1:
                RemoteConfig remoteConfig = RemoteConfig.getInstance();
                // The year-end variant key, defaulting to 1 without fetched config, picks between
                // two card layouts. Both layouts must contain every id looked up below.
                View view = (remoteConfig.config == null ? 1L : remoteConfig.config.getLong("year_end_sale_purchase_screen_variant")) == 1 ? LayoutInflater.from(viewGroup.getContext()).inflate(2131558663, viewGroup, false) : LayoutInflater.from(viewGroup.getContext()).inflate(2131558664, viewGroup, false);
                PlanViewHolder planViewHolder = new PlanViewHolder(view);
                // Starts with an empty list so the holder never has null items before its first
                // bind.
                planViewHolder.items = new ArrayList();
                planViewHolder.card = (CardView) view.findViewById(2131362488);
                ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(2131362489);
                planViewHolder.icon = (ImageView) view.findViewById(2131362420);
                planViewHolder.priceText = (TextView) view.findViewById(2131363104);
                planViewHolder.titleText = (TextView) view.findViewById(2131363105);
                planViewHolder.discountText = (TextView) view.findViewById(2131362180);
                planViewHolder.planPriceText = (TextView) view.findViewById(2131362979);
                planViewHolder.strikeText = (TextView) view.findViewById(2131362954);
                // The strike view takes the plan price view's current paint flags plus the strike
                // bit. This is set once here because bind only changes the strike view's text and
                // colour.
                TextView priceView = planViewHolder.planPriceText;
                TextView strikeView = planViewHolder.strikeText;
                // 16 is Paint.STRIKE_THRU_TEXT_FLAG
                strikeView.setPaintFlags(priceView.getPaintFlags() | 16);
                // Both badges and both count views are looked up, so bind can show one badge per
                // card and fill both.
                planViewHolder.firstBadge = (LinearLayout) view.findViewById(2131362292);
                planViewHolder.countValue = (TextView) view.findViewById(2131362975);
                planViewHolder.countLabel = (TextView) view.findViewById(2131362976);
                planViewHolder.secondBadge = (LinearLayout) view.findViewById(2131362594);
                planViewHolder.countValueSecondary = (TextView) view.findViewById(2131362974);
                planViewHolder.countLabelSecondary = (TextView) view.findViewById(2131362977);
                // The listener is tied to the holder rather than to a position, so it sees
                // whatever list and position the latest bind stored on the holder.
                planViewHolder.card.setOnClickListener(new ClickDispatcher(planViewHolder, 7));
                return planViewHolder;
            default:
                // View type 2 builds a SelectableItemViewHolder and looks up its views here. Type
                // 1 and any other type, such as the default 0 from kinds other than 2, get the
                // price item layout in a PriceItemViewHolder.
                if (viewType != 1) {
                    if (viewType != 2) {
                        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(2131558645, viewGroup, false);
                        holder = new PriceItemViewHolder(itemView);
                    } else {
                        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(2131558646, viewGroup, false);
                        SelectableItemViewHolder selectableItemViewHolder = new SelectableItemViewHolder(itemView);
                        holder = selectableItemViewHolder;
                        selectableItemViewHolder.icon = (ImageView) itemView.findViewById(2131362420);
                        selectableItemViewHolder.title = (TextView) itemView.findViewById(2131362961);
                        selectableItemViewHolder.subtitle = (TextView) itemView.findViewById(2131363104);
                        selectableItemViewHolder.originalPrice = (TextView) itemView.findViewById(2131362954);
                        selectableItemViewHolder.price = (TextView) itemView.findViewById(2131362979);
                        selectableItemViewHolder.savingsText = (TextView) itemView.findViewById(2131362964);
                        selectableItemViewHolder.divider = itemView.findViewById(2131362144);
                        selectableItemViewHolder.selectionBackground = itemView.findViewById(2131362488);
                    }
                } else {
                    View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(2131558645, viewGroup, false);
                    holder = new PriceItemViewHolder(itemView);
                }
                return holder;
        }
    }


}
