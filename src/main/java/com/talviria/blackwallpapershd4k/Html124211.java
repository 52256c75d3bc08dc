/*
 * Hosts one WebView screen that loads a bundled asset page named by an intent extra, a saved
 * WebView state, or a default URL from resources, in that order of preference. Each navigation
 * passes through ViewClient.handleUrl, which either hands the link to another app through an
 * intent or lets the WebView load it, remembering it in lastUrl so a later about:blank navigation
 * can replay it. ChromeClient answers database quota requests and geolocation prompts, parking the
 * WebView's callback in geoCallback and geoOrigin until onRequestPermissionsResult answers request
 * code 1. Page start and finish callbacks drive the loading flag and the refresh item's progress
 * view, while lifecycle methods pause and resume the WebView and cookie sync.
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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Html124211 extends AndromoActivity {
    /**
     * Assigned in onCreate and set to null again by onRenderProcessGone after destroying it, so
     * the other methods check for null before using it.
     */
    WebView webView;
    /**
     * Last URL reported by onPageStarted other than about:blank; refresh and the offline dialog
     * reload it, and showOfflineDialog compares failing URLs against it.
     */
    private String currentUrl;
    /**
     * Null until onCreateOptionsMenu runs, which is why refreshMenuItem and onPageFinished test it
     * first.
     */
    MenuItem refreshItem;
    /**
     * True between onResume and onPause; showOfflineDialog opens its dialog only while this is
     * set.
     */
    private boolean resumed;

    /**
     * Both location permissions are requested together under request code 1, and a page gets its
     * location only when both are granted.
     */
    private static String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    protected final String getScreenName() {
        return "HTML Archive";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Html124211_activity_title);
    }

    private static ActivityHelper adHelper = new ActivityHelper();

    @Override
    protected final boolean shouldShowAds() {
        return adHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.webview_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConstants.AdPlacement.DEFAULT);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    /**
     * Swaps the refresh button for an indeterminate progress layout; onPageFinished restores the
     * button by setting the action view back to null.
     */
    protected final void refreshMenuItem() {
        if (refreshItem != null) {
            MenuItemCompat.setActionView(refreshItem, R.layout.actionbar_indeterminate_progress);
        }
    }
    
    /**
     * Try to call WebView method by name. If the method is missing or fails, do nothing and return.
     */
    private void callWebViewMethod(String name) {
        if (webView != null) {
            try {
                // getMethod finds only public methods taking no arguments, so names such as
                // onPause and onResume are looked up at run time rather than linked at compile
                // time.
                WebView.class.getMethod(name).invoke(webView);
            } catch (NoSuchMethodException e) {
                // No such method. Ignore it and do nothing about it.
            } catch (IllegalAccessException e) {
                // Ignored.
            } catch (InvocationTargetException e) {
                // Ignored.
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A themeId of -1 means no theme has been resolved yet, so the lookup runs only once per
        // instance.
        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }

        setActivityTitle(R.string.Html124211_activity_title);

        // Creates the CookieSyncManager instance that onPause, onResume and onPageFinished later
        // fetch with getInstance.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        // WebView geolocation is switched on only when geolocationEnabled is set, and ChromeClient
        // also refuses every prompt while it is false.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new ViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        // The path is built from the package name, so a package p gives /data/data/p/databases/.
        String databasePath = "/data/data/" + getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);
        webView.getSettings().setDomStorageEnabled(true);

        // Mixed content mode and third-party cookie settings exist only from Lollipop on, so older
        // versions skip both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        
        //Zoom Controls
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        //Hide Zoom Controls       
        webView.getSettings().setDisplayZoomControls(false);
        // The single zoomEnabled flag turns built-in zoom, zoom support, overview mode and the
        // wide viewport on or off together, while on-screen zoom buttons stay hidden in both
        // cases.
        webView.getSettings().setSupportZoom(zoomEnabled);
        
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled); 
        webView.getSettings().setUseWideViewPort(zoomEnabled); 

        // Downloads are handed to any app that can view the URL with the server's MIME type; if no
        // app matches, the URL opens in a browser through IntentUtils instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    IntentUtils.openInBrowser(webView.getContext(), url);
                }
            }
        });

        String url = ""; 
        Intent intent = getIntent();
        if (intent != null) { 
            url = intent.getStringExtra("com.talviria.blackwallpapershd4k.NAVIGATION_PAGE"); 
        }

        if (url != null && !url.equals("")) {
            url = "file:///android_asset/Html124211".concat(url);
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html124211_webview_content));
        }
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConstants.AdPlacement.DEFAULT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // A page may already be loading before the menu exists, so the progress view is applied
        // here as soon as the item is found.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            refreshMenuItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history and falls through to the default handling
        // only when there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.refresh) {
            if (webView != null) {
                // Loading currentUrl rather than calling reload matters after an error:
                // showOfflineDialog leaves about:blank in the WebView, and reload would only
                // reload that blank page.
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

    @Override
    public void onPause() {
        super.onPause();

        // The WebView is paused and cookie syncing stops while the screen is in the background;
        // clearing resumed keeps showOfflineDialog from opening dialogs meanwhile.
        callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Permission is granted only when the results array is non-empty and every entry is
        // PERMISSION_GRANTED; for example {GRANTED, DENIED} yields false, and an empty array
        // counts as denied. The callback is answered with retain set to false and then cleared, so
        // one result answers one prompt.
        boolean granted = false;
        switch (requestCode) {
            case 1:
                if ((geoCallback != null) && (geoOrigin != null)) {
                    if (grantResults.length > 0) {
                        granted = true;
                        for (int grantResult : grantResults) {
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                granted = false;
                                break;
                            }
                        }
                    }
                    geoCallback.invoke(geoOrigin, granted, false);
                    geoCallback = null;
                    geoOrigin = null;
                    break;
                }
                // No pending geolocation request: fall through to the default handling.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Mirrors onPause: the WebView resumes, cookie syncing restarts and offline dialogs may be
        // shown again.
        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // The saved state is what onCreate restores when the activity is recreated without a
            // navigation extra.
            webView.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private int pendingValue = -1;
    /**
     * When true, handleUrl keeps http links in the WebView and sends other unmatched schemes, sms
     * and smsto included, to the browser instead of through launchExternal.
     */
    private boolean openExternally = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it to show
     * progress on a menu created mid-load.
     */
    private boolean loading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;

    final class ChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The new quota is twice the estimated size, regardless of the current quota: an
            // estimate of 5 MB allows 10 MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // With geolocation off, every prompt is refused at once without asking the user.
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }

            boolean permissionsGranted = ContextCompat.checkSelfPermission(Html124211.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(Html124211.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            // Retain is false, so the WebView asks again on the next request instead of
            // remembering the answer.
            if (permissionsGranted) {
                callback.invoke(origin, true, false);
                return;
            }

            // The pending prompt is stored so the rationale dialog or onRequestPermissionsResult
            // can answer it later.
            geoCallback = callback;
            geoOrigin = origin;

            // A rationale is shown when the system reports that either permission deserves one;
            // Grant starts the permission request, while Deny or cancelling the dialog refuses the
            // prompt.
            if (ActivityCompat.shouldShowRequestPermissionRationale(Html124211.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(Html124211.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                String message = getString(R.string.location_permission_request);

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Html124211.this, permissions, 1);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                geoCallback.invoke(geoOrigin, false, false);
                                break;
                        }
                    }
                };

                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        geoCallback.invoke(geoOrigin, false, false);
                    }
                };

                new AlertDialog.Builder(Html124211.this)
                        .setMessage(message)
                        .setPositiveButton(R.string.button_grant, listener)
                        .setNegativeButton(R.string.button_deny, listener)
                        .setOnCancelListener(cancelListener)
                        .create().show();

            } else {
                // With no rationale needed, the request goes straight to the system, and the
                // answer comes back in onRequestPermissionsResult under code 1.
                ActivityCompat.requestPermissions(Html124211.this, permissions, 1);
            }
        }
    }

    /**
     * Set together when a prompt waits for the user and cleared together once
     * onRequestPermissionsResult has answered it.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    final class ViewClient extends WebViewClient {

        /**
         * Last URL this client handled or allowed; the about:blank branch of handleUrl replays it.
         */
        String lastUrl = "";

        /**
         * The URI is recorded in lastUrl before the launch is tried, so a failed launch is still
         * remembered. Any exception counts as failure and shows the toast unless the message id is
         * 0; the boolean result reports whether an activity was started.
         */
        private boolean launchIntent(String action, Uri uri, int fallbackMessageId) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (fallbackMessageId != 0) {
                    Toast.makeText(getApplicationContext(), fallbackMessageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Returns true when the app has dealt with the URL and the WebView must not load it, false
         * when the WebView should load it. Specific schemes are tested before openExternally, so
         * tel, mailto, geo, market and vnd.youtube links always go to intents whatever that flag
         * holds.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();

            // Such URIs are never loaded in the WebView; a failed open only shows a toast naming
            // the link.
            if (UriUtils.isAndromoUri(uri)) {
                boolean success = IntentUtils.tryOpen(Html124211.this, uri);
                if (!success) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayName(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                launchIntent(Intent.ACTION_DIAL,
                        IntentBuilder.build(UriUtils.getSchemeSpecificPart(uri), 5432),
                        R.string.dialer_not_available);
                return true;
            } else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchExternal(IntentBuilder.build(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentBuilder.build(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentBuilder.build(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentBuilder.build(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentBuilder.build(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (openExternally) {
                Uri newUri = null;
                String newUrl = null;
                try {
                    if (UriUtils.isHttpUri(uri)) {
                        lastUrl = url;
                        return false;
                    }

                    newUri = IntentBuilder.build(uri);
                    newUrl = newUri.toString();
                    try {
                        IntentUtils.openInBrowser(view.getContext(), newUrl);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = newUrl;
                    return true;
                } catch (Exception e) {
                    // Fall back to showing a failure message below.
                }

                // When the rebuilt URI exists, its name is shown and it becomes lastUrl; otherwise
                // the original URL is shown and stored.
                if (UriUtils.isHttpUri(uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.getDisplayName(uri))), Toast.LENGTH_SHORT).show();
                } else if (newUri != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayName(newUri)), Toast.LENGTH_SHORT).show();
                    lastUrl = newUrl;
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayName(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = url;
                return true;
            } else if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
                Uri lastUri = Uri.parse(lastUrl);
                boolean match = false;
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    match = "andromo".equals(lastScheme) ||
                            "tel".equals(lastScheme) ||
                            "mailto".equals(lastScheme) ||
                            "geo".equals(lastScheme) ||
                            "market".equals(lastScheme) ||
                            "vnd.youtube".equals(lastScheme) ||
                            "sms".equals(lastScheme) ||
                            "smsto".equals(lastScheme);
                }
                if (match) {
                    handleUrl(view, lastUri);
                } else {
                    view.loadUrl(lastUrl);
                }
                return true;
            } else {
                // Every other URL is remembered and left to the WebView.
                lastUrl = url;
                return false;
            }
        }

        /**
         * Same contract as launchIntent, but the intent comes from IntentUtils.createIntent for
         * the given scheme and every failure shows the same toast.
         */
        private boolean launchExternal(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = IntentUtils.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        private void showOfflineDialog(WebView view, String url) {
            // Only failures of the main page, the one in currentUrl, are handled, so failing
            // images or scripts on a page do not blank it.
            if ((currentUrl != null) && (currentUrl.equals(url))) {
                view.loadUrl("about:blank");

                // Without this check a dialog could be opened for an activity that is paused or
                // closing.
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html124211.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (currentUrl != null) {
                                // onPageStarted ignores about:blank, so currentUrl still holds the
                                // page that failed and Retry loads it again.
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loading = false;

            if (refreshItem != null) {
                MenuItemCompat.setActionView(refreshItem, (android.view.View) null);
            }

            CookieSyncManager.getInstance().sync();
            // Once the blank error page has finished loading, the history is cleared so Back has
            // no entries leading through the blank page.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is not recorded, so refresh and Retry keep pointing at the real page.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            refreshMenuItem();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showOfflineDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            // Errors on any resource arrive here, and showOfflineDialog filters out all but those
            // matching currentUrl.
            showOfflineDialog(view, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The crashed WebView is destroyed and the field set to null so other methods skip it;
            // returning true tells the system the crash was handled, so the app keeps running.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }

            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Used from Android N on; the older string-based overload below serves earlier
            // versions.
            return handleUrl(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Null or empty URLs are blocked by returning true and are only stored in lastUrl.
            if (url != null && !url.equals("")) {
                return handleUrl(view, Uri.parse(url));
            }

            lastUrl = url;
            return true;
        }


    }

    /**
     * -1 marks the theme as unresolved until onCreate resolves it.
     */
    int themeId = -1;
}
