package cn.edu.solvetro.levin.ecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.edu.solvetro.levin.Env;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the start on the example model into a temporary project_path.
 */
public class E_MainTest {

	private static File out;

	private static ClassLoader classes;

	@BeforeClass
	public static void generate() throws Exception {
		out = Files.createTempDirectory("levin").toFile();
		Env.setProperty("project_path", out.getPath());
		E_Main.main(new String[] { "example/shop.ecore" });
		classes = compile();
	}

	private static List files(File dir, String suffix, List found) {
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
		return new String(Files.readAllBytes(new File(out, file).toPath()), "UTF-8");
	}

	private static ClassLoader compile() throws Exception {
		File dir = new File(out, "classes");
		dir.mkdir();
		List args = new ArrayList();
		args.add("-nowarn");
		args.add("-d");
		args.add(dir.getPath());
		args.add("-classpath");
		args.add(System.getProperty("java.class.path"));
		args.addAll(files(out, ".java", new ArrayList()));
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
				(String[]) args.toArray(new String[0])));
		return new URLClassLoader(new URL[] { dir.toURI().toURL() },
				E_MainTest.class.getClassLoader());
	}

	@Test
	public void generatedSourcesCompileAndMappingsLoadIntoHibernate() throws Exception {
		List mappings = files(out, ".hbm.xml", new ArrayList());
		assertEquals(6, mappings.size());
		Thread.currentThread().setContextClassLoader(classes);
		Configuration cfg = new Configuration().configure();
		for (int i = 0; i < mappings.size(); i++)
			cfg.addFile((String) mappings.get(i));
		SessionFactory sf = cfg.buildSessionFactory();
		assertTrue(sf.getAllClassMetadata().containsKey("shop.vo.OnlineOrder"));
		sf.close();
	}

	@Test
	public void keyClassesCompareReferencedEntitiesByTheirKeys() throws Exception {
		Class order = classes.loadClass("shop.vo.Order");
		Class lineId = classes.loadClass("shop.vo.OrderLineId");
		Object[] ids = new Object[2];
		for (int i = 0; i < ids.length; i++) {
			Object o = order.newInstance();
			order.getMethod("setId", new Class[] { Long.class }).invoke(o, new Object[] { Long.valueOf(7) });
			ids[i] = lineId.newInstance();
			lineId.getMethod("setOrder", new Class[] { order }).invoke(ids[i], new Object[] { o });
			lineId.getMethod("setLineNo", new Class[] { Integer.class }).invoke(ids[i], new Object[] { Integer.valueOf(1) });
		}
		assertEquals(ids[0], ids[1]);
		assertEquals(ids[0].hashCode(), ids[1].hashCode());
		lineId.getMethod("setLineNo", new Class[] { Integer.class }).invoke(ids[1], new Object[] { Integer.valueOf(2) });
		assertFalse(ids[0].equals(ids[1]));
	}

	@Test
	public void daoFindersFollowTheManySidesReferenceToTheOwner() throws Exception {
		String customer = read("shop/dao/db/CustomerDBDAO.java");
		assertTrue(customer.contains("\"from shop.vo.Order as o where o.customer.id = ?\""));
		// a subclass of the many side gets its own finder, through the same key
		assertTrue(customer.contains("getOrdersOfOnlineOrder(java.io.Serializable id)"));
		assertTrue(customer.contains("\"from shop.vo.OnlineOrder as o where o.customer.id = ?\""));
		// a one-way one-to-many has no reference back, and no finder
		assertFalse(customer.contains("getFavourites"));
		// a reference back that is part of a composite key serves too
		assertTrue(read("shop/dao/db/OrderDBDAO.java").contains(
				"\"from shop.vo.Shipment as o where o.order.id = ?\""));
	}
}
