// Stand-in for androidx.fragment's FragmentManager (not served here): builds a fragment's view
// with its activity's inflater, so the page resolves its resources as the activity does.
package androidx.fragment.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class FragmentManager {
    private final Activity host;

    public FragmentManager(Activity host) {
        this.host = host;
    }

    View createView(Fragment fragment, ViewGroup container) {
        return fragment.onCreateView(host.getLayoutInflater(), container, null);
    }
}
