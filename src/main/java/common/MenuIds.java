package common;

import com.velvira.offlinee.R;

/**
 * The players' menu: language, share and about.
 */
public final class MenuIds {
    public static final int mainMenu = R.menu.main_menu, main = R.menu.main_menu, main_menu = R.menu.main_menu;
}
