/*
 * Read-only view of an O2O reference with its cascade and property-ref.
 */
package cn.edu.solvetro.levin.vo;

public interface O2OAttribute
{
	Entity getEntity();

	String getAttrName();

	String getCascade();

	String getPropertyRef();

	Entity getRefClass();
}
