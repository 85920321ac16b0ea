package com.garraren;

import remoteviews.WidgetRemoteViewsHelper;

import work.WorkSpecRef;

import app.handlers.CancelWorkRunnable;
import app.handlers.WorkManagerInstance;

import text.IntegerStringParser;
import text.NumericStringChecker;
import text.StringSplitHelper;

import executors.SerialTaskExecutor;

import app.platform.MidnightRefreshScheduler;
import app.platform.QuickCaptureState;

import math.RoundingHelper;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SizeF;
import android.util.TypedValue;
import android.widget.RemoteViews;

import es.antonborri.home_widget.HomeWidgetPlugin;
import es.antonborri.home_widget.HomeWidgetProvider;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import collections.EmptyListHolder;
import collections.ArrayListFactory;
import collections.NumberListOps;

import ranges.FloatClampHelper;

import tuples.SizedRemoteViews;

import operations.CancelWorkHelper;

/**
 * The "quick capture" home widget. Every value it shows comes from the state
 * written into the widget data (see {@link QuickCaptureState}).
 *
 * States: loaded/signed-in (compact and wide) · first-run prompt · signed-out prompt.
 */
public final class QuickCaptureWidgetProvider extends HomeWidgetProvider {

    // Design tokens — widgets render statically, so these can't follow
    // the app theme.
    /** Primary text — opaque white. */
    public static final int TEXT_PRIMARY = 0xFFFFFFFF;
    /** Secondary text — 60% white for labels. */
    public static final int TEXT_SECONDARY = 0x99FFFFFF;
    /** Favourable comparison colour. */
    public static final int POSITIVE = 0xFF10B981;
    /** "Today" bar and label highlight. */
    public static final int BRAND_BLUE_LIGHT = 0xFF86B5F2;

