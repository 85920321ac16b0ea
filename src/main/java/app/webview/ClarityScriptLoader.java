/*
 * Loads a bundled JavaScript asset and injects it into a WebView together with configuration
 * arguments. loadScript reads the asset once as UTF-8 and keeps the text in cachedScript, so later
 * calls skip the asset read. injectScript serializes the config entries and selectors to JSON,
 * optionally drops the "body" selector, and posts a ScriptTask to the WebView's thread. If loading
 * fails, it reports the error and invokes the host callback instead. STATE_BY_CODE is built from
 * five pairs of codes 0 to 4 with their injection statuses.
 */
package app.webview;

import app.webview.channel.WebViewInjectionConfig;
import app.webview.channel.InjectionStatus;

import app.handlers.ScriptTask;
import app.helpers.RoundingHelper;

import app.core.InjectionStateHolder;

import app.collections.ArrayListFactory;

import app.text.CharsetConstants;

import android.content.Context;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.runtime.KotlinIntrinsics;

public final class ClarityScriptLoader {
    // Maps numeric state codes to injection states.
    public static final Object STATE_BY_CODE;
    /**
     * Null until the first successful loadScript; the field is not locked, so concurrent first
     * calls may each read the asset, and the last write is kept.
     */
    public String cachedScript;
    public final Context context;

    public ClarityScriptLoader(Context context) {
        this.context = context;
    }

    static {
        InjectionStateHolder[] injectionStateHolders = new InjectionStateHolder[5];
        injectionStateHolders[0] = new InjectionStateHolder(0, InjectionStatus.UNDEFINED);
        injectionStateHolders[1] = new InjectionStateHolder(1, InjectionStatus.INACTIVE);
        injectionStateHolders[2] = new InjectionStateHolder(2, InjectionStatus.WAITING_CHANNEL);
        injectionStateHolders[3] = new InjectionStateHolder(3, InjectionStatus.ACTIVE);
        injectionStateHolders[4] = new InjectionStateHolder(4, InjectionStatus.SKIPPED);
        STATE_BY_CODE = ArrayListFactory.mapOfPairs(injectionStateHolders);
    }

    public final String loadScript() throws IOException {
        String str = this.cachedScript;
        if (str != null) {
            return str;
        }
        // The path is relative to the app's assets folder; a missing asset throws IOException
        // here, which injectScript turns into an error callback.
        InputStream open = this.context.getAssets().open("microsoft_clarity/clarity.js");
        KotlinIntrinsics.checkExpressionNotNull("open(...)", open);
        InputStreamReader inputStreamReader = new InputStreamReader(open, CharsetConstants.UTF_8);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
        String stringWriter2;
        try {
            StringWriter stringWriter = new StringWriter();
            char[] cArr = new char[8192];
            int read = bufferedReader.read(cArr);
            // read returns -1 at end of stream, so the loop copies chunks of up to 8192 chars
            // until then.
            while (read >= 0) {
                stringWriter.write(cArr, 0, read);
                read = bufferedReader.read(cArr);
            }
            stringWriter2 = stringWriter.toString();
            KotlinIntrinsics.checkExpressionNotNull("toString(...)", stringWriter2);
        } catch (Throwable th) {
            // On failure the reader is passed to closeFinally together with the throwable, which
            // is then rethrown.
            RoundingHelper.closeFinally(bufferedReader, th);
            throw th;
        }
        bufferedReader.close();
        this.cachedScript = stringWriter2;
        return stringWriter2;
    }

    /**
     * The int i is written twice, as the first two arguments of the call string. Example: i=7,
     * entries ["a"], selectors ["body","div"], excludeBody=true gives
     * 7,7,"[\"a\"]","[\"div\"]",false.
     */
    public final void injectScript(WebView webView, int i, WebViewInjectionConfig webViewInjectionConfig, boolean excludeBody, ErrorCallback errorCallback, WebViewManagerHost webViewManagerHost) {
        KotlinIntrinsics.checkParameterNotNull("config", webViewInjectionConfig);
        String loadScript;
        try {
            loadScript = loadScript();
        } catch (Throwable th) {
            errorCallback.invoke("loadClarityJs", th);
            // The host callback runs on failure too, so the host is notified whether or not the
            // script loads.
            webViewManagerHost.invoke();
            return;
        }
        List<String> list = webViewInjectionConfig.entries;
        List<String> list2 = webViewInjectionConfig.selectors;
        String jSONArray = new JSONArray(list).toString();
        KotlinIntrinsics.checkExpressionNotNull("toString(...)", jSONArray);
        // Filtering builds a new list, leaving the config's selectors list unchanged.
        if (excludeBody) {
            ArrayList arrayList = new ArrayList();
            for (Object next : list2) {
                if (!KotlinIntrinsics.areEqual((String) next, "body")) {
                    arrayList.add(next);
                }
            }
            list2 = arrayList;
        }
        String jSONArray2 = new JSONArray(list2).toString();
        KotlinIntrinsics.checkExpressionNotNull("toString(...)", jSONArray2);
        // JSONObject.quote turns each JSON array text into a quoted string literal so it can sit
        // inside the argument list; the last argument is true only when body is kept.
        webView.post(new ScriptTask(webView, loadScript, i + "," + i + "," + JSONObject.quote(jSONArray) + "," + JSONObject.quote(jSONArray2) + "," + !excludeBody, webViewManagerHost, 2));
    }
}
