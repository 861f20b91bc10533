package util;

import br.com.meldario.eltenex.R;

/**
 * State shared by the screens: interstitial ads, the splash, and the drawer rows.
 */
public class AdFlags {

	/** Tabela may load an interstitial; set from the third launch on and when a screen finishes. */
	public static boolean interstitialEnabled = false;

	/** An interstitial was shown since the app started. */
	public static boolean interstitialShown = false;

	/** When an interstitial was last due, in ms. */
	public static long lastAdTime = 0;

	public static boolean splashDone = false;

	public static final String EXTRA_KEY = "ORIGEM";
	public static final String EXTRA_VALUE = "SEU_TIME";

	/** The drawer rows, in the order of TabelaActivity.openSection. */
	public static final int[] menuTitles = { R.string.menu_seu_time, R.string.menu_aproveitamento,
			R.string.menu_torcidometro, R.string.menu_titulos, R.string.menu_avaliar,
			R.string.menu_compartilhar, R.string.menu_contato, R.string.menu_facebook,
			R.string.menu_mais_apps };

	public static final int[] menuIcons = { R.drawable.ic_menu_seu_time,
			R.drawable.ic_menu_aproveitamento, R.drawable.ic_menu_torcidometro,
			R.drawable.ic_menu_titulos, R.drawable.ic_menu_avaliar, R.drawable.ic_menu_compartilhar,
			R.drawable.ic_menu_contato, R.drawable.ic_menu_facebook, R.drawable.ic_menu_mais_apps };
}
