/*
 * Checks the transaction wrapping that BusinessFactory.getBusiness puts around a class's methods.
 * A call that returns leaves its insert in the table. A call that throws leaves nothing, and the
 * caller gets the method's own exception. A class with no no-argument constructor gives
 * BusinessException. rows counts through a session of its own, opened and closed on each call.
 */
package cn.edu.solvetro.levin.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.edu.solvetro.levin.BusinessException;
import cn.edu.solvetro.levin.persistence.HibernateUtil;

import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

public class BusinessFactoryTest {

	public interface Ledger {
		void add(String name) throws BusinessException;

		void addThenFail(String name) throws BusinessException;
	}

	public static class LedgerImpl implements Ledger {
		/**
		 * getCurrentSession is used rather than a new session, so the insert joins whatever
		 * transaction the wrapper around the call has bound to the thread.
		 */
		public void add(String name) {
			HibernateUtil.getSessionFactory().getCurrentSession()
					.createSQLQuery("insert into LEDGER (NAME) values (?)")
					.setString(0, name).executeUpdate();
		}

		public void addThenFail(String name) {
			add(name);
			throw new IllegalStateException("after the write");
		}
	}

	public static class NoDefaultConstructor implements Ledger {
		public NoDefaultConstructor(String unused) {
		}

		public void add(String name) {
		}

		public void addThenFail(String name) {
		}
	}

	@BeforeClass
	public static void createTable() {
		Session s = HibernateUtil.getSessionFactory().openSession();
		// The table has no key, so the same name may be inserted more than once and rows counts
		// every copy.
		s.createSQLQuery("create table LEDGER (NAME varchar(20))").executeUpdate();
		s.close();
	}

	private static int rows(String name) {
		Session s = HibernateUtil.getSessionFactory().openSession();
		try {
			return ((Number) s.createSQLQuery("select count(*) from LEDGER where NAME = ?")
					.setString(0, name).uniqueResult()).intValue();
		} finally {
			s.close();
		}
	}

	@Test
	public void aCallThatReturnsIsCommitted() throws Exception {
		// The result is cast to the interface, not to LedgerImpl, since getBusiness may return a
		// proxy that only implements Ledger.
		Ledger ledger = (Ledger) BusinessFactory.getBusiness(LedgerImpl.class);
		ledger.add("kept");
		assertEquals(1, rows("kept"));
	}

	@Test
	public void aCallThatThrowsRollsBackAndItsExceptionReachesTheCaller() throws Exception {
		Ledger ledger = (Ledger) BusinessFactory.getBusiness(LedgerImpl.class);
		try {
			ledger.addThenFail("dropped");
			fail();
		} catch (IllegalStateException expected) {
			assertEquals("after the write", expected.getMessage());
		}
		// the next call on this thread commits a transaction of its own
		ledger.add("next");
		// "dropped" was inserted before the exception, so a count of 0 shows the failing call's
		// write was undone.
		assertEquals(0, rows("dropped"));
		assertEquals(1, rows("next"));
	}

	@Test(expected = BusinessException.class)
	public void aClassTheFactoryCannotMakeGivesBusinessException() throws Exception {
		BusinessFactory.getBusiness(NoDefaultConstructor.class);
	}
}
