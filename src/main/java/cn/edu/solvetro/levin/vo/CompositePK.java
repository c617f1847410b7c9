/*
 * Read-only view of a composite key class and its Set of key properties.
 */
package cn.edu.solvetro.levin.vo;

import java.util.Set;

public interface CompositePK
{
	String getClassName();

	Set getKeyProperties();

	String getAttrName();

	Entity getEntity();

	Pack getPack();
}
