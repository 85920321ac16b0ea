package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** List slicing for the widget's day rollover, in the Kotlin standard library's terms. */
public final class NumberListOps {
    private NumberListOps() {}

    /** The list without its first n items. */
    public static <T> List<T> drop(int n, List<T> list) {
        return CollectionsKt.drop(list, n);
    }

    /** The first n items of the list. */
    public static <T> List<T> take(int n, List<T> list) {
        return CollectionsKt.take(list, n);
    }

    public static <T> List<T> concat(List<? extends T> a, List<? extends T> b) {
        return CollectionsKt.plus(a, b);
    }
}
