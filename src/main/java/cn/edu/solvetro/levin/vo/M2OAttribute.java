/*
 * Read-only view of an M2O reference: its name, cascade, target Entity and flags.
 */
package cn.edu.solvetro.levin.vo;

public interface M2OAttribute
{
    String getAttrName();

	String getCascade();

	Entity getRefClass();

	boolean isLazy();

	boolean isUnique();

	Entity getEntity();
}
