package cn.edu.solvetro.levin;

/**
 * A field of a generated class, as the templates render it: its name, its type and the name's
 * method form used after get and set.
 */
public class POJOField {
	private String fieldName;

	private String fieldType;

	public POJOField(String fieldName, String fieldType) {
		this.fieldName = fieldName;
		this.fieldType = fieldType;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getFieldType() {
		return fieldType;
	}

	/**
	 * Worked out from fieldName with GeneratorUtil.convertFN2MN on every call, so it always
	 * follows the name.
	 */
	public String getMethodName() {
		return GeneratorUtil.convertFN2MN(fieldName);
	}
}
