/*
 * Builds the value-object class for one entity, plus an interface for it and a composite key class
 * when needed, by filling Velocity contexts and rendering templates. prepare records the entity
 * and sets the package, class, implements, abstract and extends entries. For an interface entity
 * it also prepares a second creator for the interface file. The key and attribute callbacks that
 * follow add POJOField entries to the fields and keyFields sets that prepare placed in the
 * contexts. create renders the interface, then the class through the superclass. clearContext
 * empties both sets and resets noParent.
 */
package cn.edu.solvetro.levin.persistence;

import cn.edu.solvetro.levin.POJOField;
import cn.edu.solvetro.levin.persistence.listener.AllInOneListener;
import cn.edu.solvetro.levin.util.VelocityOper;
import cn.edu.solvetro.levin.vo.CommonAttribute;
import cn.edu.solvetro.levin.vo.CompositePK;
import cn.edu.solvetro.levin.vo.Entity;
import cn.edu.solvetro.levin.vo.KeyProperty;
import cn.edu.solvetro.levin.vo.M2OAttribute;
import cn.edu.solvetro.levin.vo.O2MAttribute;
import cn.edu.solvetro.levin.vo.O2OAttribute;
import cn.edu.solvetro.levin.vo.SimplePK;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * this class will generate two kinds of Value Object potentially:
 * one is to generate a Interface and a corresponding Implementation;
 * the other is to generate only directly Implementation;
 * it depends on the Entity's Interface or not.
 */
