/*
 * Wraps each call on a business object in a Hibernate transaction taken from the current session.
 * The transaction is committed when the method returns and rolled back on any failure. A business
 * exception reaches the caller unchanged, while database and other errors are logged and replaced
 * with a BusinessException.
 */
package cn.edu.solvetro.levin.business;

import cn.edu.solvetro.levin.BusinessException;
import cn.edu.solvetro.levin.persistence.HibernateUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

class DefaultBusinessProxy implements InvocationHandler {

 	private static Log logger = LogFactory
 			.getLog(DefaultBusinessProxy.class);

	private Object business;

	public DefaultBusinessProxy(Object business) {
		this.business = business;
	}

	public Object invoke(Object proxy, Method method, Object args[])
			throws Throwable {
		Object result = null;
		Transaction tx = null;
		try {
			// If the session or transaction cannot be obtained, the call fails before the business
			// method runs, so tx is never used while still null.
			Session session = HibernateUtil.getSessionFactory()
					.getCurrentSession();
			tx = session.beginTransaction();
		} catch (HibernateException ex) {
			if (logger.isWarnEnabled())
				logger.warn("无法开始事务", ex);
			throw new BusinessException("数据库异常");
		}
		try {
			// Commit runs only after the business method returns normally, so a thrown business
			// exception never commits partial work.
			result = method.invoke(business, args);
			tx.commit();
			return result;
		} catch (HibernateException ex) {
			HibernateUtil.rollbackTransaction(tx);
			if (logger.isWarnEnabled())
				logger.warn("更新session缓存失败，无法结束事务", ex);
			throw new BusinessException("数据库异常");
		} catch (InvocationTargetException ex) {
			HibernateUtil.rollbackTransaction(tx);
			// Unwraps the reflection wrapper so the caller sees the exception the business method
			// threw, after the rollback.
			throw ex.getTargetException();
		} catch (Throwable ex) {
			// Covers remaining reflection failures, such as IllegalAccessException or a wrong
			// argument count.
			HibernateUtil.rollbackTransaction(tx);
			logger.error("调用业务方法异常", ex);
			throw new BusinessException("未知异常");
		}
	}
}
