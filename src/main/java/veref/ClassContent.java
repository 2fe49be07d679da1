package veref;

/** Une classe chargée du paquetage de référence. */
public class ClassContent {
	static String sRefPkg;
	final Class<?> fClasse;

	ClassContent(Class<?> pClasse) {
		fClasse = pClasse;
	}

	public static void setRefPkg(String pPkg) {
		sRefPkg = pPkg;
	}
}
