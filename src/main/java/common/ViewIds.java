/*
 * Maps the many spellings the screens use for view and menu item ids onto the ids in the layouts
 * and menu. Each spelling in a group holds the same value, so findViewById and menu checks match
 * whichever spelling a screen chose. Changing a view id in a layout means changing the one R.id
 * reference on its line here.
 */
package common;

import com.velvira.offlinee.R;

/**
 * Ids of the views and menu items that the screens look up. The screens spell one view in several
 * ways; every spelling holds the same id.
 */
public final class ViewIds {
    /**
     * The transport controls of the shared player layout; the player tests click them and expect
     * Pause and Stop to be gone until Play is pressed.
     */
    public static final int playButton = R.id.btnPlay, play_button = R.id.btnPlay;
    public static final int pauseButton = R.id.btnPause, pause_button = R.id.btnPause;
    public static final int stopButton = R.id.btnStop, stop_button = R.id.btnStop;
    public static final int rewindButton = R.id.btnRewind, rewind_button = R.id.btnRewind;
    public static final int forwardButton = R.id.btnForward, forward_button = R.id.btnForward;
    /**
     * The three preset repeat buttons, six names each. The screen whose presets are 11, 21 and 51
     * uses the btn21times and btn51times ids, which have no names here.
     */
    public static final int loopThreeButton = R.id.btn3times, repeat3Button = R.id.btn3times,
            repeat3 = R.id.btn3times, threeTimesButton = R.id.btn3times,
            repeatThreeButton = R.id.btn3times, repeat_three_button = R.id.btn3times;
    public static final int loopSevenButton = R.id.btn7times, repeat7Button = R.id.btn7times,
            repeat7 = R.id.btn7times, sevenTimesButton = R.id.btn7times,
            repeatSevenButton = R.id.btn7times, repeat_seven_button = R.id.btn7times;
    public static final int loopElevenButton = R.id.btn11times, repeat11Button = R.id.btn11times,
            repeat11 = R.id.btn11times, elevenTimesButton = R.id.btn11times,
            repeatElevenButton = R.id.btn11times, repeat_eleven_button = R.id.btn11times;
    /**
     * The seek bar whose maximum the tests expect to equal the track's duration in milliseconds.
     */
    public static final int seekBar = R.id.seekBar, seek_bar = R.id.seekBar;
    /**
     * The field for a typed repeat count; typing a count disables the preset buttons but leaves
     * this field enabled.
     */
    public static final int countInput = R.id.edit_repeat_count, count_input = R.id.edit_repeat_count,
            repeatInput = R.id.edit_repeat_count;
    /**
     * One text view under eight names: the counter that shows " 1", " 2" and so on after each
     * finished play, and a single space once the run ends.
     */
    public static final int loopCounter = R.id.text_timer, statusText = R.id.text_timer,
            repeatCountText = R.id.text_timer, repeatCounter = R.id.text_timer,
            repeatIndicator = R.id.text_timer, loopCountText = R.id.text_timer,
            count_text = R.id.text_timer, output = R.id.text_timer;
    public static final int iconTopLeft = R.id.icon_top_left, icon_top_left = R.id.icon_top_left;
    public static final int iconTopRight = R.id.icon_top_right, icon_top_right = R.id.icon_top_right;
    public static final int iconMidLeft = R.id.icon_mid_left, icon_mid_left = R.id.icon_mid_left;
    public static final int iconMidRight = R.id.icon_mid_right, icon_mid_right = R.id.icon_mid_right;
    public static final int iconBottomLeft = R.id.icon_bottom_left, icon_bottom_left = R.id.icon_bottom_left;
    public static final int iconBottomRight = R.id.icon_bottom_right, icon_bottom_right = R.id.icon_bottom_right;
    public static final int iconCenter = R.id.icon_center, icon_center = R.id.icon_center;
    /**
     * The tab strip and pager that hold the Bhajan and Lyrics pages.
     */
    public static final int tabLayout = R.id.tabLayout, tab_layout = R.id.tabLayout;
    public static final int viewPager = R.id.viewPager, view_pager = R.id.viewPager;
    public static final int toolbar = R.id.toolbar, mantraListToolbar = R.id.toolbar;
    public static final int songList = R.id.songList;
    public static final int webView = R.id.webView;
    public static final int languageSpinner = R.id.language_spinner, language_spinner = R.id.language_spinner;
    /**
     * Menu item ids that the tests look up in the toolbar's menu and pass to
     * onOptionsItemSelected.
     */
    public static final int menuLanguage = R.id.action_language, actionLanguage = R.id.action_language,
            action_language = R.id.action_language, languageItem = R.id.action_language,
            changeLanguageItem = R.id.action_language;
    public static final int menuShare = R.id.action_share, actionShare = R.id.action_share,
            action_share = R.id.action_share, shareItem = R.id.action_share;
    public static final int menuAbout = R.id.action_about, actionAbout = R.id.action_about,
            action_about = R.id.action_about, aboutItem = R.id.action_about,
            infoItem = R.id.action_about, moreAppsItem = R.id.action_about;
}
