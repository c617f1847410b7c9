package cn.edu.solvetro.levin.persistence;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

/**
 * Hibernate Utility class, provides the Configuration and the SessionFactory
 */
public class HibernateUtil {
	
	private static Log logger = LogFactory.getLog(HibernateUtil.class);
    private static Configuration configuration;
    private static SessionFactory sessionFactory;

    static {
        // Any failure while reading the configuration or building the factory is fatal for the
        // class, so later calls never see a half-built factory.
        try {
        	// Create the SessionFactory  
        	configuration = new Configuration();
        	// Hibernate will automatically find hibernate.cfg.xml file in the classpath
            sessionFactory = configuration.configure().buildSessionFactory();
        } catch (Throwable ex) {
        	logger.error("绑定SessionFactory失败", ex);
            // Rethrowing as an initializer error makes every later use of this class fail with
            // NoClassDefFoundError.
            throw new ExceptionInInitializerError(ex);
        }
    }

    public static SessionFactory getSessionFactory() {
        return sessionFactory;
    }
    
    public static Configuration getConfiguration(){
    	return configuration;
    }
    
    /**
     * Assistant method,
	 * roll back the transaction
	 * @param tx the transaction
	 */
	public static void rollbackTransaction(Transaction tx){
		try {
			// Only an active transaction is rolled back; null, committed or already rolled back
			// ones are ignored.
			if (tx != null && !tx.wasCommitted() && !tx.wasRolledBack()){
				if (logger.isInfoEnabled())logger.info("尝试回滚数据库事务");
				tx.rollback();
			}
        } catch (Exception ex){
        	// A failed rollback is logged and swallowed so it does not hide the exception that
        	// caused it.
        	if (logger.isWarnEnabled())
        		logger.warn("回滚数据库事务失败" ,ex);
        }
	}
}
