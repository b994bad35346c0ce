/*
 * Click listener that passes each tap straight to the Facebook screen's postToFeed method; it
 * keeps only the activity reference.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.FacebookAnotherExample;

/**
 * Click listener that starts posting to the feed.
 */
public final class FacebookLoginListener implements View.OnClickListener {

    final FacebookAnotherExample activity;

    public FacebookLoginListener(final FacebookAnotherExample mActivity) {
        activity = mActivity;
    }

    @Override
    public final void onClick(final View v) {
        activity.postToFeed();
    }
}
