/*
 * Carries the names for one one-to-many relation: the collection name passed through
 * GeneratorUtil.convertFN2MN at construction, its element class, the many-to-one attribute name,
 * and a key expression set later.
 */
package cn.edu.solvetro.levin.persistence;

import cn.edu.solvetro.levin.GeneratorUtil;

public class O2MGetterMethod {
	private String m2oPKExpression;
	
	private String o2mAttrName;
	private String o2mAttrClassName;
	private String m2oAttrName;
	
	public O2MGetterMethod(
			String o2mAttrName,
			String o2mAttrClassName,
			String m2oAttrName){
		this.o2mAttrClassName = o2mAttrClassName;
		this.m2oAttrName = m2oAttrName;
		this.o2mAttrName = GeneratorUtil.convertFN2MN(o2mAttrName);
	}

	public String getM2oPKExpression() {
		return m2oPKExpression;
	}

	/**
	 * Stores a leading dot, so "id" is kept as ".id". Until this runs the getter returns null.
	 */
	public void setM2oPKExpression(String expression) {
		this.m2oPKExpression = new StringBuffer(
				".").append(expression).toString();
	}
	
	public String getM2oAttrName(){
		return m2oAttrName;
	}

	public String getO2mAttrClassName() {
		return o2mAttrClassName;
	}

	public String getO2mAttrName() {
		return o2mAttrName;
	}	
}