    /** Amount text size range in sp. */
    public static final float AMOUNT_SP = 25f;
    public static final float AMOUNT_MIN_SP = 15f;
    /** Secondary line text size range in sp. */
    public static final float SECONDARY_SP = 11f;
    public static final float SECONDARY_MIN_SP = 9f;
    /** Content padding per side in dp. */
    public static final int PADDING_DP = 14;
    /** Smallest width in dp that gets the wide layout. */
    public static final int MEDIUM_MIN_DP = 220;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds,
                         SharedPreferences widgetData) {
        for (int appWidgetId : appWidgetIds) {
            // Each instance is built separately because its size options can differ.
            appWidgetManager.updateAppWidget(appWidgetId, build(context, appWidgetManager, appWidgetId, widgetData));
        }
        // Re-arm the midnight refresh after every update pass.
        MidnightRefreshScheduler.scheduleMidnightRefresh(context);
    }

    /**
     * Runs when the user drags the widget to a new size — rebuild with the
     * new bucket instead of waiting for the next data push.
     */
    @Override
    public void onAppWidgetOptionsChanged(
            Context context,
            AppWidgetManager appWidgetManager,
            int appWidgetId,
            Bundle newOptions
    ) {
        appWidgetManager.updateAppWidget(
            appWidgetId,
            build(context, appWidgetManager, appWidgetId, HomeWidgetPlugin.Companion.getData(context))
        );
    }

    @Override
    public void onEnabled(Context context) {
        // The first instance placed starts the midnight refresh.
        MidnightRefreshScheduler.scheduleMidnightRefresh(context);
    }

    @Override
    public void onDisabled(Context context) {
        // Cancel the unique midnight refresh work on the serial task executor.
        WorkManagerInstance workManager = WorkManagerInstance.getInstance(context);
        WorkSpecRef tracer = workManager.configuration.tracer;
        String operationName = "CancelWorkByName_" + MidnightRefreshScheduler.WORK_NAME;
        SerialTaskExecutor serialExecutor = (SerialTaskExecutor) workManager.taskExecutor.o;
        CancelWorkHelper.launch(tracer, operationName, serialExecutor, new CancelWorkRunnable(workManager, 1));
    }

    private RemoteViews build(
        Context context,
        AppWidgetManager appWidgetManager,
        int appWidgetId,
        SharedPreferences widgetData
    ) {
        QuickCaptureState s = read(widgetData);

        // Content padding is 14dp/side, so the compact text band is
        // (minWidth - 28) dp; the wide layout splits what remains after the
        // paddings and the chart gap into two columns.
        int reportedMinWidth = appWidgetManager.getAppWidgetOptions(appWidgetId).getInt("appWidgetMinWidth", 0);
        // A missing or zero min width falls back to 150 dp. For example, 150 gives a compact band
        // of 122 dp, and the wide column uses 220, giving (220 - 44) / 2 = 88 dp.
        int minWidthDp = reportedMinWidth > 0 ? reportedMinWidth : 150;
        // The cap at 219 keeps the compact band at or below 191 dp even on wide hosts.
        int smallContentDp = Math.min(minWidthDp, MEDIUM_MIN_DP - 1) - 2 * PADDING_DP;
        float mediumColumnDp = (Math.max(minWidthDp, MEDIUM_MIN_DP) - 2 * PADDING_DP - CHART_GAP_DP) / 2f;

        // On API 31+ the launcher picks between size-mapped layouts; below
        // that, RemoteViews(landscape, portrait) uses the max width for
        // landscape and the min width for portrait.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The 220 dp key matches the wide threshold in buildPick. Both entries use content
            // widths derived from the min width alone.
            SizedRemoteViews[] views = new SizedRemoteViews[2];
            views[0] = new SizedRemoteViews(new SizeF(110f, 110f), buildCompact(s, this, context, appWidgetId, smallContentDp));
            views[1] = new SizedRemoteViews(new SizeF(MEDIUM_MIN_DP, 110f), buildWide(s, this, context, appWidgetId, mediumColumnDp));
            return WidgetRemoteViewsHelper.toRemoteViews(ArrayListFactory.mapOf(views));
        }
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        // The landscape layout is chosen from the max width. The fallback order is max width,
        // then min width, then 110.
        RemoteViews landscape = buildPick(s, this, context, appWidgetId, mediumColumnDp,
            smallContentDp, options.getInt("appWidgetMaxWidth", options.getInt("appWidgetMinWidth", 110)));
        RemoteViews portrait = buildPick(s, this, context, appWidgetId, mediumColumnDp,
            smallContentDp, options.getInt("appWidgetMinWidth", 110));
        return new RemoteViews(landscape, portrait);
    }

    private static RemoteViews buildPick(QuickCaptureState s, QuickCaptureWidgetProvider p, Context context, int appWidgetId, float mediumColumnDp, float smallContentDp, int widthDp) {
        // The layout choice uses the width passed in, but the content widths always come from the
        // min width computed in build.
        return widthDp >= MEDIUM_MIN_DP ? buildWide(s, p, context, appWidgetId, mediumColumnDp) : buildCompact(s, p, context, appWidgetId, smallContentDp);
    }

    private static RemoteViews buildCompact(QuickCaptureState s, QuickCaptureWidgetProvider p, Context context, int appWidgetId, float smallContentDp) {
        // Order matters. An unloaded state shows the prompt even when signed-in data exists.
        // Signed-out is checked before having data.
        if (!s.getLoaded()) {
            return p.unknown(context, s, appWidgetId, false);
        } else if (!s.getSignedIn()) {
            return p.signedOut(context, s, appWidgetId, false);
        } else if (!s.getHasData()) {
            return p.empty(context, s, appWidgetId, false);
        } else {
            return p.small(context, s, appWidgetId, smallContentDp);
        }
    }

    private static RemoteViews buildWide(QuickCaptureState s, QuickCaptureWidgetProvider p, Context context, int appWidgetId, float mediumColumnDp) {
        if (!s.getLoaded()) {
            return p.unknown(context, s, appWidgetId, true);
        } else if (!s.getSignedIn()) {
            return p.signedOut(context, s, appWidgetId, true);
        } else if (!s.getHasData()) {
            return p.empty(context, s, appWidgetId, true);
        } else {
            return p.medium(context, s, appWidgetId, mediumColumnDp);
        }
    }

    // --- States ---

    private RemoteViews signedOut(Context context, QuickCaptureState s, int appWidgetId, boolean wide) {
        RemoteViews views = new RemoteViews(context.getPackageName(), wide ? R.layout.widget_prompt_wide : R.layout.widget_prompt);
        views.setTextViewText(R.id.prompt_title, s.getSignInLine());
        views.setTextViewText(R.id.prompt_cta, s.getSignInCta());
        applyDirection(views, s);
        // A null deep link starts the app at its launcher entry, not the add screen.
        views.setOnClickPendingIntent(R.id.widget_root, tapIntent(context, appWidgetId, null, 0));
        return views;
    }

    private RemoteViews unknown(Context context, QuickCaptureState s, int appWidgetId, boolean wide) {
        RemoteViews views = new RemoteViews(context.getPackageName(), wide ? R.layout.widget_prompt_wide : R.layout.widget_prompt);
        views.setTextViewText(R.id.prompt_title, "خرجت رو با یک تپ ثبت کن");
        views.setTextViewText(R.id.prompt_cta, s.getCta());
        applyDirection(views, s);
        applyTap(views, context, appWidgetId);
        return views;
    }

    private RemoteViews empty(Context context, QuickCaptureState s, int appWidgetId, boolean wide) {
        RemoteViews views = new RemoteViews(context.getPackageName(), wide ? R.layout.widget_empty_wide : R.layout.widget_empty);
        views.setTextViewText(R.id.label, s.getLabel());
        views.setTextViewText(R.id.empty_title, s.getEmptyTitle());
        views.setTextViewText(R.id.empty_sub, s.getEmptySub());
        views.setTextViewText(R.id.cta, s.getCta());
        applyDirection(views, s);
        applyTap(views, context, appWidgetId);
        return views;
    }

    private RemoteViews small(Context context, QuickCaptureState s, int appWidgetId, float contentDp) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_quick_capture);
        applyHeadline(views, context, s, contentDp, true);
        applyDirection(views, s);
        applyTap(views, context, appWidgetId);
        return views;
    }

    private RemoteViews medium(Context context, QuickCaptureState s, int appWidgetId, float contentDp) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_quick_capture_wide);
        applyHeadline(views, context, s, contentDp, false);
        applyWeekChart(views, context, s);
        applyDirection(views, s);
        applyTap(views, context, appWidgetId);
        // Tapping the week chart opens the report. Slot 1 keeps this
        // intent's request code apart from the add intent's.
        views.setOnClickPendingIntent(
            R.id.week_chart, tapIntent(context, appWidgetId, REPORTS_URI, 1));
        return views;
    }

    /**
     * Shared loaded-state header: label · amount · unit · week context · CTA.
     * When the pre-formatted figure really cannot fit, scale the typesetting,
     * never elide a financial fact.
     */
    private void applyHeadline(RemoteViews views, Context context, QuickCaptureState s, float contentDp, boolean compactLayout) {
        String label = s.getLabel();
        String compareText = s.getCompareText();
        String weekTotalText = s.getWeekTotal();
        String weekContextText = s.getWeekLabel();
        views.setTextViewText(R.id.label, label);
        String amount = s.getAmount();
        views.setTextViewText(R.id.amount, amount);
        String unit = s.getUnit();
        // Estimate the amount's width from its length (about 0.58 em per
        // digit, scaled by the font scale) next to the unit, and shrink the
        // amount between 15 and 25 sp so it fits on one line.
        float fontScale = context.getResources().getConfiguration().fontScale;
        // This estimates the unit at 11 sp and 0.5 em per character, plus a 4 dp gap. For example,
        // a 4-character unit at font scale 1 takes 26, leaving 96 of a 122 dp band.
        float amountPx = contentDp - (unit.length() == 0 ? 0f : unit.length() * SECONDARY_SP * 0.5f * fontScale + 4f);
        // Continuing the example, an 8-character amount gives 96 / (8 × 0.58) ≈ 20.7 sp. Below 15
        // sp it stops shrinking. An empty amount uses the full 25 sp.
        float amountSp = amount.length() == 0 ? AMOUNT_SP : FloatClampHelper.clamp(amountPx / (amount.length() * 0.58f * fontScale), AMOUNT_MIN_SP, AMOUNT_SP);
        views.setTextViewTextSize(R.id.amount, TypedValue.COMPLEX_UNIT_SP, amountSp);
        views.setInt(R.id.amount, "setTextColor",
            s.isZero() ? TEXT_SECONDARY : TEXT_PRIMARY);
        views.setTextViewText(R.id.unit, unit);
        views.setViewVisibility(R.id.unit, unit.length() == 0 ? android.view.View.GONE : android.view.View.VISIBLE);
        views.setTextViewText(R.id.cta, s.getCta());
        String displayedWeek;
        // Compare text wins. The week total is only repeated in the compact layout, because the
        // wide layout already shows it in the chart.
        if (compareText.length() > 0) {
            displayedWeek = compareText;
        } else if (compactLayout && weekTotalText.length() != 0) {
            displayedWeek = weekContextText.length() > 0 ? weekContextText + " · " + weekTotalText : weekTotalText;
        } else {
            displayedWeek = "";
        }
        views.setTextViewText(R.id.week_total, displayedWeek);
        // Lines over 22 characters drop to 9 sp.
        views.setTextViewTextSize(R.id.week_total, TypedValue.COMPLEX_UNIT_SP,
            displayedWeek.length() > 22 ? SECONDARY_MIN_SP : SECONDARY_SP);
        // Green only when the shown line is the comparison and it is favourable.
        views.setInt(R.id.week_total, "setTextColor", compareText.length() > 0 && s.getCompareGood() ? POSITIVE : TEXT_SECONDARY);
        // INVISIBLE, not GONE, keeps the line's height so the header does not shift when the text
        // is empty.
        views.setViewVisibility(R.id.week_total,
            displayedWeek.length() == 0 ? android.view.View.INVISIBLE : android.view.View.VISIBLE);
    }

    private void applyTap(RemoteViews views, Context context, int appWidgetId) {
        views.setOnClickPendingIntent(R.id.widget_root, tapIntent(context, appWidgetId, TAP_URI, 0));
    }

    /** Mirrors the whole widget for right-to-left UI. */
    private void applyDirection(RemoteViews views, QuickCaptureState s) {
        // On the root so the mirror covers header and chart together.
        // RemoteViews setInt("setLayoutDirection", ...) takes
        // View.LAYOUT_DIRECTION_RTL (1); LTR (0) explicitly clears a stale
        // mirror when the UI language flips back.
        views.setInt(R.id.widget_root, "setLayoutDirection", s.getRtl() ? 1 : 0);
        // The surface drawable is swapped with direction, since mirroring the layout does not
        // mirror the background.
        views.setInt(R.id.widget_root, "setBackgroundResource",
            s.getRtl() ? R.drawable.widget_surface_rtl : R.drawable.widget_surface_ltr);
    }

    // --- Week chart ---

    /** Height of the bar band in the week chart. */
    public static final float CHART_H_DP = 52f;
    public static final int CHART_GAP_DP = 16;
    public static final float BAR_MIN_DP = 3f;

    // One id per day slot.
    private static final int[] BAR_IDS = {
        R.id.bar_0, R.id.bar_1, R.id.bar_2, R.id.bar_3, R.id.bar_4, R.id.bar_5, R.id.bar_6,
    };
    private static final int[] SLOT_IDS = {
        R.id.bar_slot_0, R.id.bar_slot_1, R.id.bar_slot_2, R.id.bar_slot_3,
        R.id.bar_slot_4, R.id.bar_slot_5, R.id.bar_slot_6,
    };
    private static final int[] LABEL_IDS = {
        R.id.bar_label_0, R.id.bar_label_1, R.id.bar_label_2, R.id.bar_label_3,
        R.id.bar_label_4, R.id.bar_label_5, R.id.bar_label_6,
    };

    private void applyWeekChart(RemoteViews views, Context context, QuickCaptureState s) {
        String weekLabel = s.getWeekLabel();
        views.setTextViewText(R.id.week_title, weekLabel);
        String weekTotal = s.getWeekTotal();
        views.setTextViewText(R.id.week_figure, weekTotal);
        boolean hasActual = weekTotal.length() != 0;
        views.setViewVisibility(R.id.week_figure, hasActual ? android.view.View.VISIBLE : android.view.View.GONE);
        // The accessible summary includes the week figure only when shown.
        views.setContentDescription(R.id.week_chart,
            hasActual ? weekLabel + "، " + weekTotal : weekLabel);
        // API 31+ sets the bar height directly; older versions push the bar
        // down inside its slot with top padding.
        float density = context.getResources().getDisplayMetrics().density;
        // These casts truncate. At density 2.75, chartPx = 143 and minPx = 8.
        int chartPx = (int) (CHART_H_DP * density);
        int minPx = (int) (BAR_MIN_DP * density);
        for (int i = 0; i < 7; i++) {
            // Missing values draw at the minimum height, so all seven slots always render.
            Float value = i >= 0 && i < s.getBars().size() ? s.getBars().get(i) : null;
            float fraction = value != null ? value : 0f;
            float bounded = FloatClampHelper.clamp(fraction, 0f, 1f);
            // A todayIndex outside 0 to 6 highlights nothing.
            boolean isToday = i == s.getTodayIndex();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                WidgetRemoteViewsHelper.setBarHeight(views, BAR_IDS[i], Math.max(BAR_MIN_DP, bounded * CHART_H_DP));
                // The bar carries its own height here, so the slot offset is zeroed.
                views.setViewPadding(SLOT_IDS[i], 0, 0, 0, 0);
            } else {
                // For example, fraction 0.5 at 143 px gives a 72 px bar and 71 px of top padding.
                // The bar never goes below minPx.
                int barPx = Math.max(minPx, RoundingHelper.roundToInt(bounded * chartPx));
                views.setViewPadding(SLOT_IDS[i], 0, chartPx - barPx, 0, 0);
            }
            views.setInt(BAR_IDS[i], "setBackgroundResource",
                isToday ? R.drawable.widget_bar_active : R.drawable.widget_bar_rest);
            String dayLabel = i >= 0 && i < s.getLabels().size() ? s.getLabels().get(i) : null;
            if (dayLabel == null) {
                dayLabel = "";
            }
            views.setTextViewText(LABEL_IDS[i], dayLabel);
            views.setInt(LABEL_IDS[i], "setTextColor", isToday ? BRAND_BLUE_LIGHT : TEXT_SECONDARY);
        }
    }

    // --- Launch intents ---

    public static final String TAP_URI = "garraren://add?source=widget";
    public static final String REPORTS_URI = "garraren://reports?source=widget";

    private PendingIntent tapIntent(Context context, int appWidgetId, String deepLink, int slot) {
        Intent intent = new Intent(context, MainActivity.class);
        if (deepLink != null) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(deepLink));
        } else {
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        // NEW_TASK is needed to start an activity from a widget context. SINGLE_TOP reuses the
        // activity when it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Distinct request code per widget and per surface (the week-chart
        // tap is slot 1), so the intents don't overwrite each other.
        return PendingIntent.getActivity(context, appWidgetId * 2 + slot, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // --- Data pull ---

    private Long daysBetween(String from, String to) {
        try {
            return ChronoUnit.DAYS.between(LocalDate.parse(from), LocalDate.parse(to));
        } catch (Exception e) {
            return null;
        }
    }

    private QuickCaptureState read(SharedPreferences d) {
        // Day rollover: the data carries the date its today* fields were
        // written for. If that date is no longer today, the cached today
        // slice is stale: the zero-day snapshot replaces today's figure and
        // the week's buckets shift left by the days missed.
        String dataDay = readString(d, "qc_day");
        // A fixed locale keeps digits and calendar independent of device settings. The result then
        // stays comparable with the stored qc_day and parseable by LocalDate.parse.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // An empty qc_day never counts as live, so missing data always takes the rollover path.
        boolean liveToday = dataDay.length() != 0 && dataDay.equals(today);
        boolean present = d.getBoolean("qc_present", false);
        // With no stored value, right-to-left is the default.
        boolean rtl = d.getBoolean("qc_rtl", true);
        String label = readString(d, "qc_label");
        String unit = readString(d, "qc_unit");
        if (label.length() == 0) {
            label = "امروز";
        }
        String amount = readString(d, "qc_today");
        boolean isZero = d.getBoolean("qc_is_zero", false);
        String note = readString(d, "qc_compare");
        boolean compareGood = d.getBoolean("qc_compare_good", false);
        String weekTotal = readString(d, "qc_week_total");
        String chartTitle = readString(d, "qc_week_label");
        if (chartTitle.length() == 0) {
            chartTitle = "هفت روز اخیر";
        }
        boolean hasActual = d.getBoolean("qc_has_week", false);
        String todayIndexValue = readString(d, "qc_today_index");
        Integer parsed = IntegerStringParser.parseOrNull(todayIndexValue);
        // When the index is missing or not an integer, the last slot is today.
        int todayIndex = parsed != null ? parsed : 6;
        List<String> barParts = StringSplitHelper.split(readString(d, "qc_bars"), new char[]{','});
        List barValues = new ArrayList();
        for (String part : barParts) {
            String p = StringSplitHelper.trim(part);
            Float v;
            try {
                // Entries that are not numeric are dropped, not kept as gaps. A bad value
                // therefore pulls every later bar one slot earlier.
                v = NumericStringChecker.isNumeric(p) ? Float.parseFloat(p) : null;
            } catch (NumberFormatException unused) {
                v = null;
            }
            if (v != null) {
                barValues.add(v);
            }
        }
        List<String> labelParts = StringSplitHelper.split(readString(d, "qc_bar_labels"), new char[]{','});
        List barLabels = new ArrayList();
        for (String entry : labelParts) {
            // Only empty label entries are dropped. Labels are not trimmed, unlike bar values.
            if (entry.length() > 0) {
                barLabels.add(entry);
            }
        }
        List<String> nextLabelParts = StringSplitHelper.split(readString(d, "qc_bar_labels_next"), new char[]{','});
        List<String> nextLabels = new ArrayList<>();
        for (String entry : nextLabelParts) {
            if (entry.length() > 0) {
                nextLabels.add(entry);
            }
        }
        // From here the cached today figures are stale. qc_zero_today, if set, replaces the
        // amount. The amount is dimmed as zero, and the compare note and week total are blanked so
        // yesterday's figures are not shown as today's.
        if (!liveToday) {
            String zeroToday = readString(d, "qc_zero_today");
            if (zeroToday.length() != 0) {
                amount = zeroToday;
            }
            isZero = true;
            note = "";
            weekTotal = "";
            // Null when either date fails to parse. An empty qc_day always gives null. Negative
            // when the stored day is later than today. Both of those fall through to the last
            // branch below.
            Long daysMissed = daysBetween(dataDay, today);
            boolean caughtUp = daysMissed != null && daysMissed >= 7;
            boolean pastGap = daysMissed != null && daysMissed >= 1;
            if (caughtUp) {
                // The gap covers the whole week, so every bucket is outside the window. With no
                // week data, the widget shows its empty state. todayIndex keeps its stored value.
                barValues = EmptyListHolder.EMPTY;
                hasActual = false;
            } else if (pastGap && barValues.size() == 7 && barLabels.size() == 7 && nextLabels.size() == 6) {
                int gap = (int) daysMissed.longValue();
                List retained = NumberListOps.drop(gap, barValues);
                List trailingZeros = new ArrayList(gap);
                for (int i = 0; i < gap; i++) {
                    trailingZeros.add(0f);
                }
                List shifted = NumberListOps.concat(retained, trailingZeros);
                Iterator bars = shifted.iterator();
                Float largest = null;
                if (bars.hasNext()) {
                    float max = ((Number) bars.next()).floatValue();
                    while (bars.hasNext()) {
                        max = Math.max(max, ((Number) bars.next()).floatValue());
                    }
                    largest = max;
                }
                float peak = largest != null ? largest : 0.0f;
                if (peak > 0) {
                    List normalized = new ArrayList(shifted.size());
                    for (Object value : shifted) {
                        normalized.add(((Number) value).floatValue() / peak);
                    }
                    barValues = normalized;
                } else {
                    barValues = shifted;
                }
                barLabels = NumberListOps.concat(
                    NumberListOps.drop(gap, barLabels),
                    NumberListOps.take(gap, nextLabels));
                // The chart counts as having data only if some bucket kept after the shift is
                // above zero.
                hasActual = peak > 0;
                // After a shift, today is always the last of the seven slots.
                todayIndex = 6;
            } else {
                // -1 matches no slot from 0 to 6, so no bar or label is highlighted. Unparseable
                // dates, clock skew and any shape mismatch land here, with the bars left as
                // stored.
                todayIndex = -1;
            }
        }
        // This records whether the key exists at all, separately from its stored value.
        boolean hasPresent = d.contains("qc_present");
        String cta = readString(d, "qc_cta");
        if (cta.length() == 0) {
            cta = "افزودن";
        }
        String emptyTitle = readString(d, "qc_empty_title");
        if (emptyTitle.length() == 0) {
            emptyTitle = "هنوز خرجی ثبت نکردی";
        }
        String emptySub = readString(d, "qc_empty_sub");
        if (emptySub.length() == 0) {
            emptySub = "با یک تپ شروع کن";
        }
        String signInLine = readString(d, "qc_signin_line");
        if (signInLine.length() == 0) {
            signInLine = "برای دیدنِ خرجت، وارد شو";
        }
        String signInCta = readString(d, "qc_signin_cta");
        if (signInCta.length() == 0) {
            signInCta = "ورود";
        }
        return new QuickCaptureState(hasPresent, present, hasActual, isZero, rtl, label, amount, unit, note, compareGood, weekTotal, chartTitle, barValues, barLabels, todayIndex, cta, emptyTitle, emptySub, signInLine, signInCta);
    }

    /**
     * A missing key or a stored null both read as "", so callers can test length() without null
     * checks.
     */
    private static String readString(SharedPreferences d, String key) {
        String value = d.getString(key, "");
        return value == null ? "" : value;
    }
}
