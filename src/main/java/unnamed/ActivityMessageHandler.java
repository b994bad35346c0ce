/*
 * Main-thread handler for a FragmentActivity that acts on two message codes. Code 1 calls
 * a(false), but only while flag f is set. Code 2 calls a() and then b.d(). Any other code goes to
 * the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

public final class ActivityMessageHandler extends Handler {

    final FragmentActivity activity;

    public ActivityMessageHandler(final FragmentActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public final void handleMessage(final Message m) {
        switch (m.what) {
        case 1:
            if (activity.f) {
                activity.a(false);
            }
            break;
        case 2:
            activity.a();
            activity.b.d();
            break;
        default:
            super.handleMessage(m);
        }
    }
}
