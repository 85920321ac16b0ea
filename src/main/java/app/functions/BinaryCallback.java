package app.functions;

import app.runtime.LambdaFunction;

/** A function of an object and a long (e.g. a recorder and a time). */
public interface BinaryCallback extends LambdaFunction {
    void invoke(Object target, long value);
}
