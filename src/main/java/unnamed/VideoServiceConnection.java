/*
 * Binds the video screen to the media playback service, records the service on the activity and
 * tracks whether it is bound.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixtera.axis.activities.VideoScreenActivity;

public final class VideoServiceConnection implements ServiceConnection {


    final VideoScreenActivity activity;


    public VideoServiceConnection(VideoScreenActivity activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
        MediaPlayerBinder binder = (MediaPlayerBinder) service;
        VideoScreenActivity.setMediaService(activity, binder.getService());
        // Controls are set up at once only when the service is playing or has a position past 0,
        // and its content id matches this screen's cid ignoring case; a different item leaves the
        // controls alone.
        if ((VideoScreenActivity.getMediaService(activity).isPlaying() || VideoScreenActivity
                .getMediaService(activity).getPosition() > 0)
                && VideoScreenActivity.getMediaService(activity)
                .getContentId().equalsIgnoreCase(VideoScreenActivity.getCid(activity))) {
            VideoScreenActivity.callSetupAudioControls(activity);
        }
        VideoScreenActivity.setServiceBound(activity, true);
    }

    public final void onServiceDisconnected(ComponentName name) {
        VideoScreenActivity.setServiceBound(activity, false);
    }
}
