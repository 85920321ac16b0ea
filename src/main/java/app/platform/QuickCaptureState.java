/*
 * Holds the values a quick-capture widget renders: state flags, the headline amount with its
 * comparison, a week's bar chart with labels, and the texts for the empty and signed-out states.
 * The constructor stores each argument as given, and the getters return it unchanged. The lists
 * are kept by reference, not copied, so a caller who later changes them changes this state too.
 */
package app.platform;

import java.util.List;

/** Everything the quick-capture widget shows, read once from the widget data per update. */
public final class QuickCaptureState {
    /**
     * The six flags are stored independently, and nothing here rejects a combination such as
     * hasData without loaded.
     */
    private final boolean loaded, signedIn, hasData, zero, rtl, compareGood;
    private final String label, amount, unit, compareText, weekTotal, weekLabel;
    /**
     * Nothing here checks that bars and labels have the same size, or that todayIndex falls inside
     * them, so code that indexes them must guard this itself.
     */
    private final List<Float> bars;
    private final List<String> labels;
    private final int todayIndex;
    private final String cta, emptyTitle, emptySub, signInLine, signInCta;

    /**
     * The argument order follows the field order except for compareGood, which comes after
     * compareText among the strings. With this many parameters of the same type, a swapped pair
     * still compiles.
     */
    public QuickCaptureState(boolean loaded, boolean signedIn, boolean hasData, boolean zero, boolean rtl,
                             String label, String amount, String unit, String compareText, boolean compareGood,
                             String weekTotal, String weekLabel, List<Float> bars, List<String> labels,
                             int todayIndex, String cta, String emptyTitle, String emptySub,
                             String signInLine, String signInCta) {
        this.loaded = loaded;
        this.signedIn = signedIn;
        this.hasData = hasData;
        this.zero = zero;
        this.rtl = rtl;
        this.label = label;
        this.amount = amount;
        this.unit = unit;
        this.compareText = compareText;
        this.compareGood = compareGood;
        this.weekTotal = weekTotal;
        this.weekLabel = weekLabel;
        this.bars = bars;
        this.labels = labels;
        this.todayIndex = todayIndex;
        this.cta = cta;
        this.emptyTitle = emptyTitle;
        this.emptySub = emptySub;
        this.signInLine = signInLine;
        this.signInCta = signInCta;
    }

    public boolean getLoaded() { return loaded; }
    public boolean getSignedIn() { return signedIn; }
    public boolean getHasData() { return hasData; }
    public boolean isZero() { return zero; }
    public boolean getRtl() { return rtl; }
    public String getLabel() { return label; }
    public String getAmount() { return amount; }
    public String getUnit() { return unit; }
    public String getCompareText() { return compareText; }
    public boolean getCompareGood() { return compareGood; }
    public String getWeekTotal() { return weekTotal; }
    public String getWeekLabel() { return weekLabel; }
    public List<Float> getBars() { return bars; }
    public List<String> getLabels() { return labels; }
    public int getTodayIndex() { return todayIndex; }
    public String getCta() { return cta; }
    public String getEmptyTitle() { return emptyTitle; }
    public String getEmptySub() { return emptySub; }
    public String getSignInLine() { return signInLine; }
    public String getSignInCta() { return signInCta; }
}
