/*
 * Describes one mapped class: its table, primary key (composite or simple), attribute Sets by
 * kind, parent and children, and its Pack objects. Only the two key setters are writable through
 * this view.
 */
package cn.edu.solvetro.levin.vo;

import java.util.Set;

public interface Entity
{
	boolean isLazy();

	boolean isInterface_();

	Set getChildren();

	String getClassName();

	Set getCommonAttributes();

	CompositePK getCompositePK();

	Set getM2oAttributes();

	Set getO2mAttributes();

	Set getO2oAttributes();

	Pack getPack();

	Entity getParent();

	String getCacheUsage();

	SimplePK getSimplePK();

	String getTableName();

	boolean isAbstractEntity();

	void setCompositePK(CompositePK pk);

	void setSimplePK(SimplePK pk);

	Pack getDaoPack();
}
