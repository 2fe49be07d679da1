/*
 * Tests Calc with JUnit 5. A before-each step stores Calc's package, simple name and source path
 * in static fields. Each method test first reruns the class-structure check, which sets sCla, and
 * then looks up one method by name, return type, parameter list and modifiers. Because these
 * fields are static and shared across tests, any test that needs sCla must run that check itself.
 * Most results are asserted directly; afficheMoities is invoked with console output compared to
 * text files.
 */
package v1;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import veref.ClassContent;
import veref.ConstructorContent;
import veref.FieldContent;
import veref.MethodContent;
import veref.V;

public class CalcTest {
	
	protected double fValeur1;
	private static String sClassName ;
	private static String sPkg ;
	private static String sFil ;
	private static ClassContent sCla ;
	private static String sAttName ;
	private static String sAttType ;
	private static FieldContent sAtt ;
	private static String sProtoC ;
	private static ConstructorContent sCon ;
	private static String sMetName ;
	private static String sMetRT ;
	private static String sProtoM ;
	private static MethodContent sMet ;
	private static int sStep = 1 ;
	
	@BeforeEach
	public void setUp() {
		// Taking the package and name from Calc.class builds sFil from the class's real location;
		// package v1 gives "v1/Calc.java".
		Class vClasse = Calc.class;
		sPkg = vClasse.getPackage().getName();
		sClassName = vClasse.getSimpleName();
		ClassContent.setRefPkg(sPkg);
		sFil = sPkg+"/"+sClassName+".java";
		sProtoC = "()";
	}
	
	@Test
	public void test_ClassAttriConst_0() {
		// sCla is only assigned here, so every method test calls this first.
		sCla = V.getVClaFName(sClassName) ;
		V.vrai(V.nbAtt(sCla)==0,"Classe sans attribut !");
		V.failIfNot();
		V.vrai(V.nbCon(sCla)<=1,"Il y a au moins un constructeur de trop ...");
		V.failIfNot();
		for(int vI=1;vI<=5;vI++) V.verifConNbP(sCla,vI,"F") ; 
	}
	
	@Test
	public void test_expressions_1() {
		// JUnit sets no order between tests, so this call is what guarantees sCla is filled before
		// the lookup.
		test_ClassAttriConst_0();
		sMetName = "expressions" ;
		sMetRT = "void" ;
		sProtoM = "()" ;
		sMet = V.getVMetFProto(sCla, sMetName, sMetRT, sProtoM, "public static", "final");
	}

	@Test
	public void test_racEnt_2() {
		test_ClassAttriConst_0();
		sMetName = "racEnt" ;
		sMetRT = "int" ;
		sProtoM = "( double p1 )" ;
		sMet = V.getVMetFProto(sCla, sMetName, sMetRT, sProtoM, "public static", "final");
		String vRet = V.verifFinal1(sFil, sMetName);
		V.vrai(vRet.equals("OK"),vRet);
		V.failIfNot();
		V.verifParamP1Type(sFil,sMetName,"double");
		// The expected values fit the integer part of a square root: √3 ≈ 1.73 gives 1, and √4
		// gives 2.
		Assertions.assertEquals(1,Calc.racEnt(3.)) ;
		Assertions.assertEquals(2,Calc.racEnt(4.)) ;
	}

	@Test
	public void test_afficheMoities_3() {
		test_ClassAttriConst_0();
		sMetName = "afficheMoities" ;
		sMetRT = "void" ;
		sProtoM = "( int p1 )" ;
		sMet = V.getVMetFProto(sCla, sMetName, sMetRT, sProtoM, "public static", "final");
		String vRet = V.verifFinal1(sFil, sMetName);
		V.vrai(vRet.equals("OK"),vRet);
		V.failIfNot();
		try {
			// Each call gets its own redirect and its own expected file: test45.txt for 45, then
			// test43.txt for 43.
			if(V.redirectTerminal()) {
				// The target is null because the looked-up prototype requires public static.
				sMet.invoke(null,new Object[]{new Integer(45)});
				vRet = V.compareTerminal("test45.txt") ;
				V.vrai(vRet.equals("OK"),vRet);
				V.failIfNot();
			}
			else V.error("Le Terminal n'a pas pu être redirigé.");
			
			if(V.redirectTerminal()) {
				sMet.invoke(null,new Object[]{new Integer(43)});
				vRet = V.compareTerminal("test43.txt") ;
				V.vrai(vRet.equals("OK"),vRet);
				V.failIfNot();
			}
			else V.error("Le Terminal n'a pas pu être redirigé.");
			
		} catch (Exception pE) {
			// Any exception from either invocation or comparison becomes a failure naming the
			// method's prototype.
			Assertions.fail("la methode "+sMet.getName()+sMet.getParameterString()+" genere l'exception "+pE) ;
		}
	}

	@Test
	public void test_sontProches_4() {
		test_ClassAttriConst_0();
		sMetName = "sontProches" ;
		sMetRT = "boolean" ;
		sProtoM = "( double p1, double p2 )" ;
		sMet = V.getVMetFProto(sCla, sMetName, sMetRT, sProtoM, "public static", "final");
		// Parameter indices 1 and 2 are each checked and must both be double.
		for(int vI=1;vI<=2;vI++) {
			String vRet = V.verifFinalN(sFil, sMetName, vI);
			V.vrai(vRet.equals("OK"),vRet);
			V.failIfNot();
			V.verifParamPNType(sFil,sMetName,"double",vI);
		}
		Assertions.assertTrue(Calc.sontProches(3.1,3.1));
		Assertions.assertFalse(Calc.sontProches(3.1,3.2));
		Assertions.assertTrue(Calc.sontProches(0.123456785,0.123456785));
		// These values differ by 2E-9 but must not be close, so the tolerance has to be below
		// 2E-9.
		Assertions.assertFalse(Calc.sontProches(0.123456784,0.123456786));
		// These two values differ by 5E-9: close with 10E-9, not with 1E-9.
		if(Calc.sontProches(0.123456785,0.12345679)) 
			Assertions.fail("N'auriez-vous pas ecrit 10E-9 ?");
		/* D'autre part si le pb de precision n'a pas ete traité... */
		if(Calc.sontProches(1E-12,1E-15)) {
			Assertions.assertTrue(Calc.sontProches(0.1234567854,0.1234567856));
			System.err.println("Reste le pb évoqué dans la question subsidiaire...");
		}
		else System.out.println("La question subsidiaire semble avoir été traitée.");
	}

	@AfterEach
	public void tearDown() {	}
}
