/*
 * Gathers the annotation names read when Ecore models are parsed, plus three values taken from the
 * settings.
 */
package cn.edu.solvetro.levin.ecore.persistence;

import cn.edu.solvetro.levin.Env;

public interface E_Constants4VO {

	/**
	 * In E_Parser4VO, K_VO and K_ATTR name annotation sources; K_DAO, K_FOREIGN, K_CONSTRAINED,
	 * K_KEY, K_CPK_CLASS and K_CPK_ATTR name detail keys; and K_TRUE is matched case-insensitively
	 * against detail values.
	 */
	public static final String K_GENERATOR = "generator";

	public static final String K_COLUMN = "column";

	public static final String K_CACHE = "cache";

	public static final String K_LAZY = "lazy";

	public static final String K_INVERSE = "inverse";

	public static final String K_BATCHSIZE = "batchsize";

	public static final String K_UNIQUE = "unique";

	public static final String K_TABLE = "table";

	public static final String K_ORDERBY = "orderby";

	public static final String K_CASCADE = "cascade";

	public static final String K_CPK = "cpk";

	public static final String K_KEY = "key";

	public static final String K_VO = "vo";

	public static final String K_ATTR = "attr";
	
	public static final String K_FOREIGN = "foreign";

	public static final String K_CONSTRAINED = "constrained";

	public static final String K_CPK_CLASS = "cpk_class";

	public static final String K_CPK_ATTR = "cpk_attr";

	public static final String K_TRUE = "true";

	public static final String K_DAO = "dao";

	public static final String K_INTERFACE = "interface";

	public static final String K_MTYPE = "mtype";

	/**
	 * Evaluated once when this interface is initialized, so later Env.setProperty calls do not
	 * change these values.
	 */
	public static final String COLUMN_PREFIX = Env
			.getProperty(Env.COLUMN_PREFIX, "");

	/**
	 * An empty string when the settings lack the key.
	 */
	public static final String M2O_CASCADE = Env.getProperty(
			Env.M2O_CASCADE, "");

	public static final String O2M_CASCADE = Env.getProperty(
			Env.O2M_CASCADE, "");
	
}
