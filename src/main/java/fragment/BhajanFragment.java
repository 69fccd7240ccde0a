/*
 * Shows the title of one bhajan as the Bhajan page. newInstance stores a one-based bhajanIndex in
 * the fragment's arguments, and onCreateView reads it back, picks the title from a fixed array and
 * returns a centered TextView as the whole page. Because the index lives in the arguments, it is
 * still there when the system recreates the fragment.
 */
package fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The "Bhajan" page: the title of the bhajan whose player screen set this bhajanIndex.
 */
public class BhajanFragment extends Fragment {
    /**
     * Titles as MantraList lists them, in bhajanIndex order: JaiGanesh is 1, Vakratunda 2, ...,
     * Ganaptithaal 11.
     */
    private static final String[] TITLES = {
            "Jai ganesha jai ganesha deva",
            "Vakratunda Maha-Kaaya Surya-Kotti",
            "Ekadantaya vakratundaya",
            "Om gan ganpataye namo namaha",
            "Maha gapathim manasa",
            "Om Shreem Hreem",
            "Morya re bappa morya re",
            "Sukh karta dukh harta",
            "OmGaneshRinnam",
            "Om Ekadantaya Viddhamahe",
            "Ganesa Pancharatnam"
    };

    public static BhajanFragment newInstance(int bhajanIndex) {
        Bundle args = new Bundle();
        args.putInt("bhajanIndex", bhajanIndex);
        BhajanFragment fragment = new BhajanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(inflater.getContext());
        // Index 1 picks TITLES[0]. An index of 0 or above 11 throws
        // ArrayIndexOutOfBoundsException, and getArguments() returns null for a fragment built
        // without newInstance.
        title.setText(TITLES[getArguments().getInt("bhajanIndex") - 1]);
        title.setTextSize(22);
        title.setGravity(Gravity.CENTER);
        return title;
    }
}
