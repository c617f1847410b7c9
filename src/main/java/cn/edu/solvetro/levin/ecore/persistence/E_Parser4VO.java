/*
 * Walks an Ecore package tree and turns each EClass into an E_Entity carrying its package, DAO
 * package, plain attributes, associations and primary key. Every wrapper comes from emap, so a
 * class first met as a reference target or supertype is the same object that its own parseEClass
 * call fills in later. Callers run parseEPackage on a root package, then read getEntities. In that
 * list, an entity's direct supertype is moved to the front each time one of its subtypes is
 * parsed.
 */
package cn.edu.solvetro.levin.ecore.persistence;

import cn.edu.solvetro.levin.vo.ecoreimpl.E_ComKeyProperty;
import cn.edu.solvetro.levin.vo.ecoreimpl.E_CommonAttribute;
import cn.edu.solvetro.levin.vo.ecoreimpl.E_CompositePK;
import cn.edu.solvetro.levin.vo.ecoreimpl.E_Entity;
import cn.edu.solvetro.levin.vo.ecoreimpl.E_M2OAttribute;
import cn.edu.solvetro.levin.vo.ecoreimpl.E_O2MAttribute;
import cn.edu.solvetro.levin.vo.ecoreimpl.E_O2OAttribute;
import cn.edu.solvetro.levin.vo.ecoreimpl.E_Package;
import cn.edu.solvetro.levin.vo.ecoreimpl.E_RefKeyProperty;
import cn.edu.solvetro.levin.vo.ecoreimpl.E_SimplePK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public class E_Parser4VO implements E_Constants4VO {

	/**
	 * Keys are EPackage and EClass objects and values are their wrappers, so each model element is
	 * wrapped exactly once.
	 */
	private HashMap emap = new HashMap();

	/**
	 * The list is filled by parseEClass and returned as-is by getEntities.
	 */
	private List entities = new ArrayList();

	public void parseEPackage(EPackage e_pack) {
		E_Package ep = buildPackage(e_pack);
		Iterator i = e_pack.getEClassifiers().iterator();
		while (i.hasNext()) {
			// Enums and data types are not entities.
			Object e_classifier = i.next();
			if (e_classifier instanceof EClass) {
				parseEClass((EClass) e_classifier, ep);
			}
		}
		// Subpackages are handled depth-first, after all classes of the current package.
		Iterator i1 = e_pack.getESubpackages().iterator();
		while (i1.hasNext()) {
			parseEPackage((EPackage) i1.next());
		}
	}

	/**
	 * parseEClass()若将e_class转化为EEntity，则该e_class中包含的所有引用（oppsite）均有已建立
	 */
	private void parseEClass(EClass e_class, E_Package e_pack) {
		// The vo annotation may be absent; it supplies the DAO package and the composite key
		// class.
		EAnnotation e_class_ann = e_class.getEAnnotation(K_VO);
		E_Entity ee = buildEntity(e_class);
		if (e_class_ann != null
				&& e_class_ann.getDetails().containsKey(K_DAO)) {
			ee.setDaoPack(new E_Package(e_class_ann.getDetails().get(K_DAO)
					.toString()));
		} else {
			// Without a dao detail, the DAO package is a sibling of the entity's package: "a.b.vo"
			// gives "a.b.dao", and a single-segment "model" gives "model.dao".
			int lastDI = e_pack.getPackageName().lastIndexOf(".");
			if(lastDI != -1){
				ee.setDaoPack(new E_Package(e_pack.getPackageName().substring(0, lastDI) + "." + K_DAO));
			}else{
				ee.setDaoPack(new E_Package(e_pack.getPackageName() + "." + K_DAO));
			}
		}
		ee.setPack(e_pack);
		// Only an entity with no known subtypes is added here; a supertype is placed in the list
		// by the supertype handling below.
		if (ee.getChildren().isEmpty()) {
			entities.add(ee);
		}
		// Key candidates are collected first and turned into a key only after all features are
		// seen: unique attributes not marked foreign, then references marked key, each in
		// declaration order.
		ArrayList keys = new ArrayList();
		Iterator i = e_class.getEAttributes().iterator();
		while (i.hasNext()) {
			EAttribute e_attr = (EAttribute) i.next();
			EAnnotation e_attr_ann = e_attr.getEAnnotation(K_ATTR);
			if (e_attr.isUnique()) {
				if (e_attr_ann!= null && e_attr_ann.getDetails().containsKey(K_FOREIGN)
						&& e_attr_ann.getDetails().get(K_FOREIGN).toString().equalsIgnoreCase(K_TRUE)) {
					// A unique attribute with foreign=true becomes the simple key at once, with
					// the generator class set to "foreign".
					E_SimplePK e_spk = new E_SimplePK(e_attr, e_attr_ann);
					e_spk.setGeneratorClass(K_FOREIGN);
					e_spk.setEntity(ee);
					ee.setSimplePK(e_spk);
				} else {
					keys.add(e_attr);
				}
			} else {
				E_CommonAttribute e_com = new E_CommonAttribute(e_attr, e_attr.getEAnnotation(K_ATTR));
				e_com.setEntity(ee);
				ee.getCommonAttributes().add(e_com);
			}
		}

		Iterator i1 = e_class.getEReferences().iterator();
		while (i1.hasNext()) {
			EReference e_ref = (EReference) i1.next();
			EAnnotation e_ref_ann = e_ref.getEAnnotation(K_ATTR);
			// Single-valued references are marked constrained (one-to-one through the key), marked
			// key (key candidate), or else plain associations. References whose upper bound is
			// neither 1 nor unbounded produce no attribute.
			if (e_ref.getUpperBound() == 1) {
				if (e_ref_ann != null 
						&& e_ref_ann.getDetails().containsKey(K_CONSTRAINED)
						&& e_ref_ann.getDetails().get(K_CONSTRAINED)
								.toString().equalsIgnoreCase(K_TRUE)) {
					E_Entity o2o_ref = buildEntity(e_ref.getEReferenceType());
					// Reads the simple key set by a foreign attribute in the loop above and
					// attaches the one-to-one target to it.
					E_SimplePK e_spk = (E_SimplePK)ee.getSimplePK();
					e_spk.setO2oRefEntity(o2o_ref);
					e_spk.setO2oAttrName(e_ref.getName());
				} else if (e_ref_ann != null
						&& e_ref_ann.getDetails().containsKey(K_KEY)
						&& e_ref_ann.getDetails().get(K_KEY).toString()
								.equalsIgnoreCase(K_TRUE)) {
					keys.add(e_ref);
				} else {
					EReference e_opp = e_ref.getEOpposite();
					// A single-valued opposite makes this a one-to-one; no opposite, or a
					// many-valued one, makes it a many-to-one.
					if (e_opp != null && e_opp.getUpperBound() == 1) {
						E_O2OAttribute e_o2o = new E_O2OAttribute(e_ref,
								e_ref_ann);
						// A one-to-one reference whose opposite is unique records property-ref, the
						// opposite's name; otherwise it has none.
						if (e_opp.isUnique()) {
							e_o2o.setPropertyRef(e_opp.getName());
						}
						e_o2o.setEntity(ee);
						e_o2o.setRefClass(buildEntity(e_ref
								.getEReferenceType()));
						ee.getO2oAttributes().add(e_o2o);
					} else {
						E_M2OAttribute e_m2o = new E_M2OAttribute(e_ref,
								e_ref_ann);

						e_m2o.setEntity(ee);
						e_m2o.setRefClass(buildEntity(e_ref
								.getEReferenceType()));
						ee.getM2oAttributes().add(e_m2o);
					}
				}
			}
			if (e_ref.getUpperBound() == EReference.UNBOUNDED_MULTIPLICITY) {
				E_O2MAttribute e_o2m = new E_O2MAttribute(e_ref, e_ref_ann);

				e_o2m.setEntity(ee);
				e_o2m.setRefClass(buildEntity(e_ref.getEReferenceType()));
				ee.getO2mAttributes().add(e_o2m);
			}
		}
		
		// One attribute key gives a simple key. One reference key, or two or more keys of any
		// kind, gives a composite key.
		primaryKey: if(!keys.isEmpty()){
			E_CompositePK e_cpk = null;
			if (keys.size() > 1) {
				// 创建组合主键
				e_cpk = new E_CompositePK();
			} else {
				if(keys.get(0) instanceof EReference) {
					e_cpk = new E_CompositePK();
				} else {
					//创建简单主键
					EAttribute e_attr = (EAttribute)keys.get(0);
					E_SimplePK e_spk = new E_SimplePK(e_attr, e_attr.getEAnnotation(K_ATTR));
					e_spk.setEntity(ee);
					ee.setSimplePK(e_spk);
					// A simple key skips only the composite key handling; the supertype handling still runs.
					break primaryKey;
				}
			}
			e_cpk.setEntity(ee);
			ee.setCompositePK(e_cpk);
			// The cpk_class detail "a.b.FooId" gives class FooId in package a.b; a name without a
			// dot keeps the entity's own package.
			if (e_class_ann != null && e_class_ann.getDetails().containsKey(K_CPK_CLASS)) {
				e_cpk.setAttrName(e_class_ann.getDetails().get(K_CPK_ATTR)
						.toString());
				String className = e_class_ann.getDetails().get(K_CPK_CLASS)
						.toString();
				int li = className.lastIndexOf(".");
				if (li != -1) {
					e_cpk.setClassName(className.substring(li + 1));
					e_cpk.setPack(new E_Package(className.substring(0, li)));
				} else {
					e_cpk.setClassName(className);
					e_cpk.setPack(e_pack);
				}
			}
			Iterator i2 = keys.iterator();
			while (i2.hasNext()) {
				Object obj = i2.next();
				if (obj instanceof EReference) {
					EReference e_ref = (EReference) obj;
					E_RefKeyProperty e_rkp = new E_RefKeyProperty(e_ref, 
							buildEntity(e_ref.getEReferenceType()));
					e_cpk.getKeyProperties().add(e_rkp);
				} else {
					EAttribute e_attr = (EAttribute) obj;
					E_ComKeyProperty e_ckp = new E_ComKeyProperty(e_attr, e_attr.getEAnnotation(K_ATTR));
					e_cpk.getKeyProperties().add(e_ckp);
				}
			}
			
		}

		// Only the first supertype becomes the parent. Removing the parent before inserting it at
		// index 0 keeps it in the list once and places it ahead of the subtype just added.
		if (!e_class.getESuperTypes().isEmpty()) {
			E_Entity e_parent = buildEntity(e_class.getESuperTypes()
					.get(0));
			ee.setParent(e_parent);
			e_parent.getChildren().add(ee);
			entities.remove(e_parent);
			entities.add(0, e_parent);
		}
	}

	private E_Package buildPackage(EPackage e_pack) {
		E_Package ep = null;
		if (emap.containsKey(e_pack)) {
			ep = (E_Package) emap.get(e_pack);
		} else {
			ep = new E_Package(e_pack);
			emap.put(e_pack, ep);
		}
		return ep;
	}

	/**
	 * The vo annotation is read only when the wrapper is first created, whether that happens as a
	 * reference target, a supertype, or the class itself.
	 */
	private E_Entity buildEntity(EClass e_class) {
		E_Entity ee = null;
		if (emap.containsKey(e_class)) {
			ee = (E_Entity) emap.get(e_class);
		} else {
			ee = new E_Entity(e_class, e_class.getEAnnotation(K_VO));
			emap.put(e_class, ee);
		}
		return ee;
	}

	/**
	 * Returns the parser's own list, so later parseEPackage calls keep changing it.
	 */
	public List getEntities() {
		return entities;
	}
}
