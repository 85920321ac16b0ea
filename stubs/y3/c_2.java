package y3;

/** Stand-in for a minified outside one-argument function interface. */
public interface c_2 {
    Object invoke(Object arg);
}
