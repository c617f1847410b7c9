/*
 * A POJO field that also keeps a getter call chain, used to reach a referenced entity's key
 * through this field.
 */
package cn.edu.solvetro.levin.persistence;

import cn.edu.solvetro.levin.GeneratorUtil;
import cn.edu.solvetro.levin.POJOField;

public class POJOKeyField extends POJOField {
	private String getterExpression;

	public String getGetterExpression() {
		return getterExpression;
	}

	/**
	 * Wraps the convertFN2MN result R as ".getR()", ready to append after a field access.
	 */
	public void setGetterExpression(String getterExpression) {
		this.getterExpression = new StringBuffer(".get")
									.append(GeneratorUtil.convertFN2MN(getterExpression))
									.append("()").toString();
	}

	public POJOKeyField(String fieldName, String fieldType) {
		super(fieldName, fieldType);
	}
	
}
