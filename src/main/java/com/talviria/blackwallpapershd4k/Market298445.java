/*
 * Opens the store page named by a string resource, choosing the link by store: an Amazon app id
 * with an amzn URI and web URL, a looked-up link for an alternate store, or a market URI paired
 * with a Play web URL.
 */
package com.talviria.blackwallpapershd4k;

import android.content.Context;
import android.widget.Toast;

public class Market298445 {

	public void runIntent(Context ctx) {
		
		final String sublink = ctx.getApplicationContext().getResources().getString(R.string.Market298445_sublink);
		
		if (!IntentUtils.isAmazon()) {
			if (!IntentUtils.isAlternateStore()) {
				IntentUtils.openUri(ctx, "market://" + sublink, (sublink.startsWith("details?") || sublink.startsWith("developer?") ? "http://play.google.com/store/apps/" : (sublink.startsWith("dev?") ? "https://play.google.com/store/apps/" : "http://play.google.com/store/")) + sublink);
			}
			else {
				String link = IntentUtils.findStoreLink(ctx, sublink);
				
				if (link != null && !link.equals("")) {
					IntentUtils.openUri(ctx, link, link);
				}
			}
		}
		else {
			String amazonID = IntentUtils.toAmazonId(sublink);
			
			if (amazonID.length() > 0) {
				IntentUtils.openUri(ctx, "amzn://apps/" + amazonID, "http://www.amazon.com/gp/mas/dl/" + amazonID);
			}
			else {
				Toast.makeText(ctx, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
