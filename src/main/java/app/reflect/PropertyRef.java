package app.reflect;

/** Names a delegated property (passed where a property reference is expected). */
public final class PropertyRef {
    public final String name;

    public PropertyRef(String name) {
        this.name = name;
    }
}
