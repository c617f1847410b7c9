/*
 * Before any test runs, generate points project_path at a temporary folder, runs E_Main on the
 * example model, and compiles every generated .java file. It then writes a copy of the test
 * hibernate.cfg.xml that adds hbm2ddl create and one mapping element for each generated .hbm.xml.
 * A child-first loader over that output and target/classes becomes the thread's context loader
 * until restore puts the earlier one back. Tests reach the generated types only by reflection,
 * through call, make and dao, because the test class itself cannot see them.
 */
package cn.edu.solvetro.levin.ecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.edu.solvetro.levin.Env;
import cn.edu.solvetro.levin.Generator;
import cn.edu.solvetro.levin.GeneratorFactory;
import cn.edu.solvetro.levin.ecore.persistence.E_Parser4VO;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;
import org.hibernate.SessionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the start on the example model into a temporary project_path. The generated classes, with
 * this project's own, are loaded apart, so that their HibernateUtil reads a hibernate.cfg.xml that
 * names the generated mappings.
 */
public class E_MainTest {

	/**
	 * Temporary project_path. Generated sources and mappings go under it, and so does the compiled
	 * classes folder.
	 */
	private static File out;

	private static ClassLoader classes;

	/**
	 * Captured when the class initialises, before generate replaces the context loader, so restore
	 * can put the original back.
	 */
	private static ClassLoader before = Thread.currentThread().getContextClassLoader();

	@BeforeClass
	public static void generate() throws Exception {
		out = Files.createTempDirectory("levin").toFile();
		// E_Main writes under whatever project_path holds, so the property must be set before main
		// runs.
		Env.setProperty("project_path", out.getPath());
		E_Main.main(new String[] { "example/shop.ecore" });
		classes = compile();
		// Lookups made through the thread's context loader then reach the generated classes and
		// the rewritten configuration.
		Thread.currentThread().setContextClassLoader(classes);
	}

	@AfterClass
	public static void restore() {
		Thread.currentThread().setContextClassLoader(before);
	}

	private static List files(File dir, String suffix, List found) {
		// listFiles returns null for anything that is not a readable folder, so dir must be one.
		// Files matching suffix are added to found in depth-first order.
		File[] children = dir.listFiles();
		for (int i = 0; i < children.length; i++) {
			if (children[i].isDirectory())
				files(children[i], suffix, found);
			else if (children[i].getName().endsWith(suffix))
				found.add(children[i].getPath());
		}
		return found;
	}

	private static String read(String file) throws Exception {
		// The path is taken relative to out, and the bytes are decoded as UTF-8.
		return new String(Files.readAllBytes(new File(out, file).toPath()), "UTF-8");
	}

