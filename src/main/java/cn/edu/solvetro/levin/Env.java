/*
 * Holds program-wide settings in one static Properties object, filled once from the
 * levin.properties classpath resource when the class loads, then read or overridden by key for the
 * rest of the run.
 */
package cn.edu.solvetro.levin;

import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.velocity.util.StringUtils;

public class Env implements EnvConstants {

	private static Properties configuration = new Properties();

	private static Log logger = LogFactory.getLog(EnvConstants.class);

	static {
		try {
			// If the resource is absent, getResourceAsStream returns null and load throws; that
			// exception is only logged, so the settings stay empty and every lookup falls back to
			// its default.
			InputStream in = Env.class.getResourceAsStream("/"
					+ DEFAULT_ENV_PROPERTIES);
			configuration.load(in);
			in.close();
		} catch (Exception ex) {
			logger.error(StringUtils.stackTrace(ex));
		}
	}

	public static void setProperty(String key, String value) {
		configuration.setProperty(key, value);
	}

	public static String getProperty(String key) {
		// An unset key yields the empty string rather than null.
		return getProperty(key, "");
	}

	public static String getProperty(String key, String default_) {
		String tmp = configuration.getProperty(key);
		if (tmp == null)
			return default_;
		return tmp;
	}
}
