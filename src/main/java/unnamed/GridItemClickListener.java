/*
 * Handles a tap on a row built by GridItemAdapter. If the side menu is open, the tap only slides
 * the menu out. Otherwise, in mode 1, a category with no module count either opens a web page,
 * when its description is "webview", or starts a ServerRequestTask "unzip" for that category. Any
 * other item in mode 1 or 2 stores its name in AppState and opens ListActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.GridActivity;
import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.vo.CategoryVO;

/**
 * Listener that handles click events on the categories displayed in
 * the grid layout.
 *
 */
final class GridItemClickListener implements View.OnClickListener {

    final GridItemAdapter adapter;
    private final CategoryVO category;


    GridItemClickListener(final GridItemAdapter mAdapter, final CategoryVO mCategory) {
        adapter = mAdapter;
        category = mCategory;
    }

    @Override
    /**
     * onclick of the row in the category.
     *
     * @param v
     * View
     */
    public void onClick(final View v) {
        // Closing an open menu uses up the tap, so the row is not opened until the next tap.
        if (GridActivity.getMenuLayout(adapter.activity)
                .getVisibility() == View.VISIBLE) {
            GridActivity.getMenuLayout(adapter.activity).setAnimation(
                    AnimationUtils.loadAnimation(adapter.activity,
                            R.anim.slide_out_left)); 	 
                GridActivity.getMenuLayout(adapter.activity)
                        .setVisibility(View.GONE);
            return;
        }
        // This flag is cleared on every tap that gets past the menu check, even when the item is
        // null and nothing opens.
        AppState.getInstance().isSplashShown = false;
        // A null item, or a mode other than 1 or 2, does nothing more.
        if ((category != null)
                && ((adapter.mode == 1) || (adapter.mode == 2))) {
            if ((adapter.mode == 1)
                    && (category.getModuleCount() == null)) {
                // getDescription must not be null for a category without a module count.
                if (category.getDescription().equalsIgnoreCase(
                        "webview")) {
                    GridActivity.showWebPage(adapter.activity, 
                    		category.getDesignation(), false);
                } else {
                    // For example, category id 7 gives the key "cat7", which is sent together with
                    // the category name.
                    String extension = "cat" + category.getCategoryId();
 
                    String[] stringArr = {extension,
                            category.getName() };
                    new ServerRequestTask(adapter.activity, adapter.activity,
                            "unzip", (byte) 0)
                            .execute(stringArr);
                }
            } else {
                // AppState keeps the raw name, while the intent carries the unescaped name.
                AppState.getInstance().selectedCategory = category.getName();
                                Intent addCategory = new Intent(
                        adapter.activity, ListActivity.class);
                addCategory.putExtra("categoryname",
                                        AppUtils.unescapeUnicode(category
                                                .getName()));
                AppUtils.startActivitySafe(adapter.activity, addCategory, false);
            }
        }
    }
 
}
