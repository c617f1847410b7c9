/*
 * Builds Hibernate mapping XML with dom4j, one document per root entity. prepare either starts a
 * new document with a class element or reopens the root parent's file and appends a
 * joined-subclass, and it stores that element in clazz. The listener callbacks then add
 * properties, associations and key elements to clazz, and create writes the document to fileName.
 * The calls must come in that order: prepare, then the callbacks, then create. The fields carry
 * state between these calls.
 */
package cn.edu.solvetro.levin.persistence;

import cn.edu.solvetro.levin.GeneratorUtil;
import cn.edu.solvetro.levin.persistence.listener.AllInOneListener;
import cn.edu.solvetro.levin.util.FileOper;
import cn.edu.solvetro.levin.vo.CommonAttribute;
import cn.edu.solvetro.levin.vo.CompositePK;
import cn.edu.solvetro.levin.vo.Entity;
import cn.edu.solvetro.levin.vo.KeyProperty;
import cn.edu.solvetro.levin.vo.M2OAttribute;
import cn.edu.solvetro.levin.vo.O2MAttribute;
import cn.edu.solvetro.levin.vo.O2OAttribute;
import cn.edu.solvetro.levin.vo.SimplePK;

import java.io.FileWriter;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.dom4j.io.XPP3Reader;

