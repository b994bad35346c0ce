/*
 * Supplies the help slides to a ViewPager. Each page gets a new SlideImageFragment whose arguments
 * hold a drawable id under the key resid.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.HelpSlidesActivity;

public final class HelpSlidesPagerAdapter extends FragmentStatePagerAdapter {
    final HelpSlidesActivity activity;


    public HelpSlidesPagerAdapter(HelpSlidesActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }


    // Returns the slide fragment for the given page
    @Override
    public final Fragment getItem(int position) {
        SlideImageFragment imageFragment2 = new SlideImageFragment();
        Bundle args = new Bundle();
        // Positions 0 to 5 map to drawables t0 to t5; any other position leaves res at 0. Because
        // getCount returns 6, the pager asks only for 0 to 5.
        int res = 0;
        if (position == 0)
            res = R.drawable.t0;
        else if (position == 1)
            res = R.drawable.t1;
        else if (position == 2)
            res = R.drawable.t2;
        else if (position == 3)
            res = R.drawable.t3;
        else if (position == 4)
            res = R.drawable.t4;
        else if (position == 5)
            res = R.drawable.t5;
        args.putInt("resid", res);
        imageFragment2.setArguments(args);
        return imageFragment2;
    }

    // Number of slides
    @Override
    public final int getCount() {
        // This must match the six drawables in getItem and the "/6" text that SlideSeekListener
        // shows.
        return 6;
    }
}
