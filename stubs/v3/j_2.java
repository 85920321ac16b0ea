// Stand-in for a minified outside file helper (recursive delete).
package v3;

import java.io.File;
import java.nio.file.Files;

public final class j_2 {
    /** Deletes f and, for a folder, all it holds; true when nothing is left. Links are not followed. */
    public static boolean U(File f) {
        if (f == null) return true;
        File[] children = Files.isSymbolicLink(f.toPath()) ? null : f.listFiles();
        if (children != null) for (File c : children) U(c);
        return f.delete() || !f.exists();
    }
}
