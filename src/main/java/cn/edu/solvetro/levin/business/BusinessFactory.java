/*
 * Hands out one cached dynamic proxy per business class, built from a new instance of that class
 * and wrapped in DefaultBusinessProxy so that each call runs inside a transaction.
 */
package cn.edu.solvetro.levin.business;

import cn.edu.solvetro.levin.BusinessException;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BusinessFactory {

	private static Log logger = LogFactory.getLog(BusinessFactory.class);

	private static HashMap businessMap = new HashMap();

	public static Object getBusiness(Class busiClass) throws BusinessException {
		Object obj = null;
		try {
			// Both the lookup and the insert run under the map's lock, so concurrent first calls
			// for one class create only one proxy.
			synchronized (businessMap) {
				obj = businessMap.get(busiClass);
				if (obj == null) {
					// The proxy implements only the interfaces the class itself declares, so
					// callers must cast it to one of those; newInstance needs a no-argument
					// constructor.
					obj = Proxy.newProxyInstance(busiClass.getClassLoader(),
							busiClass.getInterfaces(),
							new DefaultBusinessProxy(busiClass.newInstance()));
					businessMap.put(busiClass, obj);
				}
			}
			return obj;
		} catch (Exception ex) {
			logger.error("无法获得服务", ex);
			throw new BusinessException("无法获得服务");
		}
	}
}
