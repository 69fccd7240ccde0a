package common;

import com.velvira.offlinee.R;

/**
 * The splash screen's transition to the list.
 */
public final class AnimationIds {
    public static final int enter = R.anim.enter;
    public static final int exit = R.anim.exit;
}
