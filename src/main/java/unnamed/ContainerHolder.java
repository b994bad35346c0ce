/*
 * Logic-free holder of public fields: two untyped objects, keyed extras, a fragment list and keyed
 * FragmentRecord values.
 */
package unnamed;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class ContainerHolder {
	    public Object data;
	    public Object tag;
	    public HashMap<String,Object> extras;
	    public ArrayList<Fragment> fragments;
	    public HashMap<String, FragmentRecord> fragmentStates;
}
