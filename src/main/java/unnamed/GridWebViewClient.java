package unnamed;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtera.axis.activities.GridActivity;

/**
 * Web view client to handle the web view within the grid layout.
 * 
 */
public final class GridWebViewClient extends WebViewClient {

    final GridActivity activity;

    private GridWebViewClient(final GridActivity mActivity) {
        activity = mActivity;
    }

    /**
     * The byte argument is ignored; it only selects this public constructor.
     */
    public GridWebViewClient(final GridActivity mActivity, final byte unused) {
        this(mActivity);
    }

    /**
     * Leaves the url loading to the default handling.
     * 
     * @param view
     *        WebView
     * @param url
     *        String
     * 
     * @return boolean
     */
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view,
                    final String url) {
        // The default returns false, so the WebView loads every link itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        // Adds nothing to the default page-finished handling.
        super.onPageFinished(view, url);
    }

    @Override
    public final void onReceivedSslError(final WebView view,
                    final SslErrorHandler handler, final SslError error) {
        // Pages with an invalid certificate are not loaded
        handler.cancel();
    }

}
