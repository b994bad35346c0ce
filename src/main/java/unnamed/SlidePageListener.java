package unnamed;

import android.support.v4.view.ViewPager;

import com.ixtera.axis.activities.HelpSlidesActivity;

public final class SlidePageListener implements ViewPager.OnPageChangeListener {
    final HelpSlidesActivity activity;


    public SlidePageListener(HelpSlidesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Keeps the seek bar on the selected page. A changed progress fires the seek listener,
        // which then calls setCurrentItem for this same position.
        HelpSlidesActivity.getProgressBar(this.activity).setProgress(position);
        HelpSlidesActivity.getSlidePager(this.activity).scrollTo(0, 0);
    }
}
