package collections;

import java.util.ArrayList;
import java.util.List;

/** List slicing for the widget's day rollover. */
public final class NumberListOps {
    private NumberListOps() {}

    /** The list without its first n items. */
    public static <T> List<T> drop(int n, List<T> list) {
        return new ArrayList<>(list.subList(Math.min(n, list.size()), list.size()));
    }

    /** The first n items of the list. */
    public static <T> List<T> take(int n, List<T> list) {
        return new ArrayList<>(list.subList(0, Math.min(n, list.size())));
    }

    public static <T> List<T> concat(List<? extends T> a, List<? extends T> b) {
        List<T> all = new ArrayList<>(a.size() + b.size());
        all.addAll(a);
        all.addAll(b);
        return all;
    }
}
