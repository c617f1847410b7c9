/*
 * Declares one callback that is handed a raw Set of O2M attributes.
 */
package cn.edu.solvetro.levin.persistence.listener;

import java.util.Set;

public interface CollectionAttributeListener
{
	void disposeO2MAttributes(Set o2mAttributes);
}
