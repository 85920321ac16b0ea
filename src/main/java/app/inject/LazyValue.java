package app.inject;

import app.scope.Supplier;

/** A supplier that computes its value once and then keeps it. */
public interface LazyValue extends Supplier {
}
