/*
 * Hosts a WebView that shows either a bundled asset page named by an intent extra, a restored
 * session, or a configured start URL, and sends non-web links to other apps through intents.
 * ChromeClient answers storage-quota and geolocation prompts. A geolocation request that needs
 * Android permission is held in pendingGeoCallback and pendingGeoOrigin until a dialog button or
 * onRequestPermissionsResult answers it. ViewClient routes each navigation through handleUrl and
 * records lastUrl so a later about:blank load can be turned back into the previous target. It also
 * tracks currentUrl for refresh and retry, and blanks the page with a retry dialog on load errors.
 * Lifecycle methods forward pause and resume to the WebView by reflection, start and stop cookie
 * syncing, and save the WebView state.
 */
package com.talviria.blackwallpapershd4k;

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

public class Html145472 extends AndromoActivity {
    /**
     * The two location permissions requested together with request code 1;
     * onRequestPermissionsResult only handles that code.
     */
    private static String[] locationPermissions;
    private static AndromoActivity.ActivityHelper sharedHelper;
    private int unusedCode = -1;
    WebView webView;
    MenuItem refreshItem;
    /**
     * When true, handleUrl skips its sms branch and sends every remaining non-http URI to the
     * browser path; nothing in this class sets it to true.
     */
    private boolean externalSchemeHandling = false;
    /**
     * Set in onPageStarted and cleared in onPageFinished; onCreateOptionsMenu reads it so a menu
     * built mid-load still shows the progress view.
     */
    private boolean loading = false;
    /**
     * Last non-blank URL whose load started; refresh, retry and showErrorDialog use it, and it
     * survives an error page because onPageStarted skips about:blank.
     */
    private String currentUrl;
    /**
     * While false, geolocation prompts are denied at once and onCreate leaves geolocation off in
     * the WebView settings.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the five zoom and viewport settings applied in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * -1 marks an unresolved theme; onCreate resolves it only in that case.
     */
    int themeId = -1;
    /**
     * Together with pendingGeoOrigin, keeps one WebView geolocation request open across the
     * asynchronous permission flow; a second prompt before an answer overwrites both.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    /**
     * True between onResume and onPause; showErrorDialog checks it so no dialog is built while the
     * activity is not in the foreground.
     */
    private boolean resumed;

    // Calls a no-argument WebView method reflectively, ignoring it when unavailable.
    private void invokeWebViewMethod(String methodName) {
        // webView is null after onRenderProcessGone has destroyed it.
        if (webView == null) {
            return;
        }
        // An exception thrown by the WebView method itself is wrapped in InvocationTargetException
        // and swallowed as well, so the lifecycle call just has no effect.
        try {
            WebView.class.getMethod(methodName).invoke(webView);
        } catch (NoSuchMethodException ignored) {
        } catch (IllegalAccessException ignored) {
        } catch (InvocationTargetException ignored) {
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
        return getString(R.string.Html145472_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return sharedHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.webview_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
    }

    /**
     * Swaps the refresh item for an indeterminate progress view; onPageFinished clears the action
     * view to bring the icon back. The null check covers loads that start before the options menu
     * exists.
     */
    protected final void refreshMenuItem() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.setActionView(refreshItem, R.layout.actionbar_indeterminate_progress);
        }
    }

    final class ChromeClient extends WebChromeClient {
        private ChromeClient() {
        }

        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimate whatever the requested or total quota: an estimate of 5 MB
            // gives a 10 MB quota.
            quotaUpdater.updateQuota(2 * estimatedDatabaseSize);
        }

