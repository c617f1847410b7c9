/*
 * Parses the example shop model once into a shared list and checks the entity descriptions the
 * parser builds. The checks cover how unique attributes and key references become simple or
 * composite keys, which id generator is chosen, which DAO package is used, and how subclasses link
 * to their parents. Tests that need an unusual model build a small EPackage in memory with eClass
 * and feature, then parse it with parse.
 */
package cn.edu.solvetro.levin.ecore.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.edu.solvetro.levin.vo.CompositePK;
import cn.edu.solvetro.levin.vo.Entity;
import cn.edu.solvetro.levin.vo.KeyProperty;
import cn.edu.solvetro.levin.vo.O2OAttribute;

import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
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
		// This is a linear search by class name. A missing name throws AssertionError carrying
		// that name, so the test fails and says which entity was absent.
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
		// Without a key class the composite key has no attribute name, only its key properties.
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
		// A package x with one class A that has an id gives x.dao, the same form as the example's
		// shop.dao.
		feature(eClass(top, "A"), EcoreFactory.eINSTANCE.createEAttribute(), "id",
				EcorePackage.Literals.ELONG_OBJECT);
		assertEquals("x.dao", ((Entity) parse(top).get(0)).getDaoPack().getPackageName());
	}

	@Test
	public void aSubclassFollowsItsParentAndHasNoKeyOfItsOwn() {
		Entity order = entity("Order");
		Entity online = entity("OnlineOrder");
		assertSame(order, online.getParent());
		assertTrue(order.getChildren().contains(online));
		// A parent entity comes before its subclasses in the parsed list.
		assertTrue(entities.indexOf(order) < entities.indexOf(online));
		assertNull(online.getSimplePK());
		// 9 is the number of entities in the example model.
		assertEquals(9, entities.size());
	}

	@Test
	public void aSubclassWithAKeyOfItsOwnStillFollowsItsParent() {
		EPackage top = EcoreFactory.eINSTANCE.createEPackage();
		top.setName("x");
		// an enum is no entity, and is passed over
		top.getEClassifiers().add(EcoreFactory.eINSTANCE.createEEnum());
		EClass a = eClass(top, "A");
		EClass b = eClass(top, "B");
		b.getESuperTypes().add(a);
		// B gets an attribute of its own, "code", yet it must still be linked to A as its parent.
		feature(b, EcoreFactory.eINSTANCE.createEAttribute(), "code", EcorePackage.Literals.ESTRING);
		List parsed = parse(top);
		// A is at index 0 and B at index 1, which shows the enum took no place in the list.
		assertSame(parsed.get(0), ((Entity) parsed.get(1)).getParent());
		assertTrue(((Entity) parsed.get(0)).getChildren().contains(parsed.get(1)));
	}

	@Test
	public void aOneToOneRefersToItsOppositeByName() {
		EPackage top = EcoreFactory.eINSTANCE.createEPackage();
		top.setName("x");
		EClass a = eClass(top, "A");
		EClass b = eClass(top, "B");
		EReference toB = (EReference) feature(a, EcoreFactory.eINSTANCE.createEReference(), "b", b);
		EReference toA = (EReference) feature(b, EcoreFactory.eINSTANCE.createEReference(), "a", a);
		// Each reference names the other as its opposite. Both keep the default single
		// multiplicity, which makes the pair a one-to-one.
		toB.setEOpposite(toA);
		toA.setEOpposite(toB);
		// Entity 0 is A. Its one-to-one is named after its own reference, b, and propertyRef holds
		// the opposite's name, a.
		O2OAttribute o2o = (O2OAttribute) ((Entity) parse(top).get(0)).getO2oAttributes()
				.iterator().next();
		assertEquals("b", o2o.getAttrName());
		assertEquals("a", o2o.getPropertyRef());
	}

	private static EClass eClass(EPackage pack, String name) {
		EClass c = EcoreFactory.eINSTANCE.createEClass();
		c.setName(name);
		pack.getEClassifiers().add(c);
		return c;
	}

	private static EStructuralFeature feature(EClass owner, EStructuralFeature f, String name,
			EClassifier type) {
		f.setName(name);
		f.setEType(type);
		// f is returned so callers can cast it back to EReference.
		owner.getEStructuralFeatures().add(f);
		return f;
	}

	private static List parse(EPackage pack) {
		E_Parser4VO parser = new E_Parser4VO();
		// A new parser is used for each model, as parseExample does for the example.
		parser.parseEPackage(pack);
		return parser.getEntities();
	}
}
