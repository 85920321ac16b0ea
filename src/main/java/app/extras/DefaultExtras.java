/*
 * Extras map seeded by copying every entry of another extras object, by default the empty one.
 */
package app.extras;

import app.runtime.KotlinIntrinsics;

public final class DefaultExtras extends BaseExtras {
    /**
     * The int argument is ignored; this always starts from EmptyExtras.INSTANCE.
     */
    public DefaultExtras(int i) {
        this(EmptyExtras.INSTANCE);
    }

    public DefaultExtras(BaseExtras initialExtras) {
        KotlinIntrinsics.checkParameterNotNull("initialExtras", initialExtras);
        this.map.putAll(initialExtras.map);
    }
}