        public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
            if (!geolocationEnabled) {
                // The final false means the decision is not remembered, so the next prompt for
                // this origin asks again.
                callback.invoke(origin, false, false);
                return;
            }
            int fineLocation = android.support.v4.content.ContextCompat.checkSelfPermission(Html145472.this, "android.permission.ACCESS_FINE_LOCATION");
            int coarseLocation = android.support.v4.content.ContextCompat.checkSelfPermission(Html145472.this, "android.permission.ACCESS_COARSE_LOCATION");
            // Both fine and coarse location must already be granted before the origin is allowed
            // without asking.
            if (fineLocation == PackageManager.PERMISSION_GRANTED && coarseLocation == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
                return;
            }
            // Stored before asking because the answer arrives later, from the dialog listeners or
            // onRequestPermissionsResult.
            pendingGeoCallback = callback;
            pendingGeoOrigin = origin;
            // A rationale dialog is shown first when the system says the user has already declined
            // once.
            if (ActivityCompat.shouldShowRequestPermissionRationale(Html145472.this, "android.permission.ACCESS_FINE_LOCATION")
                    || ActivityCompat.shouldShowRequestPermissionRationale(Html145472.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                String message = getString(R.string.location_permission_request);
                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                // Deny and cancel answer the WebView directly; the pending fields
                                // keep their values afterwards.
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                // Granting only starts the system request; the WebView is answered
                                // in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(Html145472.this, locationPermissions, 1);
                                break;
                            default:
                                break;
                        }
                    }
                };
                DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(Html145472.this).setMessage(message).setPositiveButton(R.string.button_grant, listener).setNegativeButton(R.string.button_deny, listener).setOnCancelListener(cancel).create().show();
            } else {
                ActivityCompat.requestPermissions(Html145472.this, locationPermissions, 1);
            }
        }
    }

    final class ViewClient extends WebViewClient {
        /**
         * Latest navigation target seen by handleUrl or an intent launch, starting empty; the
         * about:blank branch replays it.
         */
        String lastUrl = "";

        private ViewClient() {
        }

        private void showErrorDialog(final WebView view, String failingUrl) {
            if (currentUrl == null || !currentUrl.equals(failingUrl)) return;
            String title = "No Internet connection";
            String message = "Please check your connection and try again.";
            view.loadUrl("about:blank");
            if (!resumed || Html145472.this.isFinishing()) return;
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html145472.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (currentUrl != null) {
                        // currentUrl still names the failed page, so Retry reloads it rather than
                        // about:blank.
                        view.loadUrl(currentUrl);
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        /**
         * Returns true when this class dealt with the URI so the WebView must not load it, false
         * to let the WebView load it. The checks run in order: app-specific URIs, then fixed
         * schemes, then the external-handling branch, the asset root, about:blank, and finally
         * ordinary loads.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();

            if (UriUtils.isAndromoUri(uri)) {
                if (!IntentUtils.tryOpen(Html145472.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.getDisplayName(uri)}), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // Dials the scheme-specific part, e.g. "123" from "tel:123".
                startActionIntent("android.intent.action.DIAL", IntentBuilder.build(UriUtils.getSchemeSpecificPart(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!externalSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                startExternalIntent(IntentBuilder.build(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                startActionIntent("android.intent.action.VIEW", IntentBuilder.build(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                startActionIntent("android.intent.action.VIEW", IntentBuilder.build(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                startActionIntent("android.intent.action.VIEW", IntentBuilder.build(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                startActionIntent("android.intent.action.VIEW", IntentBuilder.build(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (externalSchemeHandling) {
                String uriString = null;
                Uri targetUri = null;
                try {
                    if (UriUtils.isHttpUri(uri)) {
                        lastUrl = url;
                        return false;
                    } else {
                        targetUri = IntentBuilder.build(uri);
                        uriString = targetUri.toString();
                        try {
                            IntentUtils.openInBrowser(view.getContext(), uriString);
                        } catch (ActivityNotFoundException notFound) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = uriString;
                        return true;
                    }
                } catch (Exception ignored) {
                }
                // Reached only when the try block threw; a non-null targetUri means the rebuild
                // succeeded and the failure came later, so its display name is shown.
                if (UriUtils.isHttpUri(uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.formatForDisplay(UriUtils.getDisplayName(uri))}), Toast.LENGTH_SHORT).show();
                    lastUrl = url;
                    return true;
                } else if (targetUri != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.getDisplayName(targetUri)}), Toast.LENGTH_SHORT).show();
                    lastUrl = uriString;
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.getDisplayName(uri)}), Toast.LENGTH_SHORT).show();
                    lastUrl = url;
                    return true;
                }
            } else if ("file:///android_asset/webkit/".equals(url)) {
                // The asset root loads inside the WebView without touching lastUrl.
                return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
                // A page-requested about:blank is replaced by lastUrl. If lastUrl has an app
                // scheme it is dispatched through handleUrl again instead of loaded, e.g. lastUrl
                // "mailto:x@y" relaunches the mail intent.
                uri = Uri.parse(lastUrl);
                boolean isAppUrl = false;
                if (uri != null) {
                    scheme = uri.getScheme();
                    if ("andromo".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme)) {
                        isAppUrl = true;
                    }
                }

                if (!isAppUrl) {
                    view.loadUrl(lastUrl);
                    return true;
                } else {
                    handleUrl(view, uri);
                    return true;
                }
            } else {
                // Ordinary URLs are recorded and left to the WebView.
                lastUrl = url;
                return false;
            }
        }

        /**
         * lastUrl is set before the launch, so even a failed launch is what about:blank replays.
         * An errorMessageId of 0 suppresses the toast. handleUrl ignores the return value and
         * returns true either way.
         */
        private boolean startActionIntent(String action, Uri uri, int errorMessageId) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorMessageId != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Same as startActionIntent but builds the intent from the scheme and uses a fixed error
         * toast.
         */
        private boolean startExternalIntent(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = IntentUtils.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        public void onLoadResource(WebView view, String url) {
        }

        /**
         * Restores the refresh icon and flushes cookies. History is cleared after a blank page, so
         * canGoBack is false and the back key in onKeyDown leaves the activity instead of stepping
         * back.
         */
        public void onPageFinished(WebView view, String url) {
            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.setActionView(refreshItem, (android.view.View) null);
            }
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so currentUrl keeps the failed page for retry and refresh.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            refreshMenuItem();
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showErrorDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            showErrorDialog(view, request.getUrl().toString());
        }

        /**
         * Returning true reports the crash as handled; the destroyed view is nulled, and later
         * code checks webView for null before use.
         */
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed without loading.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            return handleUrl(view, Uri.parse(url));
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        if (this.themeId == -1) {
            this.themeId = ThemeResolver.resolve(this);
        }
        setActivityTitle(R.string.Html145472_activity_title);
        // Must precede onResume and onPageFinished, which both call getInstance.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new ViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web SQL databases are kept under the app's private data directory.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content compatibility mode and third-party cookies apply only on Lollipop and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // Display zoom controls stay hidden even when pinch zoom is enabled.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Downloads are offered to an app that can view the MIME type. If none exists, the URL is
        // passed to openInBrowser instead.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    Html145472.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentUtils.openInBrowser(webView.getContext(), url);
                }
            }
        });
        // getStringExtra returns null when the extra is missing; the check below covers that.
        String page = "";
        Intent intent = getIntent();
        if (intent != null) {
            page = intent.getStringExtra("com.talviria.blackwallpapershd4k.NAVIGATION_PAGE");
        }
        if (page != null && !page.equals("")) {
            String url = "file:///android_asset/Html145472".concat(String.valueOf(page));
            webView.loadUrl(url);
        } else if (savedState != null) {
            webView.restoreState(savedState);
        } else {
            webView.loadUrl(getString(R.string.Html145472_webview_content));
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // The menu can be created after a load has begun, so the progress view is applied here
        // when loading is set.
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.loading) {
            refreshMenuItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
        // webView is null when onRenderProcessGone has already destroyed it.
        if (webView != null) {
            webView.destroy();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history and only falls through to the activity once
        // none is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            if (webView != null) {
                // currentUrl is preferred over reload so that on a blanked error page the failed
                // page is loaded again, not about:blank.
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
        // Pauses the WebView, stops cookie syncing and clears resumed so error dialogs are
        // suppressed until onResume.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Anything other than a pending geolocation request with code 1 goes to the superclass.
        if (requestCode != 1 || pendingGeoCallback == null || pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Granted only when the result array is non-empty and every entry is granted: [GRANTED,
        // DENIED] gives false, and an empty array from an interrupted request gives false.
        boolean granted = false;
        if (grantResults.length > 0) {
            granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }

        pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
        // Cleared so a late or repeated result falls through to the superclass.
        pendingGeoCallback = null;
        pendingGeoOrigin = null;
    }

    public void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView, restarts cookie syncing and re-enables error
        // dialogs.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    /**
     * The activity state and the WebView state are written. onCreate restores the WebView when no
     * page extra is given.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when the render process has gone and webView was nulled.
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    static {
        // Runs once per class load, so every instance shares the same permission array and helper.
        locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        sharedHelper = new AndromoActivity.ActivityHelper();
    }
}