public class HBMCreater extends PFCreater implements AllInOneListener, HBMKey,
    PFCreaterConstants {

  /**
   * The class or joined-subclass element that all callbacks append to; set by prepare.
   */
  private Element clazz;
  /**
   * The composite-id element of the current root class, used by disposeKeyProperty; set by the
   * with* key methods.
   */
  private Element cpkElem;
  private Document document;
  /**
   * Output path of the current document, always the root entity's mapping file.
   */
  private String fileName;
  /**
   * Whether the entity being prepared is a root; only a root gets id and composite-id elements.
   */
  private boolean noParent = true;

  private static Log logger = LogFactory.getLog(HBMCreater.class);

  public HBMCreater(String projectPath) {
    super(projectPath);
  }

  /**
   * Keeps only the last segment after a dot and lowercases it, so "java.lang.Integer" becomes
   * "integer". A type with no dot is returned unchanged, without lowercasing.
   */
  private String formatType(String type) {
    int dotIndex = type.lastIndexOf(".");
    if (dotIndex != -1) {
      return type.substring(dotIndex + 1).toLowerCase();
    }
    return type;
  }

  /**
   * 递归查找所有列
   */
  private void searchAllColumn(Element key, Entity beanClass) {
    // Adds one column element per key column of beanClass. A key property that references another
    // entity is expanded recursively into that entity's key columns. Column names are qualified by
    // the table of the entity that owns the key property, not by the starting entity's table.
    CompositePK cpk = beanClass.getCompositePK();
    if (cpk != null) {
      Iterator it = cpk.getKeyProperties().iterator();
      while (it.hasNext()) {
        KeyProperty keyProperty = (KeyProperty) it.next();
        Entity ref = keyProperty.getRefClass();
        if (ref != null) {
          searchAllColumn(key, ref);
        }
        else {
          // Example: table ORDERS and key column ID give the column name "ORDERS_ID".
          key.addElement(COLUMN).addAttribute(
              NAME,
              new StringBuffer(String.valueOf(beanClass.getTableName())).append("_").append(
              keyProperty.getColumn()).
              toString());
        }
      }
    }
    else {
      SimplePK id = beanClass.getSimplePK();
      key.addElement(COLUMN).addAttribute(
          NAME,
          new StringBuffer(String.valueOf(beanClass.getTableName())).append("_").
          append(id.getColumn()).toString());
    }
  }

  /**
   * className is this format: a.b.c.d
   *
   * @param className String
   * @return String
   */
  private String className2fileName(String className) {
    // Example: "a.b.C" becomes projectPath + "/a/b/C.hbm.xml".
    return new StringBuffer(String.valueOf(projectPath)).append("/").append(className.replace(
        '.', '/')).append(".hbm.xml").toString();
  }

  /**
   * Writes the document with pretty printing to the path chosen by prepare; failures are logged at
   * warn level only.
   */
  public void create(Object obj) {
    try {
      XMLWriter writer = new XMLWriter(new FileWriter(FileOper.createFile(
          fileName)), OutputFormat.createPrettyPrint());
      writer.write(document);
      writer.close();
    }
    catch (Exception e) {
      if (logger.isWarnEnabled()) {
        logger.warn(e.getMessage());
      }
    }
  }

  public void prepare(Object obj) {
    Entity entity = (Entity) obj;
    try {
      // A subclass is mapped inside its root ancestor's file, so this branch targets the root's
      // path, using the implementation class name when the root is an interface.
      if (entity.getParent() != null) { //增加一个joined-subclass到根父类HBM
        noParent = false;
        Entity rootParent = GeneratorUtil.getRootParent(entity.getParent());
        if (rootParent.isInterface_()) {
          fileName = className2fileName(
              new StringBuffer(String.valueOf(rootParent.getPack().getPackageName())).append(
              IMPL_VO_PACKAGE_NAME).append(".").append(rootParent.getClassName()).append(
              IMPL_VO_SUFFIX).toString());
        }
        else {
          fileName = className2fileName(new StringBuffer(String.valueOf(rootParent.getPack().
              getPackageName())).append(".").
                                        append(rootParent.
              getClassName()).toString());
        }
        XPP3Reader reader = new XPP3Reader();
        // Reopens the root's file, so the root entity must have been prepared and created before
        // its subclasses for this read to succeed; read failures fall to the catch below.
        document = reader.read(FileOper.createFile(fileName));
        document.addDocType(HBM,
                            DOCTYPE,
                            null);
        clazz = document.getRootElement().addElement(JOINEDSUBCLASS);
        // At the top level, a joined-subclass names its parent's mapped class.
        Entity parent = entity.getParent();
        // extends names the direct parent's mapped class, not the root; an interface parent maps
        // to its implementation class name.
        clazz.addAttribute("extends", new StringBuffer(String.valueOf(parent.getPack().
            getPackageName())).append(parent.isInterface_() ? IMPL_VO_PACKAGE_NAME : "").append(".").
            append(parent.getClassName()).append(parent.isInterface_() ? IMPL_VO_SUFFIX : "").toString());
        Element key = clazz.addElement(KEY);
        // The joined-subclass key repeats the root's primary key columns, built by the same naming
        // rule as searchAllColumn.
        searchAllColumn(key, rootParent);
      }
      else {
        noParent = true;
        if (entity.isInterface_()) {
          fileName = className2fileName(
              new StringBuffer(String.valueOf(entity.getPack().getPackageName())).append(
              IMPL_VO_PACKAGE_NAME).append(".").append(entity.getClassName()).
              append(
              IMPL_VO_SUFFIX).toString());
        }
        else {
          fileName = className2fileName(new StringBuffer(String.valueOf(entity.getPack().
              getPackageName())).append(".").
                                        append(entity.getClassName()).toString());
        }
        // A root entity starts a fresh document with a doctype, a root element and one class
        // element.
        document = DocumentHelper.createDocument();
        document.addDocType(HBM,
                            DOCTYPE,
                            null);
        Element root = document.addElement(HBM);
        clazz = root.addElement(CLASS);
        String cacheUsage = entity.getCacheUsage();
        // A cache element is added only for a non-empty cache usage.
        if (cacheUsage != null && !cacheUsage.equals("")) {
          clazz.addElement(CACHE).addAttribute(USAGE, cacheUsage);
        }
      }
    }
    catch (Exception e) { //FileNotFoundException,DocumentException
      if (logger.isWarnEnabled()) {
        logger.warn(e.getMessage());
      }
      e.printStackTrace();
    }
    // An interface entity is mapped under its implementation class name: package plus
    // IMPL_VO_PACKAGE_NAME, class name plus IMPL_VO_SUFFIX.
    if (entity.isInterface_()) {
      clazz.addAttribute(NAME,
                         new StringBuffer(String.valueOf(entity.getPack().getPackageName())).
                         append(IMPL_VO_PACKAGE_NAME).append(".").
                         append(entity.getClassName()).append(IMPL_VO_SUFFIX).
                         toString());
    }
    else {
      clazz.addAttribute(NAME,
                         new StringBuffer(String.valueOf(entity.getPack().getPackageName())).
                         append(".").append(entity.getClassName()).toString());
    }

    clazz.addAttribute(TABLE, entity.getTableName());
    // The boolean is written as the text "true" or "false".
    clazz.addAttribute(LAZY, new StringBuffer().append(entity.isLazy()).toString());
  }

  public void disposeComAttributes(Set comAttributes) {
    if (comAttributes == null || comAttributes.isEmpty()) {
      return;
    }
    Iterator it = comAttributes.iterator();
    while (it.hasNext()) {
      CommonAttribute comAttr = (CommonAttribute) it.next();
      // One property element per plain attribute, with its type shortened by formatType.
      Element comElem = clazz.addElement(PROPERTY_KEY);
      comElem.addAttribute(NAME, comAttr.getAttrName());
      comElem.addAttribute(COLUMN, comAttr.getColumn());
      comElem.addAttribute(TYPE, formatType(comAttr.getMappingType()));
    }
  }

  public void disposeM2OAttributes(Set m2oAttributes) {
    if (m2oAttributes == null || m2oAttributes.isEmpty()) {
      return;
    }
    Iterator it = m2oAttributes.iterator();
    while (it.hasNext()) {
      M2OAttribute m2oAttr = (M2OAttribute) it.next();
      Element m2oElem = clazz.addElement(M2O);
      m2oElem.addAttribute(NAME, m2oAttr.getAttrName());
      Entity ref = m2oAttr.getRefClass();
      if (ref.isInterface_()) {
        m2oElem.addAttribute(CLASS,
                             new StringBuffer(String.valueOf(ref.getPack().getPackageName())).
                             append(IMPL_VO_PACKAGE_NAME).append(".").append(
            ref.getClassName()).append(IMPL_VO_SUFFIX).toString());
      }
      else {
        m2oElem.addAttribute(CLASS,
                             new StringBuffer(String.valueOf(ref.getPack().getPackageName())).
                             append(".").append(ref.getClassName()).toString());
      }

      // lazy and unique are always written, as "true" or "false"; cascade is written only when
      // non-empty.
      m2oElem.addAttribute(LAZY,
                           new StringBuffer().append(m2oAttr.isLazy()).
                           toString());
      m2oElem.addAttribute(UNIQUE,
                           new StringBuffer().append(m2oAttr.isUnique()).
                           toString());
      String cascade = m2oAttr.getCascade();
      if (cascade != null && !cascade.equals("")) {
        m2oElem.addAttribute(CASCADE, m2oAttr.getCascade());
      }
      // The foreign-key columns follow the referenced entity's primary key, so a composite key
      // yields several columns.
      searchAllColumn(m2oElem, m2oAttr.getRefClass());
    }
  }

  public void disposeO2MAttributes(Set o2mAttributes) {
    if (o2mAttributes == null || o2mAttributes.isEmpty()) {
      return;
    }
    Iterator it = o2mAttributes.iterator();
    while (it.hasNext()) {
      O2MAttribute o2mAttr = (O2MAttribute) it.next();
      Element o2mElem = clazz.addElement(SET);
      o2mElem.addAttribute(NAME, o2mAttr.getAttrName());
      o2mElem.addAttribute(INVERSE,
                           new StringBuffer().append(o2mAttr.isInverse()).
                           toString());
      o2mElem.addAttribute(LAZY,
                           new StringBuffer().append(o2mAttr.isLazy()).
                           toString());

      String cascade = o2mAttr.getCascade();
      if (cascade != null && !cascade.equals("")) {
        o2mElem.addAttribute(CASCADE, o2mAttr.getCascade());
      }
      // A batch size of 0 means unset, so no attribute is written for it; order-by is likewise
      // skipped when empty.
      if (o2mAttr.getBatchSize() != 0) {
        o2mElem.addAttribute(BATCHSIZE,
                             new StringBuffer().append(o2mAttr.getBatchSize()).
                             toString());
      }
      String orderBy = o2mAttr.getOrderby();
      if (orderBy != null && !orderBy.equals("")) {
        o2mElem.addAttribute(ORDERBY, o2mAttr.getOrderby());
      }
      Element key = o2mElem.addElement(KEY);
      // The collection key uses the owning entity's primary key columns, not the referenced
      // class's columns.
      searchAllColumn(key, o2mAttr.getEntity());

      Entity ref = o2mAttr.getRefClass();
      if (ref.isInterface_()) {
        o2mElem.addElement(O2M).addAttribute(CLASS,
            new StringBuffer(String.valueOf(ref.getPack().getPackageName())).append(
            IMPL_VO_PACKAGE_NAME).append(".").append(ref.getClassName()).
            append(IMPL_VO_SUFFIX).toString());
      }
      else {
        o2mElem.addElement(O2M).addAttribute(CLASS, new StringBuffer(String.valueOf(ref.
            getPack().
            getPackageName())).
            append(".").append(ref.getClassName()).toString());
      }
    }
  }

  /**
   * One-to-one elements carry the target class, plus cascade and property-ref only when those
   * values are non-empty.
   */
  public void disposeO2OAttributes(Set o2oAttributes) {
    if (o2oAttributes == null || o2oAttributes.isEmpty()) {
      return;
    }
    Iterator it = o2oAttributes.iterator();
    while (it.hasNext()) {
      O2OAttribute o2oAttr = (O2OAttribute) it.next();
      Element o2oElem = clazz.addElement(O2O);
      o2oElem.addAttribute(NAME, o2oAttr.getAttrName());
      Entity ref = o2oAttr.getRefClass();
      if (ref.isInterface_()) {
        o2oElem.addAttribute(CLASS,
                             new StringBuffer(String.valueOf(ref.getPack().getPackageName())).
                             append(IMPL_VO_PACKAGE_NAME).append(".").append(ref.
            getClassName()).append(IMPL_VO_SUFFIX).toString());
      }
      else {
        o2oElem.addAttribute(CLASS,
                             new StringBuffer(String.valueOf(ref.getPack().getPackageName())).
                             append(".").append(ref.getClassName()).toString());
      }
      String cascade = o2oAttr.getCascade();
      if (cascade != null && !cascade.equals("")) {
        o2oElem.addAttribute(CASCADE, o2oAttr.getCascade());
      }
      String propertyRef = o2oAttr.getPropertyRef();
      if (propertyRef != null && !propertyRef.equals("")) {
        o2oElem.addAttribute(PROPERTYREF, propertyRef);
      }
    }
  }

  /**
   * 生成带复合主键类的composite-id元素
   * @param cpk CompositePK
   */
  public void withCompositePKClass(CompositePK cpk) {
    // Only a root class gets a composite-id; for a joined-subclass, the key element built in
    // prepare takes its place.
    if (noParent) {
      cpkElem = clazz.addElement(COMPOSITEID);
      cpkElem.addAttribute(NAME, cpk.getAttrName());
      cpkElem.addAttribute(CLASS,
                           new StringBuffer(String.valueOf(cpk.getPack().getPackageName())).
                           append(".").append(cpk.getClassName()).toString());
      Iterator it = cpk.getKeyProperties().iterator();
      while (it.hasNext()) {
        KeyProperty kp = (KeyProperty) it.next();
        disposeKeyProperty(kp);
      }
    }
  }

  /**
   * 生成不带复合主键类的composite-id元素
   *
   * @param keyProperties Set
   */
  public void withoutCompositePKClass(Set keyProperties) {
    // Same as the method above but without name and class attributes, for a composite key that has
    // no separate key class.
    if (noParent) {
      cpkElem = clazz.addElement(COMPOSITEID);
      Iterator it = keyProperties.iterator();
      while (it.hasNext()) {
        KeyProperty kp = (KeyProperty) it.next();
        disposeKeyProperty(kp);
      }
    }
  }

  /**
   * 处理组合主键的关联
   * @param kp KeyProperty
   */
  private void disposeKeyProperty(KeyProperty kp) {
    // Requires cpkElem from a preceding with*CompositePKClass call on a root. A property that
    // references an entity becomes a key many-to-one element whose columns come from that entity's
    // key; other properties become key-property elements.
    Entity ref = kp.getRefClass();
    if (ref != null) {
      Element kpElem = cpkElem.addElement(KEYM2O);
      kpElem.addAttribute(NAME, kp.getAttrName());

      if (ref.isInterface_()) {
        kpElem.addAttribute(CLASS,
                            new StringBuffer(String.valueOf(ref.getPack().getPackageName())).
                            append(IMPL_VO_PACKAGE_NAME).append(".").append(ref.
            getClassName()).append(IMPL_VO_SUFFIX).toString());
      }
      else {
        kpElem.addAttribute(CLASS,
                            new StringBuffer(String.valueOf(ref.getPack().getPackageName())).
                            append(".").append(ref.getClassName()).toString());
      }

      // Column names come from the referenced entity's key and table, as searchAllColumn builds
      // them.
      searchAllColumn(kpElem, ref);
    }
    else {
      Element kpElem = cpkElem.addElement(KEYPROPERTY);
      kpElem.addAttribute(NAME, kp.getAttrName());
      kpElem.addAttribute(COLUMN, kp.getColumn());
      kpElem.addAttribute(TYPE, formatType(kp.getType()));
    }
  }

  /**
   * hbm的id tag
   * @param spk SimplePK
   */
  public void withSimplePK(SimplePK spk) {
    // Writes an id element with a generator only for a root class; subclasses get their id through
    // the key element instead.
    if (noParent) {
      Element idElem = clazz.addElement(ID);
      idElem.addAttribute(NAME, spk.getAttrName());
      idElem.addAttribute(COLUMN, spk.getColumn());
      idElem.addAttribute(TYPE, formatType(spk.getType()));
      Element generator = idElem.addElement(GENERATOR);
      generator.addAttribute(CLASS, spk.getGeneratorClass());
      // With the FOREIGN generator, the id is taken from a one-to-one association. The param names
      // that association, and a matching one-to-one element is added to the same class.
      if (spk.getGeneratorClass().equals(FOREIGN)) {
        Element param = generator.addElement(PARAM);
        param.addAttribute(NAME, PROPERTY_VALUE);
        param.addText(spk.getO2oAttrName());
        //create a constrained one-to-one relation to the referenced entity
        Element o2oElem = clazz.addElement(O2O);
        o2oElem.addAttribute(NAME, spk.getO2oAttrName());
        Entity ref = spk.getO2oRefEntity();
        if (ref.isInterface_()) {
          o2oElem.addAttribute(CLASS,
                               new StringBuffer(String.valueOf(ref.getPack().getPackageName())).
                               append(IMPL_VO_PACKAGE_NAME).append(".").append(
              ref.getClassName()).append(IMPL_VO_SUFFIX).toString());
        }
        else {
          o2oElem.addAttribute(CLASS,
                               new StringBuffer(String.valueOf(ref.getPack().getPackageName())).
                               append(".").append(ref.getClassName()).
                               toString());
        }
        // Marks the one-to-one as constrained, so that this row depends on the referenced entity's
        // key.
        o2oElem.addAttribute(CONSTRAINED, "true");
      }
    }
  }
}
