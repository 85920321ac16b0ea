package app.runtime;

/** A boolean a lambda can set for its caller to read. */
public final class BooleanHolder {
    public boolean value;
}
