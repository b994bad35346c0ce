package unnamed;

import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.vo.DataVO;

import java.util.Comparator;

public final class CidComparator implements Comparator {
    final ListActivity activity;

    public CidComparator(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return compareCids((DataVO) o1, (DataVO) o2);
    }

    // Orders by numeric cid, largest first; unparsable cids compare as equal
    private static int compareCids(DataVO dataVO, DataVO dataVO2) {

        // res is 0 when parsing throws or the cids are equal. Example: cids "12" and "7" give -1, so "12" sorts
        // first.
        int res = 0;
        try {
            long res1 = Long.parseLong(dataVO.getCid());
            long res2 = Long.parseLong(dataVO2.getCid());
            res = Long.compare(res2, res1);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return res;
    }
}
