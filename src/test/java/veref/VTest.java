/*
 * Tests V against itself: the message buffer, reflection on V, parsing of V.java and output
 * capture.
 */
package veref;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class VTest {
	@Test
	public void testMessages() {
		V.vrai(false, "faux");
		// The first call throws and clears the buffer, so the second call passes.
		assertThrows(AssertionError.class, V::failIfNot);
		V.failIfNot();
	}

	@Test
	public void testReflexion() {
		ClassContent.setRefPkg("veref");
		ClassContent vCla = V.getVClaFName("V");
		assertTrue(V.nbAtt(vCla) > 0);
		// nbAtt is found, but it is static, which the last argument forbids.
		assertThrows(AssertionError.class, () -> V.getVMetFProto(vCla, "nbAtt", "int", "( ClassContent p1 )", "public", "static"));
		// No nbAtt takes an int, so the lookup fails.
		assertThrows(AssertionError.class, () -> V.getVMetFProto(vCla, "nbAtt", "int", "( int p1 )", "public static", "final"));
	}

	@Test
	public void testSource() {
		// vrai's first parameter in V.java is declared without final.
		assertNotEquals("OK", V.verifFinalN("veref/V.java", "vrai", 1));
		assertThrows(AssertionError.class, () -> V.verifParamPNType("veref/V.java", "vrai", "int", 1));
	}

	@Test
	public void testTerminal() {
		V.redirectTerminal();
		System.out.println(21);
		// Passes whether test45.txt is absent or differs from the captured line "21".
		assertNotEquals("OK", V.compareTerminal("test45.txt"));
	}
}
