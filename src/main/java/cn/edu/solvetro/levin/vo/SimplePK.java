/*
 * A single-attribute primary key with its column, type, generator and optional O2O target.
 */
package cn.edu.solvetro.levin.vo;

public interface SimplePK
{

	String getColumn();

	String getGeneratorClass();

	String getType();

	String getO2oAttrName();

	Entity getO2oRefEntity();

	String getAttrName();
	
	Entity getEntity();

}
