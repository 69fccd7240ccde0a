/*
 * Holds the drawable ids of the eleven icons the bhajan list shows beside its titles.
 * MantraAdapter sets each row's image from an Integer array of such ids, taken at the row's index.
 */
package common;

import com.velvira.offlinee.R;

/**
 * The icons of the bhajan list.
 */
public final class DrawableIds {
    /**
     * Each value is the generated resource id, so renaming a drawable file means changing its line
     * here too.
     */
    public static final int iconVakratunda = R.drawable.icon_vakratunda;
    public static final int iconJaiGanesh = R.drawable.icon_jai_ganesh;
    public static final int iconSukhkarta = R.drawable.icon_sukhkarta;
    public static final int iconEkadantaya = R.drawable.icon_ekadantaya;
    public static final int iconAumEkadantaya = R.drawable.icon_aum_ekadantaya;
    public static final int iconMoryarebappa = R.drawable.icon_moryarebappa;
    public static final int iconOmganganpataye = R.drawable.icon_omganganpataye;
    public static final int iconMahaGanapathi = R.drawable.icon_maha_ganapathi;
    public static final int iconGanaptithaal = R.drawable.icon_ganaptithaal;
    public static final int iconOmShreemHreem = R.drawable.icon_om_shreem_hreem;
    public static final int iconOmGaneshRinnam = R.drawable.icon_om_ganesh_rinnam;
}
