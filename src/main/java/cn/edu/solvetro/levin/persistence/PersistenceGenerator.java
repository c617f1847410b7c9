/*
 * Turns one Entity into generated output by driving a fixed list of creators through a set order
 * of callbacks. An instance initializer builds the value-object, DAO and mapping-file creators
 * from the project path setting. It then sorts each creator into every listener array whose
 * interface it implements. generate() first calls prepare on all creators. It next sends the
 * primary key to exactly one of three key callbacks, then passes the common, many-to-one,
 * one-to-one and one-to-many attribute sets to the matching listeners. Last, it calls create on
 * all creators, so listeners can gather state between prepare and create.
 */
package cn.edu.solvetro.levin.persistence;

import cn.edu.solvetro.levin.Env;
import cn.edu.solvetro.levin.Generator;
import cn.edu.solvetro.levin.persistence.listener.CollectionAttributeListener;
import cn.edu.solvetro.levin.persistence.listener.EntityAttributeListener;
import cn.edu.solvetro.levin.persistence.listener.PrimaryKeyListener;
import cn.edu.solvetro.levin.persistence.listener.SimpleAttributeListener;
import cn.edu.solvetro.levin.vo.CompositePK;
import cn.edu.solvetro.levin.vo.Entity;
import cn.edu.solvetro.levin.vo.SimplePK;

import java.util.ArrayList;
import java.util.Set;

public class PersistenceGenerator implements Generator {
	/**
	 * project path, the output files will be placed here 
	 */
	private String projectPath = Env.getProperty(Env.PROJECT_PATH);
	
	/**
	 * The order of this array fixes the order in which prepare and create reach the creators.
	 */
	private PFCreater[] creaters;
	
	/**
	 * Each list is filled once in the initializer and then copied into the typed array beside it.
	 * Only the arrays are read during generation.
	 */
	private ArrayList primaryKeyListeners = new ArrayList();
	private PrimaryKeyListener[] primaryKeyListenerArray;
	private ArrayList simpleAttrListeners = new ArrayList();
	private SimpleAttributeListener[] simpleAttrListenerArray;
	private ArrayList entityAttrListeners = new ArrayList();
	private EntityAttributeListener[] entityAttrListenerArray;
	private ArrayList collectionAttrListeners = new ArrayList();
	private CollectionAttributeListener[] collectionAttrListenerArray;
	
	/**
	 * Runs before any listener callback, so every creator has seen the entity before keys and
	 * attributes arrive.
	 */
	private void prepare(Object obj){
		for (int i = 0; i < creaters.length; i++){
			creaters[i].prepare(obj);
		}
	}
	
	/**
	 * Runs after all callbacks, so creators write output with everything gathered for this entity.
	 */
	private void create(Object obj){
		for (int i = 0; i < creaters.length; i++){
			creaters[i].create(obj);
		}
	}
	
	/**
	 * Used when the composite key has its own class.
	 */
	private void withCompositePKClass(CompositePK cpk){
		for (int i = 0; i < primaryKeyListenerArray.length; i++){
			primaryKeyListenerArray[i].withCompositePKClass(cpk);
		}
	}
	
	/**
	 * Used when the key is composite but has no class, so listeners get the bare key properties.
	 */
	private void withoutCompositePKClass(Set keyProperties){
		for (int i = 0; i < primaryKeyListenerArray.length; i++){
			primaryKeyListenerArray[i].withoutCompositePKClass(keyProperties);
		}
	}
	
	private void withSimplePK(SimplePK spk){
		for (int i = 0; i < primaryKeyListenerArray.length; i++){
			primaryKeyListenerArray[i].withSimplePK(spk);
		}
	}
	
	private void comAttributeParsed(Set comAttributes){
		for (int i = 0; i < simpleAttrListenerArray.length; i++){
			simpleAttrListenerArray[i].disposeComAttributes(comAttributes);
		}
	}
	
