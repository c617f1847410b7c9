/*
 * Names the keys looked up in the settings resource, plus that resource's file name. Env
 * implements this package-private interface, so other packages reach these key names through Env,
 * as in Env.COLUMN_PREFIX.
 */
package cn.edu.solvetro.levin;

interface EnvConstants {

	public static final String COLUMN_PREFIX = "column_prefix";

	public static final String TABLE_PREFIX = "table_prefix";

	public static final String PROJECT_PATH = "project_path";

	public static final String DAO_SUFFIX = "dao_suffix";

	public static final String IMPL_DAO_SUFFIX = "impl_dao_suffix";

	public static final String IMPL_DAO_PACKAGE_NAME = "impl_dao_package_name";

	public static final String IMPL_VO_SUFFIX = "impl_vo_suffix";

	public static final String IMPL_VO_PACKAGE_NAME = "impl_vo_package_name";

	public static final String M2O_CASCADE = "m2o_cascade";

	public static final String O2M_CASCADE = "o2m_cascade";

	public static final String DEFAULT_ENV_PROPERTIES = "levin.properties";

}
