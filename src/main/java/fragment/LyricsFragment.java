/*
 * Shows the given lyrics as the Lyrics page. newInstance keeps the text in the fragment's
 * arguments, and onCreateView puts it in a TextView inside a ScrollView so long lyrics can scroll.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The "Lyrics" page: the text it is given, scrollable.
 */
public class LyricsFragment extends Fragment {

    public static LyricsFragment newInstance(String lyrics) {
        Bundle args = new Bundle();
        args.putString("lyrics", lyrics);
        LyricsFragment fragment = new LyricsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The text size is in scaled pixels; the padding is in raw pixels.
        TextView text = new TextView(inflater.getContext());
        text.setText(getArguments().getString("lyrics"));
        text.setTextSize(18);
        text.setPadding(32, 32, 32, 32);
        // ScrollView takes a single child, so the padded TextView is that child.
        ScrollView page = new ScrollView(inflater.getContext());
        page.addView(text);
        return page;
    }
}
