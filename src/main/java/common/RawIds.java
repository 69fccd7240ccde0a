/*
 * Names the raw audio resources for the player screens, one constant per track; bhajan and
 * bhajanAudio point to two different resources.
 */
package common;

import com.velvira.offlinee.R;

/**
 * The audio of each player screen.
 */
public final class RawIds {
    public static final int vakratunda = R.raw.vakratunda;
    public static final int bhajan = R.raw.bhajan;
    public static final int bhajanAudio = R.raw.bhajan_audio;
    public static final int sukhkarta = R.raw.sukhkarta;
    public static final int mahaGanapathi = R.raw.maha_ganapathi;
    public static final int moryaReBappa = R.raw.morya_re_bappa;
    public static final int ganaptithaalAudio = R.raw.ganaptithaal_audio;
    public static final int om_shreem_hreem = R.raw.om_shreem_hreem;
}
