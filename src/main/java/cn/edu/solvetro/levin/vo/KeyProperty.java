/*
 * One member of a composite key: its name, column, type and referenced Entity.
 */
package cn.edu.solvetro.levin.vo;

public interface KeyProperty
{
	String getAttrName();

	String getColumn();

	Entity getRefClass();

	String getType();

}
