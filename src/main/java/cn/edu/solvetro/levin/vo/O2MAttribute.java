/*
 * Read-only view of an O2M collection reference, including ordering, batch size and the inverse
 * flag.
 */
package cn.edu.solvetro.levin.vo;

public interface O2MAttribute
{
	String getOrderby();

	String getAttrName();

	int getBatchSize();

	String getCascade();

	boolean isInverse();

	boolean isLazy();

	Entity getRefClass();

	Entity getEntity();
	
}
