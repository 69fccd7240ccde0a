// Stand-in for androidx.fragment's FragmentPagerAdapter (not served here): a page per fragment,
// each built once and kept.
package androidx.fragment.app;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    private final SparseArray<View> pages = new SparseArray<>();

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * The view of the page at position, built from getItem the first time it is asked for.
     */
    public View instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        if (page == null) {
            page = fragmentManager.createView(getItem(position), container);
            pages.put(position, page);
        }
        return page;
    }
}
