/*
 * Checks graded code for the test being run, by reflection on classes loaded from the reference
 * package and by reading source files under src/main/java. Soft checks through vrai collect
 * messages in shared static state until failIfNot raises them as one JUnit failure and clears
 * them. getVMetFProto finds a method by name and by the prototype text built by MethodContent,
 * then checks its return type and modifiers. redirectTerminal must run before compareTerminal,
 * since it saves System.out and installs the buffer that compareTerminal reads and then restores.
 */
package veref;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Assertions;

/** Les vérifications des classes de notation ; un échec fait échouer le test en cours. */
public class V {
	/**
	 * Pending failure messages, one per line, shared by every caller until failIfNot empties it.
	 */
	private static String sMessages = "";
	private static PrintStream sSortie;
	private static ByteArrayOutputStream sTampon;

	public static void vrai(boolean pCond, String pMsg) {
		if (!pCond) sMessages += pMsg + "\n";
	}

	public static void failIfNot() {
		String vMessages = sMessages;
		// Cleared before failing because fail throws, so the next check does not inherit these
		// messages.
		sMessages = "";
		if (!vMessages.isEmpty()) error(vMessages);
	}

	public static void error(String pMsg) {
		Assertions.fail(pMsg);
	}

	public static ClassContent getVClaFName(String pNom) {
		try {
			// sRefPkg must be set through setRefPkg first; the class name is the package, a dot,
			// then pNom.
			return new ClassContent(Class.forName(ClassContent.sRefPkg + "." + pNom));
		} catch (ClassNotFoundException pE) {
			return Assertions.fail("Classe " + pNom + " introuvable");
		}
	}

	public static int nbAtt(ClassContent pCla) {
		return pCla.fClasse.getDeclaredFields().length;
	}

	public static int nbCon(ClassContent pCla) {
		return pCla.fClasse.getDeclaredConstructors().length;
	}

	/** Avec "F", aucun constructeur ne doit prendre pNb paramètres. */
	public static void verifConNbP(ClassContent pCla, int pNb, String pMode) {
		for (Constructor<?> vCon : pCla.fClasse.getDeclaredConstructors())
			if (vCon.getParameterCount() == pNb && pMode.equals("F")) error("Constructeur à " + pNb + " paramètre(s) interdit");
	}

	/** pAvec : les modificateurs exigés, pSans : les interdits. */
	public static MethodContent getVMetFProto(ClassContent pCla, String pNom, String pRT, String pProto, String pAvec, String pSans) {
		for (Method vM : pCla.fClasse.getDeclaredMethods()) {
			MethodContent vMet = new MethodContent(vM);
			// Both the name and the exact prototype text must match, e.g. "( double p1 )" for a
			// single double parameter.
			if (!vM.getName().equals(pNom) || !vMet.getParameterString().equals(pProto)) continue;
			// Padding with spaces allows whole-word search, e.g. " public static " contains "
			// static ".
			String vMod = " " + Modifier.toString(vM.getModifiers()) + " ";
			vrai(vM.getReturnType().getSimpleName().equals(pRT), pNom + " doit retourner " + pRT);
			for (String vW : pAvec.split(" ")) vrai(vMod.contains(" " + vW + " "), pNom + " doit être " + vW);
			for (String vW : pSans.split(" ")) vrai(!vMod.contains(" " + vW + " "), pNom + " ne doit pas être " + vW);
			// Raises every failed return-type or modifier check at once, before the method is
			// returned.
			failIfNot();
			return vMet;
		}
		return Assertions.fail("Méthode " + pRT + " " + pNom + pProto + " absente");
	}

	/** Les mots du pN-ième paramètre de la déclaration (suivie de "{", pas un appel) de pMet dans src/main/java/pFil. */
	private static String[] param(String pFil, String pMet, int pN) {
		try {
			// The pattern needs the name, a parameter list without nested parentheses, then text
			// free of ";", "{" and parentheses up to "{", so a call ending in ";" is skipped and
			// the first declaration found is used.
			Matcher vM = Pattern.compile("\\b" + pMet + "\\s*\\(([^)]*)\\)[^;{()]*\\{").matcher(Files.readString(Path.of("src/main/java", pFil)));
			vM.find();
			// A missing match, too short a list or a read error throws and becomes the failure
			// below; e.g. "final double p1" gives the words final, double, p1.
			return vM.group(1).split(",")[pN - 1].trim().split("\\s+");
		} catch (Exception pE) {
			return Assertions.fail("Paramètre " + pN + " de " + pMet + " introuvable dans " + pFil);
		}
	}

	public static String verifFinalN(String pFil, String pMet, int pN) {
		return Arrays.asList(param(pFil, pMet, pN)).contains("final") ? "OK" : "Le paramètre " + pN + " de " + pMet + " doit être final";
	}

	public static String verifFinal1(String pFil, String pMet) {
		return verifFinalN(pFil, pMet, 1);
	}

	public static void verifParamPNType(String pFil, String pMet, String pType, int pN) {
		String[] vMots = param(pFil, pMet, pN);
		// The type is the second-to-last word, e.g. double in "final double p1".
		if (!vMots[vMots.length - 2].equals(pType)) error("Le paramètre " + pN + " de " + pMet + " doit être de type " + pType);
	}

	public static void verifParamP1Type(String pFil, String pMet, String pType) {
		verifParamPNType(pFil, pMet, pType, 1);
	}

	public static boolean redirectTerminal() {
		sSortie = System.out;
		// Autoflushing stream over a fresh buffer, so earlier captured output is dropped.
		System.setOut(new PrintStream(sTampon = new ByteArrayOutputStream(), true));
		return true;
	}

	/** Remet System.out et compare ce qui a été affiché au fichier de référence pRef du classpath. */
	public static String compareTerminal(String pRef) {
		System.setOut(sSortie);
		// A missing resource gives null, whose read throws and is reported by the catch below.
		try (InputStream vIn = V.class.getResourceAsStream("/" + pRef)) {
			// Carriage returns are removed on both sides so line-ending style does not affect the
			// comparison.
			String vAttendu = new String(vIn.readAllBytes()).replace("\r", "");
			String vObtenu = sTampon.toString().replace("\r", "");
			return vAttendu.equals(vObtenu) ? "OK" : "Attendu :\n" + vAttendu + "Obtenu :\n" + vObtenu;
		} catch (Exception pE) {
			return "Référence " + pRef + " illisible";
		}
	}
}
