package veref;

import java.lang.reflect.Method;

/** Une méthode de la classe notée. */
public class MethodContent {
	final Method fMet;

	MethodContent(Method pMet) {
		fMet = pMet;
	}

	public String getName() {
		return fMet.getName();
	}

	/** Le prototype au format des classes de notation : "()" ou "( double p1, int p2 )". */
	public String getParameterString() {
		Class<?>[] vTypes = fMet.getParameterTypes();
		String vRes = "(";
		for (int vI = 0; vI < vTypes.length; vI++)
			vRes += (vI > 0 ? ", " : " ") + vTypes[vI].getSimpleName() + " p" + (vI + 1);
		return vRes + (vTypes.length > 0 ? " )" : ")");
	}

	public Object invoke(Object pCible, Object[] pArgs) throws Exception {
		return fMet.invoke(pCible, pArgs);
	}
}
