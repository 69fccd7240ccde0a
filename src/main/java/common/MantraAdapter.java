/*
 * Builds the rows of the bhajan list. ArrayAdapter inflates mantra_row and fills its title view
 * from the titles array, and getView then sets the row's icon from the icons array at the same
 * position.
 */
package common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velvira.offlinee.R;

/**
 * The bhajan list: a row per title, with the icon of the same index.
 */
public class MantraAdapter extends ArrayAdapter<String> {
    /**
     * Needs an entry for every title, since getView indexes it by row position.
     */
    private final Integer[] icons;

    public MantraAdapter(Context context, String[] titles, Integer[] icons) {
        super(context, R.layout.mantra_row, R.id.title, titles);
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((ImageView) row.findViewById(R.id.icon)).setImageResource(icons[position]);
        return row;
    }
}
