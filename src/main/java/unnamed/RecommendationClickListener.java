/*
 * On click, calls MyAccountActivity.toggleRecommend with the item and the clicked view, but only
 * when the item's value is Recommendations, compared ignoring case; clicks on other items do
 * nothing.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.MyAccountActivity;

public final class RecommendationClickListener implements View.OnClickListener {

	final MyAccountActivity activity;
	private final AccountItem item;
	
	public RecommendationClickListener(MyAccountActivity activity, AccountItem item){
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		if(item.value.equalsIgnoreCase("Recommendations"))
			MyAccountActivity.toggleRecommend(activity, item, v);
	}

}