public class VOCreater extends DefaultPFCreater4J 
	implements AllInOneListener, PFCreaterConstants{
	
	/**
	 * all the fields generated at each time
	 */
	private Set fields = new HashSet();
	
	/**
	 * all the key fields generated at each time
	 */
	private Set keyFields = new HashSet();
	
	/**
	 * the current entity
	 */
	private Entity entity = null;
	
	/**
	 * whether the current entity has no parent entity
	 */
	private boolean noParent = true;
	
	/**
	 * withCPK starts false in initContext and turns true only when a key class is about to be
	 * generated.
	 */
	private static final String WITHCPK_CTXKEY = "withCPK";
	private static final String KEYFIELDS_CTXKEY = "keyFields";
	
	private static Log logger = LogFactory.getLog(VOCreater.class);
	
	/**
	 * Renders the composite key class from its own template. Its output name comes from the key's
	 * package and class, not the entity's.
	 */
	private PFCreater cpkCreater = new DefaultPFCreater4J(super.projectPath){
		protected String getClassFullName(Object obj) {
			CompositePK cpk = (CompositePK)obj;
			return new StringBuffer(String.valueOf(cpk.getPack().getPackageName())).append(".")
						.append(cpk.getClassName()).toString();
		}

		protected String getTemplate() {
			return "/cpk.vm";
		}

		public void prepare(Object obj) {
			CompositePK cpk = (CompositePK)obj;
			// prepare the context
			vo.put(KEYFIELDS_CTXKEY, keyFields);
			vo.put(PACKAGE_KEY, new StringBuffer(PACKAGE_DECLARATION).append(cpk.getPack().getPackageName()).toString());
			vo.put(CLASS_KEY, new StringBuffer(CLASS_DECLARATION).append(cpk.getClassName()).toString());
			// Gives the key class a Serializable implements entry and turns the key properties
			// into key fields.
			prepare4GeneratingCPK(cpk.getKeyProperties(), vo);
			
		}
	};
	
	private DefaultPFCreater4J voInterfaceCreater = new DefaultPFCreater4J(super.projectPath) {

		protected String getClassFullName(Object obj) {
			// Reads the outer entity field, not obj, so VOCreater.prepare must have run first.
			return new StringBuffer(String.valueOf(entity.getPack().getPackageName()))
						.append(".").append(entity.getClassName()).toString();
		}

		protected String getTemplate() {
			return "/ivo.vm";
		}

		public void prepare(Object obj) {
			Entity entity = (Entity)obj;
			// Starts from the same sets and the same false withCPK flag as the class context.
			VOCreater.this.initContext(vo);
			vo.put(INTERFACE_KEY, new StringBuffer(INTERFACE_DECLARATION).append(entity.getClassName()).toString());
			vo.put(PACKAGE_KEY, new StringBuffer(PACKAGE_DECLARATION).append(entity.getPack().getPackageName()).toString());
			
			//if the current entity has parent or not
			Entity parent = entity.getParent();
			// The interface extends the parent under its plain name, without the implementation
			// package or suffix.
			if (parent != null) {
				noParent = false;
				vo.put(EXTENDS_KEY, new StringBuffer(EXTENDS_DECLARATION).
						append(parent.getPack().getPackageName())
							.append(".").append(parent.getClassName()).toString());
			}
		}	
	};
	
	private void initContext(VelocityOper vo) {
		vo.put("fields", fields);
		vo.put(KEYFIELDS_CTXKEY, keyFields);
		vo.put(WITHCPK_CTXKEY, Boolean.FALSE);
	}

	/**
	 * Besides the superclass reset, empties both sets and sets noParent back to true, so fields
	 * from one entity do not carry into the next.
	 */
	protected void clearContext() {
		super.clearContext();
		noParent = true;
		fields.clear();
		keyFields.clear();
	}
	
	public void create(Object obj){
		voInterfaceCreater.create(obj);
		
		// implemented in superclass
		super.create(obj);
	}
	
	public void prepare(Object obj){
		Entity entity = (Entity)obj;
		this.entity = entity;
		String packageName = entity.getPack().getPackageName();
		initContext(vo);
		
		// Example, if the constants are "Impl" and ".impl": entity a.b.Foo yields class FooImpl in
		// package a.b.impl implementing a.b.Foo, and the interface keeps the name a.b.Foo.
		if (entity.isInterface_()) {
			vo.put(IMPLEMENTS_KEY, new StringBuffer(IMPLEMENTS_DECLARATION)
								.append(packageName).append(".")
								.append(entity.getClassName()).toString());
			// The implements entry was built before this line, so it still names the original
			// package.
			packageName += IMPL_VO_PACKAGE_NAME;
			vo.put(CLASS_KEY, new StringBuffer(CLASS_DECLARATION)
							.append(entity.getClassName()).append(IMPL_VO_SUFFIX).toString());
			voInterfaceCreater.prepare(obj);
		} else {
			vo.put(CLASS_KEY, new StringBuffer(CLASS_DECLARATION).append(entity.getClassName()).toString());
		}
		
		vo.put(PACKAGE_KEY, new StringBuffer(PACKAGE_DECLARATION).append(packageName).toString());
		
		if (entity.isAbstractEntity()){
			vo.put(ABSTRACT_KEY, ABSTRACT_DECLARATION);
		}
		
		//if the current entity has parent or not
		Entity parent = entity.getParent();
		// Any parent sets noParent false, so the key callbacks then add nothing and the key stays
		// with the root entity.
		if (parent != null) {
			String pPackageName = parent.getPack().getPackageName();
			noParent = false;
			
			// An interface parent is extended through its implementation class, e.g. parent x.Base
			// becomes x.impl.BaseImpl.
			if (parent.isInterface_()){
				vo.put(EXTENDS_KEY, new StringBuffer(EXTENDS_DECLARATION).
						append(pPackageName).append(IMPL_VO_PACKAGE_NAME)
						.append(".").append(parent.getClassName()).append(IMPL_VO_SUFFIX).toString());
			} else {
				vo.put(EXTENDS_KEY, new StringBuffer(EXTENDS_DECLARATION).
							append(pPackageName).append(".")
							.append(parent.getClassName()).toString());
			}
		}
	}
	
	public VOCreater(String projectPath) {
		super(projectPath);
	}
	
	/**
	 * Appends Serializable after a comma when an implements entry exists, else starts one. Then it
	 * turns each key property into a key field. Called with the class context, as
	 * withoutCompositePKClass does, this makes the value object itself Serializable.
	 */
	private void prepare4GeneratingCPK(Set keyProperties, VelocityOper vo){
		if (vo.containsKey(IMPLEMENTS_KEY)){
			String implementsExpression = (String) vo.get(IMPLEMENTS_KEY);
			vo.put(IMPLEMENTS_KEY, new StringBuffer(String.valueOf(implementsExpression))
										.append(",")
										.append(SERIALIZABLE_CLASSNAME).toString());
		}
		else{
			vo.put(IMPLEMENTS_KEY, new StringBuffer(IMPLEMENTS_DECLARATION)
				.append(SERIALIZABLE_CLASSNAME).toString());
		}

		for (Iterator i = keyProperties.iterator(); i.hasNext();){
			KeyProperty kp = (KeyProperty)i.next();
			
			Entity ref = kp.getRefClass();
			// A property referring to an entity gets that entity's type. Its getter then reaches
			// the key through the entity's key-class attribute or its simple key. It gets no
			// getter when the entity's composite key has no attribute name.
			if (ref != null){
				String rPackageName = ref.getPack().getPackageName();
				
				POJOKeyField keyField = addKeyField(kp.getAttrName(),
						new StringBuffer(String.valueOf(rPackageName)).append(".").append(ref.getClassName()).toString());
				
				// get the CompositePK instance of ref
				CompositePK refCPK = ref.getCompositePK();
				
				if (refCPK != null){
					if (refCPK.getAttrName() != null
							&& !refCPK.getAttrName().equals("")){
						
						keyField.setGetterExpression(refCPK.getAttrName());
					}
				} else {
					keyField.setGetterExpression(ref.getSimplePK().getAttrName());
				}
			}else{
				// A plain key property keeps its declared type and gets no getter expression.
				addKeyField(kp.getAttrName(), kp.getType());
			}
		}
	}

	
	/**
	 * Returns the field so the caller can set its getter after it is already in the set.
	 */
	private POJOKeyField addKeyField(String fieldName, String fieldType){
		POJOKeyField keyField = new POJOKeyField(fieldName, fieldType);
		
		keyFields.add(keyField);
		
		return keyField;
	}
	
	/**
	 * fields is a HashSet, so its iteration order is not the order in which fields were added.
	 */
	private void addField(String fieldName, String fieldType){
		fields.add(new POJOField(fieldName, fieldType));
	}

	/**
	 * Null or empty sets add nothing. Each common attribute keeps its declared type.
	 */
	public void disposeComAttributes(Set comAttributes) {
		if (comAttributes == null || comAttributes.isEmpty()) return;
		
		for (Iterator i = comAttributes.iterator(); i.hasNext();){
			CommonAttribute comAttr = (CommonAttribute)i.next();
			addField(comAttr.getAttrName(), comAttr.getType());
		}
	}

	/**
	 * The type is the referenced package plus class name, e.g. x.Order. String.valueOf turns a
	 * null package into "null.Order".
	 */
	public void disposeM2OAttributes(Set m2oAttributes) {
		if (m2oAttributes == null || m2oAttributes.isEmpty()) return;
		
		for (Iterator i = m2oAttributes.iterator(); i.hasNext();){
			M2OAttribute m2oAttr = (M2OAttribute)i.next();
			Entity ref = m2oAttr.getRefClass();
			
			addField(m2oAttr.getAttrName(),
					new StringBuffer(String.valueOf(ref.getPack().getPackageName())).append(".")
						.append(ref.getClassName()).toString());
		}
	}

	/**
	 * Every one-to-many attribute becomes a java.util.Set field, whatever its element class.
	 */
	public void disposeO2MAttributes(Set o2mAttributes) {
		if (o2mAttributes == null || o2mAttributes.isEmpty()) return;
		
		for (Iterator i = o2mAttributes.iterator(); i.hasNext();){
			O2MAttribute o2mAttr = (O2MAttribute)i.next();
			addField(o2mAttr.getAttrName(), SET_CLASSNAME);
		}
	}

	public void disposeO2OAttributes(Set o2oAttributes) {
		if (o2oAttributes == null || o2oAttributes.isEmpty()) return;
		
		for (Iterator i = o2oAttributes.iterator(); i.hasNext();){
			O2OAttribute o2oAttr = (O2OAttribute)i.next();
			Entity ref = o2oAttr.getRefClass();
			
			addField(o2oAttr.getAttrName(), 
					new StringBuffer(String.valueOf(ref.getPack().getPackageName())).append(".")
							.append(ref.getClassName()).toString());
		}
	}

	/**
	 * A failure while preparing or rendering the key class is logged as a warning with its message
	 * only, so generation goes on. withCPK stays true afterwards.
	 */
	public void withCompositePKClass(CompositePK cpk) {
		if (noParent) {
			try{
				vo.put(WITHCPK_CTXKEY, Boolean.TRUE);
				cpkCreater.prepare(cpk);
				cpkCreater.create(cpk);
			}catch(Exception ex){
				logger.warn(ex.getMessage());
			}
			// only generate the composite-id as a field when doesn't has Interface
			if (!entity.isInterface_()) addField(cpk.getAttrName(),
				new StringBuffer(String.valueOf(cpk.getPack().getPackageName())).append(".").append(cpk.getClassName()).toString());
		}
	}

	/**
	 * Root entities only: the key properties become key fields of the value object itself.
	 */
	public void withoutCompositePKClass(Set keyProperties) {
		if (noParent)
			prepare4GeneratingCPK(keyProperties, vo);
	}

	public void withSimplePK(SimplePK spk) {
		if (noParent){
			// A foreign generator adds a field of the referenced entity type under the name of the
			// one-to-one that the mapping gives it.
			if (spk.getGeneratorClass().equals("foreign")){
				Entity ref = spk.getO2oRefEntity();
				addField(spk.getO2oAttrName(),
						new StringBuffer(String.valueOf(ref.getPack().getPackageName())).append(".")
							.append(ref.getClassName()).toString());
			}
			
			// The key field is added for every root entity, after the one-to-one field when there
			// is one.
			addField(spk.getAttrName(), spk.getType());
		}
	}
	
	/**
	 * Also reads the entity field set in prepare. An interface entity gives, e.g.,
	 * a.b.impl.FooImpl; otherwise the result is a.b.Foo.
	 */
	protected String getClassFullName(Object obj){
		if (entity.isInterface_()){
			return new StringBuffer(String.valueOf(entity.getPack().getPackageName()))
				.append(IMPL_VO_PACKAGE_NAME).append(".")
				.append(entity.getClassName()).append(IMPL_VO_SUFFIX).toString();
		} else
			return new StringBuffer(String.valueOf(entity.getPack().getPackageName()))
				.append(".").append(entity.getClassName()).toString();
	}

	protected String getTemplate() {
		return "/vo.vm";
	}
}
