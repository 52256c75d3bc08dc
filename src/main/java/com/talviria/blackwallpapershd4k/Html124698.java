/*
 * Shows web content in a WebView: a bundled asset page named by the launching intent, a saved
 * session, or a configured start page. It routes tapped links by scheme to the dialer, mail, maps,
 * store or other apps. onCreate sets up the WebView and installs two inner clients. The page
 * client keeps currentUrl, lastUrl and the loading flag up to date and offers a retry dialog when
 * the current page fails. The chrome client answers storage-quota and geolocation prompts, parking
 * a geolocation callback until onRequestPermissionsResult answers it. The lifecycle methods
 * forward pause and resume to the WebView and the cookie sync manager and set the resumed flag
 * that gates dialogs.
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

public class Html124698 extends AndromoActivity {
	WebView webView;
	MenuItem refreshItem;
	/**
	 * Last URL whose load started, excluding about:blank; refresh and retry reload it, and
	 * showRetryDialog reacts only to errors on this URL.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; the retry dialog is skipped while it is false.
	 */
	private boolean resumed;
	/**
	 * -1 means not yet resolved; onCreate resolves it only in that case.
	 */
	int themeIndex = -1;
	private int pendingIndex = -1;
	/**
	 * When true, http(s) links stay in the WebView and other URIs are handed to a browser; it also
	 * turns off the sms/smsto handling.
	 */
	private boolean openExternally = false;
	/**
	 * Set when a page starts and cleared when it finishes; onCreateOptionsMenu reads it to show
	 * the spinner if the menu is built mid-load.
	 */
	private boolean loading = false;
	/**
	 * Gates both the WebView geolocation setting in onCreate and the prompt handler; while false,
	 * every page request for location is denied.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Tag that onRequestPermissionsResult checks to recognise the location request.
	 */
	private static final int GEOLOCATION_PERMISSION_REQUEST_CODE = 1;
	private static String[] locationPermissions = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};
	/**
	 * Geolocation answer waiting on the runtime permission dialog; the origin below is kept with
	 * it and both are cleared once answered.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

	/**
	 * Finds a public no-argument WebView method by name and calls it through reflection. A missing
	 * method, an access failure or a thrown exception is ignored, so the call then does nothing.
	 * It is also skipped when webView is null, for example after the render process has gone.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				java.lang.reflect.Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			} catch (NoSuchMethodException ignore) {
			} catch (IllegalAccessException ignore) {
			} catch (InvocationTargetException ignore) {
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
		return getString(R.string.Html124698_activity_title);
	}

	@Override
	protected final boolean shouldShowAds() {
		return activityHelper.isEnabled(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.webview_main);
	}

	@Override
	public final void loadAds() {
		super.loadAds();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout),
				AdConstants.AdPlacement.DEFAULT);
	}

	/**
	 * Replaces the refresh item with an indeterminate progress view; onPageFinished restores it by
	 * clearing the action view. Does nothing before the menu has been created.
	 */
	protected final void updateRefreshItem() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.setActionView(refreshItem, R.layout.actionbar_indeterminate_progress);
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.themeIndex == -1) {
			this.themeIndex = ThemeResolver.resolve(this);
		}
		setActivityTitle(R.string.Html124698_activity_title);
		// The sync manager must exist before onResume, onPause and onPageFinished call getInstance
		// on it.
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new HtmlChromeClient());
		if (this.geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new HtmlPageClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Database files go in the app's own databases folder, built from the package name.
		webView.getSettings()
				.setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Mixed-content mode and third-party cookies only exist from API 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// One flag drives zoom support, built-in pinch zoom, overview mode and wide viewport
		// together; on-screen zoom buttons stay hidden either way.
		webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(this.zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
		webView.getSettings().setUseWideViewPort(this.zoomEnabled);
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public final void onDownloadStart(String url, String userAgent, String contentDisposition,
											  String mimetype, long contentLength) {
				// Hands the download to an app registered for its URL and MIME type; if no app
				// matches, the URL is opened in a browser.
				Intent i = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(url);
				i.setDataAndType(uri, mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException err) {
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
			String url = "file:///android_asset/Html124698" + page;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Html124698_webview_content));
		}
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout),
				AdConstants.AdPlacement.DEFAULT);
	}

	final class HtmlPageClient extends WebViewClient {
		/**
		 * Last URL that was handed off or let through; when an about:blank load arrives, handleUrl
		 * replays it.
		 */
		String lastUrl = "";

		@Override
		public final void onLoadResource(WebView view, String url) {
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is left out so that currentUrl still holds the real page after an error
			// has blanked the view.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			loading = true;
			updateRefreshItem();
		}

		@Override
		public final boolean shouldOverrideUrlLoading(final WebView view, String url) {
			// A null or empty URL is consumed without loading anything.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}
			Uri uri = Uri.parse(url);
			return handleUrl(view, uri);
		}

		/**
		 * Request-based overload; it uses the same scheme routing as the string version.
		 */
		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public final boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		/**
		 * Returns true when the WebView must not load the URI itself. The checks run in a fixed
		 * order: app-specific URIs first, then each known scheme, then the openExternally branch,
		 * then the internal webkit and about:blank URLs; anything left loads normally.
		 */
		private boolean handleUrl(WebView view, Uri u) {
			String scheme = u.getScheme();
			String url = u.toString();
			if (UriUtils.isAndromoUri(u)) {
				if (!IntentUtils.tryOpen(Html124698.this, u)) {
					Toast.makeText(
							getApplicationContext(),
							getString(
									R.string.failed_to_open_url,
									UriUtils.getDisplayName(u)),
							Toast.LENGTH_SHORT).show();
				}
				lastUrl = u.toString();
				return true;
			}
			// Dials the scheme-specific part, so tel:123 opens the dialer with 123 rather than
			// loading the link.
			if ("tel".equals(scheme)) {
				startIntent(
						Intent.ACTION_DIAL,
						IntentBuilder.build(UriUtils.getSchemeSpecificPart(u), 5432),
						R.string.dialer_not_available);
				return true;
			}
			// sms and smsto get their own intent only while openExternally is false; otherwise
			// they fall through to the browser hand-off below.
			if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchExternalIntent(IntentBuilder.build(u, 5432), scheme);
				return true;
			}
			if ("mailto".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentBuilder.build(
						u, 5418),
						R.string.no_email_clients_configured);
				return true;
			}
			if ("geo".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentBuilder.build(
						u, 5418),
						R.string.no_app_found_to_open_map_location);
				return true;
			}
			if ("market".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentBuilder.build(
						u, 5432),
						R.string.no_app_found_to_open_market_link);
				return true;
			}
			if ("vnd.youtube".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentBuilder.build(
						u, 5383),
						R.string.no_app_found_to_open_url);
				return true;
			}
			String fallbackUrl = null;
			if (openExternally) {
				Uri fallback = null;
				try {
					// In this mode http(s) links still load inside the WebView.
					if (UriUtils.isHttpUri(u)) {
						lastUrl = url;
						return false;
					}
					// A non-http URI is converted and opened in a browser. A missing browser only
					// shows a toast; any other exception skips to the fallback messages below.
					fallback = IntentBuilder.build(u);
					fallbackUrl = fallback.toString();
					try {
						IntentUtils.openInBrowser(view.getContext(), fallbackUrl);
					} catch (ActivityNotFoundException err) {
						Toast.makeText(
								getApplicationContext(),
								R.string.no_app_found_to_open_url,
								Toast.LENGTH_SHORT).show();
					}
					lastUrl = fallbackUrl;
					return true;
				} catch (Exception err) {
					// fall through to the error message below
				}
				// The message depends on how far the attempt got: a non-null fallback means the
				// conversion succeeded before the failure.
				if (UriUtils.isHttpUri(u)) {
					Toast.makeText(
							getApplicationContext(),
							getString(
									R.string.failed_to_open_url,
									UriUtils.formatForDisplay(
											UriUtils.getDisplayName(u))),
							Toast.LENGTH_SHORT).show();
				} else if (fallback != null) {
					Toast.makeText(
							getApplicationContext(),
							getString(
									R.string.failed_to_open_url,
									UriUtils.getDisplayName(fallback)),
							Toast.LENGTH_SHORT).show();
					lastUrl = fallbackUrl;
					return true;
				} else {
					Toast.makeText(
							getApplicationContext(),
							getString(
									R.string.failed_to_open_url,
									UriUtils.getDisplayName(u)),
							Toast.LENGTH_SHORT).show();
				}
				lastUrl = url;
				return true;
			}
			if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			}
			// about:blank is what the error path loads. If lastUrl had an app-handled scheme (for
			// example mailto:), it is dispatched through handleUrl again; otherwise lastUrl is
			// loaded in the WebView.
			if ("about:blank".equalsIgnoreCase(url)) {
				Uri last = Uri.parse(lastUrl);
				boolean redirect = false;
				if (null != last) {
					String sch = last.getScheme();
					redirect = "andromo".equals(sch) || "tel".equals(sch)
							|| "mailto".equals(sch) || "geo".equals(sch)
							|| "market".equals(sch) || "vnd.youtube".equals(sch)
							|| "sms".equals(sch) || "smsto".equals(sch);
				}
				if (redirect) {
					handleUrl(view, last);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			}
			lastUrl = url;
			return false;
		}

		/**
		 * Records the URI as lastUrl before trying, so an about:blank replay can repeat it. Shows
		 * the toast only when toastResId is non-zero and returns whether an activity started;
		 * callers here ignore the result.
		 */
		private boolean startIntent(String action, Uri uri, int toastResId) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception err) {
				if (toastResId != 0) {
					Toast.makeText(
							getApplicationContext(),
							toastResId,
							Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		/**
		 * Like startIntent, but IntentUtils builds the intent for the given scheme and the failure
		 * toast is fixed.
		 */
		private boolean launchExternalIntent(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentUtils.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception err) {
				Toast.makeText(
						getApplicationContext(),
						R.string.no_app_found_to_open_url,
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			// Hides the spinner and flushes cookies. History is cleared after about:blank so that
			// Back does not return to the blank error page.
			loading = false;
			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.setActionView(refreshItem, (android.view.View) null);
			}
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode, String description,
										  String failingUrl) {
			showRetryDialog(view, failingUrl);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// This overload also fires for subresources; showRetryDialog ignores any URL other
			// than currentUrl.
			error.getErrorCode();
			showRetryDialog(view, request.getUrl().toString());
		}

		@Override
		public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Destroys and drops the crashed WebView and returns true to keep the app alive. Later
			// uses of webView (refresh, back, save, destroy) check it for null.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		private void showRetryDialog(final WebView view, String failingUrl) {
			// Only a failure of the page being shown triggers this. The page is blanked first; the
			// dialog is then skipped if the activity is paused or finishing.
			if (currentUrl != null && currentUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");
				if (!resumed || isFinishing()) {
					return;
				}
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html124698.this);
				builder.setTitle("No Internet connection");
				builder.setMessage("Please check your connection and try again.");
				builder.setPositiveButton(
						"Retry",
						new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								if (currentUrl != null) {
									// currentUrl still holds the failed page because onPageStarted
									// ignores about:blank.
									view.loadUrl(currentUrl);
								}
							}
						});
				builder.setNegativeButton(
						"Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				android.support.v7.app.AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	final class HtmlChromeClient extends WebChromeClient {
		@Override
		public final void onExceededDatabaseQuota(String url, String databaseIdentifier,
												  long currentQuota, long estimatedSize, long totalUsedQuota,
												  WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size, for example 10 MB for an estimated 5 MB, whatever
			// the current quota.
			long newQuota = estimatedSize * 2;
			quotaUpdater.updateQuota(newQuota);
		}

		@Override
		public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// The false third argument means no answer is remembered, so each request asks again.
			// Disabled means deny; both location permissions already granted means allow.
			if (!geolocationEnabled) {
				callback.invoke(origin, false, false);
				return;
			}
			if (ContextCompat.checkSelfPermission(Html124698.this, Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(Html124698.this, Manifest.permission.ACCESS_COARSE_LOCATION)
					== PackageManager.PERMISSION_GRANTED) {
				callback.invoke(origin, true, false);
				return;
			}
			// Stored for onRequestPermissionsResult or the rationale dialog to answer later.
			pendingGeoCallback = callback;
			pendingGeoOrigin = origin;
			// If Android asks for a rationale, an explanation dialog comes first. Grant starts the
			// system request, while deny or cancel refuses the page at once.
			if (ActivityCompat.shouldShowRequestPermissionRationale(Html124698.this,
					Manifest.permission.ACCESS_FINE_LOCATION)
					|| ActivityCompat.shouldShowRequestPermissionRationale(Html124698.this,
					Manifest.permission.ACCESS_COARSE_LOCATION)) {
				String message = getString(R.string.location_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Html124698.this,
										locationPermissions,
										GEOLOCATION_PERMISSION_REQUEST_CODE);
								return;
							case DialogInterface.BUTTON_NEGATIVE:
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
								return;
						}
					}
				};
				DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
					@Override
					public final void onCancel(DialogInterface dialog) {
						pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
					}
				};
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html124698.this);
				builder.setMessage(message)
						.setPositiveButton(R.string.button_grant, listener)
						.setNegativeButton(R.string.button_deny, listener)
						.setOnCancelListener(cancelListener);
				builder.create().show();
				return;
			}
			// No rationale needed: the system request goes out directly.
			ActivityCompat.requestPermissions(Html124698.this, locationPermissions,
					GEOLOCATION_PERMISSION_REQUEST_CODE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		if (loading) {
			updateRefreshItem();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh loads currentUrl rather than calling reload, so a page that an error replaced
		// with about:blank is fetched again. It uses reload only when no page has started yet.
		if (item.getItemId() != R.id.refresh) {
			return super.onOptionsItemSelected(item);
		}
		if (webView != null) {
			if (currentUrl != null) {
				webView.loadUrl(currentUrl);
			} else {
				webView.reload();
			}
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}

	/**
	 * Back steps through WebView history first and leaves the activity only when there is nothing
	 * to go back to.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results for other requests, or with nothing pending, go to the superclass.
		if (requestCode != GEOLOCATION_PERMISSION_REQUEST_CODE || pendingGeoCallback == null || pendingGeoOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// An empty result array, as from an interrupted request, counts as denied; otherwise every
		// entry must be granted.
		boolean allGranted = grantResults.length > 0;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				allGranted = false;
				break;
			}
		}
		// The pending pair is cleared after the answer so that a late result cannot answer it
		// twice.
		pendingGeoCallback.invoke(pendingGeoOrigin, allGranted, false);
		pendingGeoCallback = null;
		pendingGeoOrigin = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the WebView and cookie syncing; resumed lets the retry dialog show again.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// The saved state is what onCreate restores when no navigation extra is given.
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
}
