package app.extras;

/** The extras with no entries; nothing should be put into INSTANCE.map. */
public final class EmptyExtras extends BaseExtras {
    public static final EmptyExtras INSTANCE = new EmptyExtras();

    private EmptyExtras() {}
}
