/*
 * Reacts to broadcast actions for the grid screen, matching action names without regard to case.
 * Depending on the action, it redraws the grid or reports an update that ended with nothing to
 * show. It can also bring GridActivity back to the top carrying a finish or login extra, or reload
 * the menu titles, the menu adapter and the banner image from AppState metadata. Unknown actions
 * are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.GridActivity;

public final class GridUpdateReceiver extends BroadcastReceiver {
    final GridActivity activity;

    private GridUpdateReceiver(GridActivity activity) {
        this.activity = activity;
    }

    public GridUpdateReceiver(GridActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("action_update_Grid")) {
            activity.requestRedraw();
        } else if (intent.getAction().equalsIgnoreCase("action_update_finished")) {
            // The error text appears only when the view for the current mode has no adapter: mode
            // 1 checks the grid, mode 2 the list, and any other mode never shows it. The thumbnail
            // progress is hidden in every case.
            if ((GridActivity.getGridView(activity).getAdapter() == null && AppState.getInstance().mode == 1)
                    || (GridActivity.getListView(activity).getAdapter() == null && AppState.getInstance().mode == 2)) {
                GridActivity.getTextLayout(activity).setVisibility(View.VISIBLE);
                GridActivity.getTextLayout(activity).setText(activity.getResources().getString(R.string.nocontentfoundservererror));
            }
            activity.thumbnailProgress.setVisibility(View.GONE);
        } else if (intent.getAction().equalsIgnoreCase("finish_grid_activity")) {
            Intent intent2 = new Intent(activity, GridActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings the existing GridActivity to the front and removes
            // the activities above it. The extra is then delivered to that instance instead of to
            // a new one.
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent2.putExtra("finish", true);
            activity.startActivity(intent2);
        } else if (intent.getAction().equalsIgnoreCase("switch_login_activity")) {
            Intent intent2 = new Intent(activity, GridActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent2.putExtra("login", true);
            activity.startActivity(intent2);
        } else if (intent.getAction().equalsIgnoreCase("grid_refresh_view")) {
            GridActivity.getSelectGridButton(activity).setText(AppState.getInstance().meta.getApplicationVO().getCattitle());
            GridActivity.getSelectListButton(activity).setText(AppState.getInstance().meta.getApplicationVO().getAuthtitle());
            GridActivity.getMenuList(activity).setAdapter(new GridMenuAdapter(activity));

            String bannerUrl = AppState.getInstance().meta.getApplicationVO().getBannerImageUrl();
            // The banner loads only for a non-null URL that is neither empty nor NA, ignoring
            // case; otherwise the logo keeps its current image.
            if (null != bannerUrl && !bannerUrl.equalsIgnoreCase("") && !bannerUrl.equalsIgnoreCase("NA")) {
                InfoImageLoader loader = new InfoImageLoader(activity);
                loader.requestImage(activity.logo, "bannerImage", bannerUrl, 0, activity.scale, activity.bannerWidth, 296, false, R.drawable.dronaicon, true);
            }
        }
    }
}
