package cn.edu.solvetro.levin.ecore.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.edu.solvetro.levin.vo.CompositePK;
import cn.edu.solvetro.levin.vo.Entity;
import cn.edu.solvetro.levin.vo.KeyProperty;

import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;
import org.junit.BeforeClass;
import org.junit.Test;

public class E_Parser4VOTest {

	private static List entities;

	@BeforeClass
	public static void parseExample() {
		ResourceSetImpl rs = new ResourceSetImpl();
		rs.getResourceFactoryRegistry().getExtensionToFactoryMap().put("ecore",
				new EcoreResourceFactoryImpl());
		E_Parser4VO parser = new E_Parser4VO();
		parser.parseEPackage((EPackage) rs.getResource(
				URI.createFileURI("example/shop.ecore"), true).getContents().get(0));
		entities = parser.getEntities();
	}

	private static Entity entity(String name) {
		for (int i = 0; i < entities.size(); i++) {
			if (((Entity) entities.get(i)).getClassName().equals(name))
				return (Entity) entities.get(i);
		}
		throw new AssertionError(name);
	}

	@Test
	public void keyRules() {
		// unique attributes are the key: one is a simple key, the others are plain properties
		Entity customer = entity("Customer");
		assertEquals("id", customer.getSimplePK().getAttrName());
		assertNull(customer.getCompositePK());
		assertEquals(1, customer.getCommonAttributes().size());
		// a key reference with a key attribute, and a key class named without a package
		CompositePK line = entity("OrderLine").getCompositePK();
		assertEquals("id", line.getAttrName());
		assertEquals("OrderLineId", line.getClassName());
		assertEquals("shop.vo", line.getPack().getPackageName());
		assertEquals(2, line.getKeyProperties().size());
		// a single key reference is a composite key too, with no class of its own
		CompositePK shipment = entity("Shipment").getCompositePK();
		assertNull(shipment.getAttrName());
		KeyProperty order = (KeyProperty) shipment.getKeyProperties().iterator().next();
		assertSame(entity("Order"), order.getRefClass());
	}

	@Test
	public void generatorRules() {
		assertEquals("increment", entity("Customer").getSimplePK().getGeneratorClass());
		assertEquals("assigned", entity("Product").getSimplePK().getGeneratorClass());
		// a foreign key attribute takes its value from the constrained one-to-one
		assertEquals("foreign", entity("Invoice").getSimplePK().getGeneratorClass());
		assertEquals("order", entity("Invoice").getSimplePK().getO2oAttrName());
		assertSame(entity("Order"), entity("Invoice").getSimplePK().getO2oRefEntity());
	}

	@Test
	public void daoPackageRules() {
		assertEquals("shop.catalog.dao", entity("Product").getDaoPack().getPackageName());
		assertEquals("shop.dao", entity("Customer").getDaoPack().getPackageName());

		EPackage top = EcoreFactory.eINSTANCE.createEPackage();
		top.setName("x");
		EClass a = EcoreFactory.eINSTANCE.createEClass();
		a.setName("A");
		EAttribute id = EcoreFactory.eINSTANCE.createEAttribute();
		id.setName("id");
		id.setEType(EcorePackage.Literals.ELONG_OBJECT);
		a.getEStructuralFeatures().add(id);
		top.getEClassifiers().add(a);
		E_Parser4VO parser = new E_Parser4VO();
		parser.parseEPackage(top);
		assertEquals("x.dao", ((Entity) parser.getEntities().get(0)).getDaoPack()
				.getPackageName());
	}

	@Test
	public void aSubclassFollowsItsParentAndHasNoKeyOfItsOwn() {
		Entity order = entity("Order");
		Entity online = entity("OnlineOrder");
		assertSame(order, online.getParent());
		assertTrue(order.getChildren().contains(online));
		assertTrue(entities.indexOf(order) < entities.indexOf(online));
		assertNull(online.getSimplePK());
		assertEquals(9, entities.size());
	}
}
