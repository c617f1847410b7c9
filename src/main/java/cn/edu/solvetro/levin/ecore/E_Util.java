/*
 * Builds a dotted package name by recursing up through the super packages, so subpackage b inside
 * a yields "a.b".
 */
package cn.edu.solvetro.levin.ecore;

import org.eclipse.emf.ecore.EPackage;

public class E_Util {
	public static String getPackageName(EPackage ep) {
		if (ep.getESuperPackage() != null) {
			return getPackageName(ep.getESuperPackage()) + "." + ep.getName();
		}
		return ep.getName();
	}
}
