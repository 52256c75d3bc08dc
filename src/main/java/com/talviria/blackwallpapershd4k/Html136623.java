/*
 * Shows a bundled HTML page or a configured URL in a WebView and decides where tapped links go.
 * onCreate configures the WebView, installs NavigationWebViewClient for page events, errors and
 * link routing and ChromeWebViewClient for storage quotas and geolocation prompts, then chooses
 * what to load. The clients share activity fields: currentUrl and loading change as pages start
 * and finish, resumed gates the error dialog, and refreshItem shows a spinner while a page loads.
 * A geolocation prompt stores a pending callback and origin, and onRequestPermissionsResult
 * completes it for request code 1. The lifecycle methods pause, resume, save and destroy the
 * WebView along with the activity.
 */
package com.talviria.blackwallpapershd4k;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Html136623 extends AndromoActivity {
    /**
     * Static helper shared by every instance; shouldShowAds asks it whether a named feature is
     * enabled for this activity.
     */
    private static AndromoActivity.ActivityHelper featureChecker = new AndromoActivity.ActivityHelper();

    /**
     * Both location permissions are requested together with request code 1, and
     * onRequestPermissionsResult counts the request as granted only when every entry in the result
     * is granted.
     */
    private static String[] locationPermissions = new String[] {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Resolved once in onCreate through ThemeResolver; the -1 check stops a second resolve if
     * onCreate runs again on the same instance.
     */
    int sessionId = -1;
    WebView webView;
    MenuItem refreshItem;
    /**
     * Last URL other than about:blank whose load started; refresh, Retry and the error check all
     * read it.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; handleErrorPage builds its dialog only while this is
     * true.
     */
    private boolean resumed;
    private int pendingId = -1;
    /**
     * When true, handleUrl keeps web links in the WebView and opens other links outside, and sms
     * or smsto links skip their own branch and take that path instead.
     */
    private boolean openExternally = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it so a menu
     * built during a load still shows the spinner.
     */
    private boolean loading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and the permission flow in
     * ChromeWebViewClient; while it is false every prompt is answered with a denial.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives built-in zoom, zoom support, overview mode and wide viewport together in
     * onCreate.
     */
    private boolean zoomEnabled = true;

    /**
     * Set together with pendingGeoOrigin while a permission request or rationale dialog is open,
     * and cleared together once onRequestPermissionsResult answers the page.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Calls a public no-argument WebView method by name through reflection so onPause and onResume
     * can forward to the WebView. When webView is null, for instance after the render process is
     * gone, or the method is missing or throws, nothing happens.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException ex) {
                // Eat it
            } catch (IllegalAccessException ex) {
                // Eat it
            } catch (InvocationTargetException ex) {
                // Eat it
            }
        }
    }
    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "HTML Archive";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Html136623_activity_title);
    }

    /**
     * Ads show only when the helper reports the feature named "none" as enabled for this activity.
     */
    protected final boolean shouldShowAds() {
        return featureChecker.isEnabled(this, "none");
    }

    protected final void setContentLayout() {
        setContentView(R.layout.webview_main);
    }

    public final void loadAds() {
        super.loadAds();
    }

    /**
     * Swaps the refresh item's view for an indeterminate progress layout; onPageFinished restores
     * the plain icon by setting a null action view. Before the menu exists this does nothing, and
     * onCreateOptionsMenu catches up through the loading flag.
     */
    protected final void updateRefreshIcon() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.setActionView(refreshItem, R.layout.actionbar_indeterminate_progress);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (sessionId == -1) {
            sessionId = ThemeResolver.resolve(this);
        }

        setActivityTitle(R.string.Html136623_activity_title);

        // CookieSyncManager is created here because onResume, onPause and onPageFinished call
        // getInstance on it.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);
        // Both clients are installed before any load so the first page's events reach them.
        webView.setWebChromeClient(new ChromeWebViewClient());

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new NavigationWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web databases are stored under the app's private databases directory, built from the
        // package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // Mixed content mode and third-party cookie acceptance exist only from Lollipop on, so
        // older releases skip both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom follows zoomEnabled, but the on-screen zoom buttons stay hidden in every
        // case.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download is handed to any app that can view the URL with its MIME type; if none
        // exists, the ActivityNotFoundException falls back to opening the URL in a browser.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    IntentUtils.openInBrowser(webView.getContext(), url);
                }
            }
        });

        String page = "";
        Intent intent = getIntent();
        if (intent != null) {
            page = intent.getStringExtra("com.talviria.blackwallpapershd4k.NAVIGATION_PAGE");
        }

        if (page != null && !page.equals("")) {
            String url = "file:///android_asset/Html136623" + page;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html136623_webview_content));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // The item is kept so the page callbacks can swap its view, and if a load is already under
        // way the spinner is set at once.
        refreshItem = menu.findItem(R.id.refresh);

        if (loading) {
            updateRefreshIcon();
        }

        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onRenderProcessGone has already destroyed the
        // WebView and cleared the field.
        if (webView != null) {
            webView.destroy();
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back steps through the WebView history first; the activity handles the key only when
        // there is no history or no WebView.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.refresh:

                if (webView != null) {
                    // After an error the WebView shows about:blank, so reload() would only reload
                    // the blank page. Loading currentUrl retries the real page. reload() runs only
                    // before any page has started.
                    if (currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    } else {
                        webView.reload();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        // Cookie syncing stops while paused and starts again in onResume.
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 1 is the location request made in ChromeWebViewClient; if no callback
            // is pending, the result goes to the superclass.
            case 1:
                if (pendingGeoCallback != null && pendingGeoOrigin != null) {
                    // Starts true only if results exist, and any denial turns it false, so
                    // [GRANTED, DENIED] gives false and an empty array from a cancelled request
                    // also gives false.
                    boolean permissionGranted = grantResults.length > 0;
                    for (int i : grantResults) {
                        if (i != PackageManager.PERMISSION_GRANTED) {
                            permissionGranted = false;
                            break;
                        }
                    }
                    pendingGeoCallback.invoke(pendingGeoOrigin, permissionGranted, false);
                    // Clearing both fields after the answer keeps a later result from reusing a
                    // callback that has already been invoked.
                    pendingGeoCallback = null;
                    pendingGeoOrigin = null;
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        // Resumes cookie syncing that onPause stopped, then marks the activity resumed so error
        // dialogs may appear again.
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Writes the WebView's back/forward state into the bundle that onCreate passes to
            // restoreState when no page extra is given.
            webView.saveState(outState);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }


    /**
     * Tracks each page load to keep currentUrl, the loading flag and the refresh icon current,
     * turns main-page errors into a blank page plus a retry dialog, and routes URLs through
     * handleUrl. lastUrl holds the most recent URL that handleUrl or an intent helper dealt with,
     * and an about:blank navigation is sent back to it.
     */
    final class NavigationWebViewClient extends WebViewClient {
        /**
         * Read only when a navigation to about:blank is redirected; every branch of handleUrl that
         * records a URL writes it here.
         */
        String lastUrl = "";

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Marks the load finished, restores the plain refresh icon and flushes cookies to
            // storage.
            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.setActionView(refreshItem, (android.view.View) null);
            }
            CookieSyncManager.getInstance().sync();

            // If the URL has been cleared, we need to clear the history too.
            if (url.equals("about:blank")) {
                // The blank page shown after an error ends with its back history cleared, so Back
                // leaves the activity instead of stepping back into the blank or failed page.
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Don't update currentUrl on an unloaded "about:blank" page.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            updateRefreshIcon();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Both onReceivedError overloads pass the failing URL to handleErrorPage, which reacts
            // only when that URL equals currentUrl.
            handleErrorPage(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            handleErrorPage(view, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // A WebView whose renderer is gone cannot be used again, so it is destroyed and the
            // field nulled; the other members check webView for null before using it. Returning
            // true reports that the app has handled the loss.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }

            return true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // handleUrl decides alone; true stops the WebView from loading the URI and false lets
            // it load.
            return handleUrl(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is recorded in lastUrl and blocked instead of being parsed.
            if (url != null && !url.equals("")) {
                return handleUrl(view, Uri.parse(url));
            }
            lastUrl = url;
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        private void handleErrorPage(final WebView view, String url) {
            // currentUrl holds the last started non-blank page, so only errors for that page react
            // here and errors for its subresources are ignored. Loading about:blank hides the
            // WebView's error page but leaves currentUrl unchanged, because onPageStarted skips
            // about:blank, so Retry and refresh can reload it.
            if (currentUrl != null && currentUrl.equals(url)) {
                view.loadUrl("about:blank");

                // The dialog is shown only while the activity is resumed and not finishing, so it
                // is never attached to an activity that is leaving the screen.
                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html136623.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Retry reloads currentUrl, which still names the failed page;
                                    // Cancel only closes the dialog and leaves the blank page.
                                    if (currentUrl != null) {
                                        view.loadUrl(currentUrl);
                                    }
                                }
                            });
                    builder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    android.support.v7.app.AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        }

        /**
         * Branches are tested in order and the first match wins; true means the URI was consumed,
         * false lets the WebView load it. For example, a tel URI is handed to the dialer built
         * from its scheme-specific part, while mailto, geo, market and vnd.youtube open
         * ACTION_VIEW with the built URI, each with its own toast when no app can take it.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String urlString = uri.toString();

            // URIs matched by the first UriUtils check go to IntentUtils.tryOpen; a failure shows
            // a toast with the display name, and the WebView is blocked either way.
            if (UriUtils.isAndromoUri(uri)) {
                // Try to handle the intent.
                if (!IntentUtils.tryOpen(Html136623.this, uri)) {
                    Toast.makeText(Html136623.this.getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.getDisplayName(uri)),
                            Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_DIAL,
                        IntentBuilder.build(UriUtils.getSchemeSpecificPart(uri), 5432),
                        R.string.dialer_not_available);
                return true;
            } else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                startExternalIntent(IntentBuilder.build(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW,
                        IntentBuilder.build(uri, 5418),
                        R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW,
                        IntentBuilder.build(uri, 5418),
                        R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW,
                        IntentBuilder.build(uri, 5432),
                        R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW,
                        IntentBuilder.build(uri, 5383),
                        R.string.no_app_found_to_open_url);
                return true;
            } else if (openExternally) {
                // Web links stay in the WebView; other links are unwrapped and opened outside.
                Uri externalUri = null;
                String externalUrl = null;
                try {
                    if (UriUtils.isHttpUri(uri)) {
                        lastUrl = urlString;
                        return false;
                    }
                    externalUri = IntentBuilder.build(uri);
                    externalUrl = externalUri.toString();
                    try {
                        IntentUtils.openInBrowser(view.getContext(), externalUrl);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(),
                                R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = externalUrl;
                    return true;
                } catch (Exception ex) {
                    if (UriUtils.isHttpUri(uri)) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.getDisplayName(uri))), Toast.LENGTH_SHORT).show();
                    } else if (externalUri != null) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriUtils.getDisplayName(externalUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = externalUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriUtils.getDisplayName(uri)), Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = urlString;
                    return true;
                }
            } else if ("file:///android_asset/webkit/".equals(urlString)) {
                // Let the WebView load its own asset base URL.
                return false;
            } else if ("about:blank".equalsIgnoreCase(urlString)) {
                // Go back to the last URL instead of loading "about:blank".
                Uri urlToRestore = Uri.parse(lastUrl);
                // Parses lastUrl again; if its scheme is one that an earlier branch handles,
                // handleUrl dispatches it once more, so after a mailto link an about:blank
                // navigation reopens the email intent instead of loading in the page.
                String lastScheme = (urlToRestore != null) ? urlToRestore.getScheme() : "";

                boolean restoredHandled = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) ||
                        "sms".equals(lastScheme) || "smsto".equals(lastScheme);

                if (restoredHandled) {
                    handleUrl(view, urlToRestore);
                } else {
                    // Restore the last URL using "loadUrl()".
                    view.loadUrl(lastUrl);
                }

                // Return "true" to prevent the WebView from loading "about:blank".
                return true;
            } else {
                // Any other URI is recorded and loaded in the WebView.
                lastUrl = urlString;
                return false;
            }
        }

        /**
         * lastUrl is recorded before the attempt, so it changes even when no app can handle the
         * intent; a msgId of 0 suppresses the toast.
         */
        private boolean startIntentWithFallback(String intentAction, Uri uri, int msgId) {

            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(intentAction, uri);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                if (msgId != 0) {
                    Toast.makeText(getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Same pattern as startIntentWithFallback, but IntentUtils.createIntent builds the intent
         * from the URI and scheme, and a failure always shows the generic no-app toast.
         */
        private boolean startExternalIntent(Uri uri, String scheme) {

            lastUrl = uri.toString();
            try {
                Intent intent = IntentUtils.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    /**
     * Answers storage quota requests and geolocation prompts; prompts that need a runtime
     * permission are finished later by onRequestPermissionsResult or the rationale dialog.
     */
    final class ChromeWebViewClient extends WebChromeClient {
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Each quota request is granted twice the estimated size, so an estimate of 5 MB
            // becomes a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // When both location permissions are already held, the page gets access at once
                // with retain false, so the WebView does not remember the grant for the origin.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html136623.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && android.support.v4.content.ContextCompat.checkSelfPermission(Html136623.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Permission already granted; invoke callback now.
                    callback.invoke(origin, true, false);
                    return;
                }

                // Save the callback and origin for later.
                pendingGeoCallback = callback;
                pendingGeoOrigin = origin;

                // Should we show a request permission rationale?
                if (ActivityCompat.shouldShowRequestPermissionRationale(Html136623.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(Html136623.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // Display the rationale and wait for user acceptance before requesting permissions again.
                    final String message = getString(R.string.location_permission_request);
                    // Grant starts the same permission request as the no-rationale path, while
                    // Deny answers the page with a denial straight away.
                    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html136623.this, locationPermissions, 1);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    break;
                            }
                        }
                    };
                    // Dismissing the rationale dialog without a button also answers the page with
                    // a denial.
                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                        }
                    };
                    new android.support.v7.app.AlertDialog.Builder(Html136623.this)
                            .setMessage(message)
                            .setPositiveButton(R.string.button_grant, dialogListener)
                            .setNegativeButton(R.string.button_deny, dialogListener)
                            .setOnCancelListener(cancelListener)
                            .create()
                            .show();
                } else {
                    // No rationale needed; request the location permissions directly.
                    ActivityCompat.requestPermissions(Html136623.this, locationPermissions, 1);
                }
            } else {
                // Geolocation not enabled.
                callback.invoke(origin, false, false);
            }
        }

    }
}
