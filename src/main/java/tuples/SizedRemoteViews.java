package tuples;

import android.util.SizeF;
import android.widget.RemoteViews;

/** A widget layout paired with the smallest size it is for. */
public final class SizedRemoteViews {
    public final SizeF first;
    public final RemoteViews second;

    public SizedRemoteViews(SizeF first, RemoteViews second) {
        this.first = first;
        this.second = second;
    }
}