	private static ClassLoader compile() throws Exception {
		File dir = new File(out, "classes");
		// mkdir creates one level only, which is enough because out already exists.
		dir.mkdir();
		List args = new ArrayList();
		args.add("-nowarn");
		args.add("-d");
		args.add(dir.getPath());
		args.add("-classpath");
		// The test's own classpath lets the generated code compile against this project's classes
		// and libraries.
		args.add(System.getProperty("java.class.path"));
		args.addAll(files(out, ".java", new ArrayList()));
		// Null streams send compiler output to the standard ones. Any result other than 0 means a
		// compile error and stops setup before a loader is built.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
				(String[]) args.toArray(new String[0])));
		// the tests' settings, with the generated mappings and their tables
		StringBuffer cfg = new StringBuffer("<property name=\"hibernate.hbm2ddl.auto\">create</property>");
		List mappings = files(out, ".hbm.xml", new ArrayList());
		for (int i = 0; i < mappings.size(); i++)
			cfg.append("<mapping file=\"").append(mappings.get(i)).append("\"/>");
		// Inserting the extra elements just before the closing session-factory tag keeps the
		// original settings. The copy in dir then shadows the original for the new loader.
		String text = new String(Files.readAllBytes(new File(E_MainTest.class.getResource(
				"/hibernate.cfg.xml").toURI()).toPath()), "UTF-8");
		Files.write(new File(dir, "hibernate.cfg.xml").toPath(), text.replace("</session-factory>",
				cfg.append("</session-factory>")).getBytes("UTF-8"));
		// its own classes and resources first
		return new URLClassLoader(new URL[] { dir.toURI().toURL(),
				new File("target/classes").toURI().toURL() }, E_MainTest.class.getClassLoader()) {
			// findClass searches dir, then target/classes. A class that neither holds falls
			// through to normal parent delegation. This is how HibernateUtil and BusinessFactory
			// load afresh here instead of reusing the parent's copies.
			protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
				Class c = findLoadedClass(name);
				try {
					return c != null ? c : findClass(name);
				} catch (ClassNotFoundException outside) {
					return super.loadClass(name, resolve);
				}
			}

			// Resources take the same order, so the hibernate.cfg.xml in dir wins over the test's
			// own.
			public URL getResource(String name) {
				URL url = findResource(name);
				return url != null ? url : super.getResource(name);
			}
		};
	}

	/** Calls the public method of that name that takes as many arguments; on a class, its static one. */
	private static Object call(Object target, String name, Object... args) throws Exception {
		// When target is a Class, invoke passes the Class as receiver, which works only for static
		// methods. The first method matching both name and argument count is used.
		Method[] methods = (target instanceof Class ? (Class) target : target.getClass()).getMethods();
		for (int i = 0; i < methods.length; i++)
			if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args.length)
				return methods[i].invoke(target, args);
		throw new NoSuchMethodException(name);
	}

	private static Object make(String name, String property, Object value) throws Exception {
		// newInstance needs a public no-argument constructor in the generated value class.
		Object bean = classes.loadClass("shop.vo." + name).newInstance();
		call(bean, "set" + property, value);
		return bean;
	}

	/** A generated DAO as the application takes it: a transactional business object. */
	private static Object dao(String name) throws Exception {
		// BusinessFactory is loaded through classes, so the wrapper, the DAO and the HibernateUtil
		// it uses all share one loader and one configuration.
		return call(classes.loadClass("cn.edu.solvetro.levin.business.BusinessFactory"), "getBusiness",
				classes.loadClass("shop.dao.db." + name + "DBDAO"));
	}

	@Test
	public void generatedSourcesCompileAndMappingsLoadIntoHibernate() throws Exception {
		assertEquals(8, files(out, ".hbm.xml", new ArrayList()).size());
		SessionFactory sf = (SessionFactory) call(classes.loadClass(
				"cn.edu.solvetro.levin.persistence.HibernateUtil"), "getSessionFactory");
		// OnlineOrder is the example's subclass entity, and this checks it is mapped.
		assertTrue(sf.getAllClassMetadata().containsKey("shop.vo.OnlineOrder"));
	}

	@Test
	public void oneGeneratorGivesEachRootItsKeyAfterASubclass() throws Exception {
		File one = Files.createTempDirectory("levin").toFile();
		// The generator is made while project_path names one, then the property goes back to out.
		// All 8 files landing under one shows the generator keeps the path it was made with.
		Env.setProperty("project_path", one.getPath());
		Generator generator = GeneratorFactory.getPersistenceGenerator();
		Env.setProperty("project_path", out.getPath());
		ResourceSetImpl rs = new ResourceSetImpl();
		rs.getResourceFactoryRegistry().getExtensionToFactoryMap().put("ecore", new EcoreResourceFactoryImpl());
		E_Parser4VO parser = new E_Parser4VO();
		parser.parseEPackage((EPackage) rs.getResource(
				URI.createFileURI("example/shop.ecore"), true).getContents().get(0));
		for (int i = 0; i < parser.getEntities().size(); i++)
			generator.generate(parser.getEntities().get(i));
		List mappings = files(one, ".hbm.xml", new ArrayList());
		assertEquals(8, mappings.size());
		for (int i = 0; i < mappings.size(); i++) {
			String text = new String(Files.readAllBytes(new File((String) mappings.get(i)).toPath()), "UTF-8");
			assertTrue((String) mappings.get(i), text.contains("<id ") || text.contains("<composite-id"));
		}
	}

	@Test
	public void keyClassesCompareReferencedEntitiesByTheirKeys() throws Exception {
		Class order = classes.loadClass("shop.vo.Order");
		Class lineId = classes.loadClass("shop.vo.OrderLineId");
		Object[] ids = new Object[2];
		for (int i = 0; i < ids.length; i++) {
			Object o = order.newInstance();
			// Each key gets its own Order instance, but both orders have id 7 and both keys have
			// line number 1.
			order.getMethod("setId", new Class[] { Long.class }).invoke(o, new Object[] { Long.valueOf(7) });
			ids[i] = lineId.newInstance();
			lineId.getMethod("setOrder", new Class[] { order }).invoke(ids[i], new Object[] { o });
			lineId.getMethod("setLineNo", new Class[] { Integer.class }).invoke(ids[i], new Object[] { Integer.valueOf(1) });
		}
		// The two Order objects are distinct, so equality here must compare the referenced orders
		// by their ids.
		assertEquals(ids[0], ids[1]);
		assertEquals(ids[0].hashCode(), ids[1].hashCode());
		// Changing lineNo from 1 to 2 must break equality, so the line number is part of the
		// comparison too.
		lineId.getMethod("setLineNo", new Class[] { Integer.class }).invoke(ids[1], new Object[] { Integer.valueOf(2) });
		assertFalse(ids[0].equals(ids[1]));
	}

	@Test
	public void daoFindersReturnTheOwnersRowsForEachFormOfKey() throws Exception {
		Object customer = make("Customer", "Name", "Ann");
		// The customer is saved first, so the orders made next refer to a stored row.
		call(dao("Customer"), "save", customer);
		// orders[0] is a plain Order and orders[1] is an OnlineOrder, and both point at the same
		// customer.
		Object[] orders = { make("Order", "Customer", customer), make("OnlineOrder", "Customer", customer) };
		Object[] lines = new Object[3];
		Object[] shipments = new Object[2];
		for (int i = 0; i < 2; i++) {
			call(dao("Order"), "save", orders[i]);
			shipments[i] = make("Shipment", "Order", orders[i]);
			call(dao("Shipment"), "save", shipments[i]);
			call(dao("Parcel"), "save", make("Parcel", "Shipment", shipments[i]));
		}
		for (int i = 0; i < lines.length; i++) {
			Object id = make("OrderLineId", "Order", orders[i / 2]);
			call(id, "setLineNo", Integer.valueOf(i));
			lines[i] = make("OrderLine", "Id", id);
			call(dao("OrderLine"), "save", lines[i]);
			call(dao("Remark"), "save", make("Remark", "Line", lines[i]));
		}
		Object orderId = call(orders[0], "getId");
		// a simple key, and a subclass of the many side
		assertEquals(2, ((List) call(dao("Customer"), "getOrders", call(customer, "getId"))).size());
		assertEquals(1, ((List) call(dao("Customer"), "getOrdersOfOnlineOrder", call(customer, "getId"))).size());
		// the many side's reference back is part of its key: with a key class, and without one
		assertEquals(2, ((List) call(dao("Order"), "getLines", orderId)).size());
		assertEquals(1, ((List) call(dao("Order"), "getShipments", orderId)).size());
		// the owner's key is composite: with a key class, and without one (the owner itself)
		assertEquals(1, ((List) call(dao("OrderLine"), "getRemarks", call(lines[1], "getId"))).size());
		assertEquals(1, ((List) call(dao("Shipment"), "getParcels", shipments[0])).size());
		// a one-way one-to-many has no reference back, and no finder
		assertFalse(read("shop/dao/db/CustomerDBDAO.java").contains("getFavourites"));
	}
}
