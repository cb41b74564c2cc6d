package app.chat.ui;

/**
 * Both variants pass the captured item to the callback, so the variant only tells instances apart.
 */
public final class ItemClickAction implements functions.ClickAction {
    public final int variant;
    public final functions.Callback callback;
    public final ChatItem item;

    public ItemClickAction(functions.Callback callback, ChatItem item, int i) {
        this.variant = i;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.callback.invoke(this.item);
                return core.Unit.INSTANCE;
            default:
                this.callback.invoke(this.item);
                return core.Unit.INSTANCE;
        }
    }
}
