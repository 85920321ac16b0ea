package app.runtime;

/** Marks a function object; the interfaces extending it say how it is called. */
public interface LambdaFunction {
}
