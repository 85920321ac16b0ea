package app.runtime;

/** An object a lambda can set for its caller to read. */
public final class ObjectHolder {
    public Object value;
}