	private void o2oAttributeParsed(Set o2oAttributes){
		for (int i = 0; i < entityAttrListenerArray.length; i++){
			entityAttrListenerArray[i].disposeO2OAttributes(o2oAttributes);
		}
	}
	
	private void m2oAttributeParsed(Set m2oAttributes){
		for (int i = 0; i < entityAttrListenerArray.length; i++){
			entityAttrListenerArray[i].disposeM2OAttributes(m2oAttributes);
		}
	}
	
	private void o2mAttributeParsed(Set o2mAttributes){
		for (int i = 0; i < collectionAttrListenerArray.length; i++){
			collectionAttrListenerArray[i].disposeO2MAttributes(o2mAttributes);
		}
	}
		
	{
		// add the creater
		// modified the following codes when update the output
		creaters = new PFCreater[]{
				new VOCreater(projectPath),
				new DAOCreater(projectPath),
				new HBMCreater(projectPath)
		};
		
		// classify the creaters by their attributes
		for (int i = 0; i < creaters.length; i++){
			// The four checks are independent. A creator implementing several listener interfaces
			// lands in each matching list, and one implementing none only gets prepare and create.
			if (creaters[i] instanceof PrimaryKeyListener) 
				primaryKeyListeners.add(creaters[i]);
			if (creaters[i] instanceof SimpleAttributeListener)
				simpleAttrListeners.add(creaters[i]);
			if (creaters[i] instanceof EntityAttributeListener)
				entityAttrListeners.add(creaters[i]);
			if (creaters[i] instanceof CollectionAttributeListener)
				collectionAttrListeners.add(creaters[i]);
		}
		
		// toArray with a zero-length typed array returns an array of that runtime type, which is
		// what makes these casts valid.
		primaryKeyListenerArray = 
			(PrimaryKeyListener[]) primaryKeyListeners.toArray(new PrimaryKeyListener[0]);
		simpleAttrListenerArray = 
			(SimpleAttributeListener[]) simpleAttrListeners.toArray(new SimpleAttributeListener[0]);
		entityAttrListenerArray =
			(EntityAttributeListener[]) entityAttrListeners.toArray(new EntityAttributeListener[0]);
		collectionAttrListenerArray =
			(CollectionAttributeListener[]) collectionAttrListeners.toArray(new CollectionAttributeListener[0]);
	}
	
	public PersistenceGenerator(){}
	
	public void generate(Object obj){	
		// The cast comes before the null check. A non-Entity argument throws ClassCastException,
		// while null does nothing at all.
		Entity entity = (Entity)obj;
		if (entity != null){
			// prepare for creating, same as the Template method Pattern
			prepare(obj);
			
			// get the Primary Key instance
			CompositePK cpk = entity.getCompositePK();
			
			//there are 3 situations need to handle: 
			//	1. complex primary key, has a CompositePK class; 
			//	2. complex primary key without CompositePK class;
			//  3. simple primary key;
			if (cpk != null){
				// A composite key with a non-empty attribute name has its own key class. A null or
				// empty name, such as "", takes the else branch and passes only the key
				// properties.
				if (cpk.getAttrName() != null
						&& !cpk.getAttrName().equals("")){
					withCompositePKClass(cpk);
				} else {
					withoutCompositePKClass(cpk.getKeyProperties());
				}
			} else {
				// With no composite key, the simple key is passed exactly as the entity returns
				// it.
				withSimplePK(entity.getSimplePK());
			}
			
			// handle the common attributes
			comAttributeParsed(entity.getCommonAttributes());
			
			// handle the many-to-one Attributes
			m2oAttributeParsed(entity.getM2oAttributes());
			
			// handle the one-to-one Attributes
			o2oAttributeParsed(entity.getO2oAttributes());
			
			// handle the one-to-many attributes
			o2mAttributeParsed(entity.getO2mAttributes());
			
			// create the output files
			create(obj);
		}
	}
}
