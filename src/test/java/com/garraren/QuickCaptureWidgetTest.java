package com.garraren;

import static android.appwidget.AppWidgetManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.handlers.WorkManagerInstance;
import es.antonborri.home_widget.HomeWidgetPlugin;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QuickCaptureWidgetTest {
    final Application app = RuntimeEnvironment.getApplication();
    final AppWidgetManager mgr = AppWidgetManager.getInstance(app);
    final ShadowLooper main = shadowOf(Looper.getMainLooper());

    /** Writes the widget data (key, value, ...), then places a widget. */
    int place(Object... kv) {
        var e = HomeWidgetPlugin.Companion.getData(app).edit().clear();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Boolean) e.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
            else e.putString((String) kv[i], (String) kv[i + 1]);
        }
        e.commit();
        return shadowOf(mgr).createWidget(QuickCaptureWidgetProvider.class, R.layout.widget_prompt);
    }

    static String ago(int days) {
        return LocalDate.now().minusDays(days).toString();
    }

    /** Signed in with a week of spending, written for the given day. */
    int week(String day, String bars) {
        return place("qc_present", true, "qc_has_week", true, "qc_day", day,
            "qc_today", "1234567890", "qc_unit", "T", "qc_week_label", "W", "qc_week_total", "80", "qc_rtl", false,
            "qc_bars", bars, "qc_bar_labels", "a,b,c,d,e,f,g,", "qc_bar_labels_next", "h,i,j,k,l,m",
            "qc_today_index", "2", "qc_zero_today", "0");
    }

    /** What the launcher shows at this width, from the views the provider last sent. */
    View at(int id, float width) {
        Object info = ((Map<?, ?>) ReflectionHelpers.getField(shadowOf(mgr), "widgetInfos")).get(id);
        return ReflectionHelpers.<RemoteViews>getField(info, "lastRemoteViews").apply(app, new FrameLayout(app), null, new SizeF(width, 110));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    Intent tap(View v) {
        v.performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The day labels, the highlighted one in brackets, and each bar's height. */
    static String chart(View v) {
        ViewGroup labels = (ViewGroup) v.findViewById(R.id.bar_label_0).getParent();
        ViewGroup slots = (ViewGroup) v.findViewById(R.id.bar_slot_0).getParent();
        String s = "";
        for (int i = 0; i < 7; i++) {
            TextView label = (TextView) labels.getChildAt(i);
            s += (label.getCurrentTextColor() == 0xFF86B5F2 ? "[" + label.getText() + "]" : "" + label.getText())
                + ((ViewGroup) slots.getChildAt(i)).getChildAt(0).getLayoutParams().height + " ";
        }
        return s;
    }

    void dueAtMidnight() {
        ZonedDateTime now = ZonedDateTime.now();
        long left = Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay(now.getZone())).toMillis();
        assertEquals(left, main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis(), 60000);
    }

    /** Waits for the work queue, then runs what it posted to the main thread. */
    void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ((Executor) WorkManagerInstance.getInstance(app).taskExecutor.o).execute(done::countDown);
        done.await();
        main.idle();
    }

    @Test
    public void rendersEachStateFromTheWidgetData() {
        // No data: the first-run prompt, right-to-left by default; its tap adds.
        View v = at(place(), 110);
        assertEquals("افزودن", text(v, R.id.prompt_cta));
        assertEquals(View.LAYOUT_DIRECTION_RTL, v.getRawLayoutDirection());
        assertEquals("garraren://add?source=widget", tap(v).getDataString());
        // Signed out: the sign-in prompt opens the launcher entry.
        v = at(place("qc_present", false), 110);
        assertEquals("ورود", text(v, R.id.prompt_cta));
        assertEquals(Intent.ACTION_MAIN, tap(v).getAction());
        // Signed in, nothing spent.
        assertEquals("E", text(at(place("qc_present", true, "qc_empty_title", "E"), 110), R.id.empty_title));
        // Compact: amount, unit and week line, left-to-right as the data asks.
        int id = week(ago(0), ".5,1,0,0,0,0,.25");
        v = at(id, 110);
        assertEquals("1234567890 T W · 80",
            text(v, R.id.amount) + " " + text(v, R.id.unit) + " " + text(v, R.id.week_total));
        assertEquals(View.LAYOUT_DIRECTION_LTR, v.getRawLayoutDirection());
        // Wide: the week chart with today (index 2) highlighted; the chart's tap opens the reports.
        v = at(id, 250);
        assertEquals("a26 b52 [c]3 d3 e3 f3 g13 ", chart(v));
        assertEquals("garraren://reports?source=widget", tap(v.findViewById(R.id.week_chart)).getDataString());
    }

    @Test
    public void missedDaysShiftTheWeekLeft() {
        View v = at(week(ago(2), "1,.5,.25,.25,0,0,.125"), 250);
        // Two days on: c..g, then the next days h, i; rescaled to the new peak; today last.
        assertEquals("c52 d52 e3 f3 g26 h3 [i]3 ", chart(v));
        // Yesterday's figures give way to the zero-day text.
        assertEquals("0", text(v, R.id.amount));
        assertEquals("", text(v, R.id.week_figure));
    }

    @Test
    public void rolloverBranches() {
        // Six days keep one bar and take all six next labels.
        assertEquals("g52 h3 i3 j3 k3 l3 [m]3 ", chart(at(week(ago(6), "0,0,0,0,0,0,1"), 250)));
        // Seven days clear the chart, as does a shift that keeps nothing above zero: the empty state.
        assertNotNull(at(week(ago(7), "1,1,1,1,1,1,1"), 250).findViewById(R.id.empty_title));
        assertNotNull(at(week(ago(1), "1,0,0,0,0,0,0"), 250).findViewById(R.id.empty_title));
        // A bad date highlights no day and keeps the bars.
        assertEquals("a26 b52 c3 d3 e3 f3 g13 ", chart(at(week("x", ".5,1,0,0,0,0,.25"), 250)));
    }

    @Test
    public void resizingRebuildsTheWidget() {
        int id = week(ago(0), "1,1,1,1,1,1,1");
        assertEquals(19.4f, ((TextView) at(id, 110).findViewById(R.id.amount)).getTextSize(), 0.1);
        Bundle wider = new Bundle();
        wider.putInt(OPTION_APPWIDGET_MIN_WIDTH, 300);
        mgr.updateAppWidgetOptions(id, wider);
        assertEquals(25f, ((TextView) at(id, 110).findViewById(R.id.amount)).getTextSize(), 0.1);
    }

    @Test
    public void midnightRefreshFollowsThePlacedWidgets() throws Exception {
        QuickCaptureWidgetProvider p = new QuickCaptureWidgetProvider();
        p.onReceive(app, new Intent(ACTION_APPWIDGET_ENABLED));
        dueAtMidnight();
        // With no widget placed, a run only schedules the next one.
        main.runToNextTask();
        drain();
        dueAtMidnight();
        int[] ids = shadowOf(mgr).createWidgets(QuickCaptureWidgetProvider.class, R.layout.widget_prompt, 2);
        HomeWidgetPlugin.Companion.getData(app).edit().putBoolean("qc_present", false).commit();
        main.runToNextTask();
        drain();
        for (int id : ids) assertEquals("ورود", text(at(id, 110), R.id.prompt_cta));
        dueAtMidnight();
        // Disabling the last widget cancels the run; an update schedules it again.
        p.onReceive(app, new Intent(ACTION_APPWIDGET_DISABLED));
        drain();
        assertEquals(Duration.ZERO, main.getNextScheduledTaskTime());
        p.onReceive(app, new Intent(ACTION_APPWIDGET_UPDATE).putExtra(EXTRA_APPWIDGET_IDS, ids));
        dueAtMidnight();
    }
}
