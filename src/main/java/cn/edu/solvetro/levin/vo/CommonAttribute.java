/*
 * Read-only view of a mapped attribute: its name, column, Entity and types.
 */
package cn.edu.solvetro.levin.vo;

public interface CommonAttribute
{
	String getAttrName();

	String getColumn();

	Entity getEntity();

	String getType();
	
	String getMappingType();
}
