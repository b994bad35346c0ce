/*
 * Sorts categories by ascending numeric display index; a non-numeric index throws
 * NumberFormatException during sorting.
 */
package unnamed;

import com.ixtera.axis.vo.CategoryVO;

import java.util.Comparator;

final class CategoryDisplayComparator implements Comparator {
	@Override
	public final int compare(Object left, Object right) {
		CategoryVO l = (CategoryVO) left;
		CategoryVO r = (CategoryVO) right;

		return Integer.parseInt(l.getDisplayIndex())
				- Integer.parseInt(r.getDisplayIndex());
	}
}
