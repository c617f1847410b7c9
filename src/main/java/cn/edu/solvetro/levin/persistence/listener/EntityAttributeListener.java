/*
 * Declares separate callbacks, each handed a raw Set of O2O or M2O attributes.
 */
package cn.edu.solvetro.levin.persistence.listener;

import java.util.Set;

public interface EntityAttributeListener
{

	void disposeO2OAttributes(Set attributes);

	void disposeM2OAttributes(Set attributes);

}
