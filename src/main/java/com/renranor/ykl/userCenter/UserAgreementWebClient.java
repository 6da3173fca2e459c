/*
 * Keeps link navigation inside the agreement WebView: each URL is loaded into the same view, and
 * returning true marks the load as handled.
 */
package com.renranor.ykl.userCenter;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UserAgreementWebClient extends WebViewClient {
    final UserAgreementActivity activity;

    UserAgreementWebClient(UserAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
