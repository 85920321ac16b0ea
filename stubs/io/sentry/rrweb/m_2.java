// Stand-in for a minified rrweb event that carries its segment index.
package io.sentry.rrweb;

public class m_2 extends b_2 {
    public int q; // segment index
}
