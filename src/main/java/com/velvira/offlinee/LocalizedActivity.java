/*
 * Base for the localized player screens: it holds the chosen bhajan index and lyrics key, seven
 * image views that subclasses assign, and a two-tab pager adapter that builds its fragments from
 * those fields, and it passes the base context through LocaleUtils with "en" as the default.
 */
package com.velvira.offlinee;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import common.LocaleUtils;
import fragment.BhajanFragment;
import fragment.LyricsFragment;

public abstract class LocalizedActivity extends AppCompatActivity {
    /**
     * Read by getItem when a tab's fragment is created, so a subclass sets both before the pager
     * builds its tabs.
     */
    public int bhajanIndex = 0;
    public String lyricsKey = "";
    public TabPagerAdapter pagerAdapter;
    public ImageView iconTopLeft;
    public ImageView iconTopRight;
    public ImageView iconMidLeft;
    public ImageView iconMidRight;
    public ImageView iconBottomLeft;
    public ImageView iconBottomRight;
    public ImageView iconCenter;

    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public int getCount() {
            return 2;
        }

        public Fragment getItem(int position) {
            if (position == 0) {
                return BhajanFragment.newInstance(bhajanIndex);
            } else {
                return LyricsFragment.newInstance(lyricsKey);
            }
        }

        /**
         * Fixed English titles, whatever locale is applied; any position other than 0 and 1 gets
         * null.
         */
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Bhajan";
                case 1:
                    return "Lyrics";
                default:
                    return null;
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.wrapContextWithDefault(newBase, "en"));
    }
}
