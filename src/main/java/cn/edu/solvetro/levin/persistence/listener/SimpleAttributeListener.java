/*
 * Declares one callback that is handed a raw Set of common attributes.
 */
package cn.edu.solvetro.levin.persistence.listener;

import java.util.Set;

public interface SimpleAttributeListener
{
	void disposeComAttributes(Set commonAttributes);

}
