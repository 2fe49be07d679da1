package v1;

/** Solution de référence de l'exercice noté par CalcTest. */
public class Calc {
	public static void expressions() {
		System.out.println(7 / 2);
		System.out.println(7 / 2.);
		System.out.println(7 % 2);
	}

	public static int racEnt(final double p1) {
		return (int) Math.sqrt(p1);
	}

	public static void afficheMoities(final int p1) {
		for (int vN = p1 / 2; vN > 0; vN /= 2)
			System.out.println(vN);
	}

	/** Écart relatif au plus 1E-9, pour que les petites valeurs ne soient pas toutes proches. */
	public static boolean sontProches(final double p1, final double p2) {
		return Math.abs(p1 - p2) <= 1E-9 * Math.max(Math.abs(p1), Math.abs(p2));
	}
}
