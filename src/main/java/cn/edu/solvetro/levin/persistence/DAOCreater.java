/*
 * Generates two Java files per entity from Velocity templates: a DAO interface through the inner
 * creater and a DAO implementation through this class. prepare fills both template contexts. The
 * disposeO2MAttributes callback then collects getter descriptions for lazy one-to-many attributes
 * into o2mMethods, and both contexts hold that same set. create renders the interface first and
 * the implementation second. The override of clearContext empties the collected set only after the
 * implementation is written.
 */
package cn.edu.solvetro.levin.persistence;

import cn.edu.solvetro.levin.persistence.listener.CollectionAttributeListener;
import cn.edu.solvetro.levin.util.JavaKey;
import cn.edu.solvetro.levin.util.VelocityOper;
import cn.edu.solvetro.levin.vo.CompositePK;
import cn.edu.solvetro.levin.vo.Entity;
import cn.edu.solvetro.levin.vo.KeyProperty;
import cn.edu.solvetro.levin.vo.M2OAttribute;
import cn.edu.solvetro.levin.vo.O2MAttribute;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DAOCreater extends DefaultPFCreater4J
        implements CollectionAttributeListener, JavaKey, PFCreaterConstants {

    /**
     * Collected O2MGetterMethod entries for the entity being processed; both contexts hold this
     * set, and clearContext empties it.
     */
    private Set o2mMethods = new HashSet();
    /**
     * Fully qualified name of the entity class itself (entity package plus class name), not of
     * either DAO; it is reassigned on every prepare.
     */
    private String classFullname = null;

    /**
     * Inner creater for the DAO interface, rendered with idao.vm. Inside it, vo is its own
     * inherited context, separate from this class's vo. projectPath in the constructor call is
     * read from the enclosing instance after its super constructor has run.
     */
    private DefaultPFCreater4J daoInterfaceCreater = new DefaultPFCreater4J(projectPath) {

        protected String getClassFullName(Object obj) {
            Entity e = (Entity) obj;
            return new StringBuffer(String.valueOf(e.getDaoPack().getPackageName())).append(".")
                    .append(e.getClassName())
                    .append(DAO_SUFFIX).toString();
        }

        protected String getTemplate() {
            return "/idao.vm";
        }

        // Fills the interface context with a package line for the DAO package and an interface
        // line of class name plus DAO_SUFFIX.
        public void prepare(Object obj) {
            Entity entity = (Entity) obj;
            classFullname = new StringBuffer(String.valueOf(entity.getPack().getPackageName()))
                    .append(".").append(entity.getClassName()).toString();
            // Calls the enclosing class's private initContext but passes this creater's own vo, so
            // the interface template also sees o2mMethods and classFullname.
            initContext(vo);
            vo.put(PACKAGE_KEY, new StringBuffer(PACKAGE_DECLARATION).append(entity.getDaoPack().
                    getPackageName()).toString());
            vo.put(INTERFACE_KEY, new StringBuffer(INTERFACE_DECLARATION).append(entity.getClassName()).
                    append(DAO_SUFFIX).toString());
        }
    };


    public DAOCreater(String projectPath) {
        super(projectPath);
    }


    /**
     * Publishes the shared getter set and entity class name under the keys the templates read;
     * each creater calls it during its own prepare.
     */
    private void initContext(VelocityOper vo) {
        vo.put("o2mMethods", o2mMethods);
        vo.put("classFullname", classFullname);
    }


    /**
     * Clears both the Velocity context and the collected getters. The inner interface creater uses
     * the inherited clearContext, so rendering the interface leaves o2mMethods in place for the
     * implementation.
     */
    protected void clearContext() {
        super.clearContext();
        o2mMethods.clear();
    }


    /**
     * Builds the implementation context: the package is the DAO package plus
     * IMPL_DAO_PACKAGE_NAME, it implements DaoPackage.ClassName+DAO_SUFFIX, and the class is
     * ClassName+IMPL_DAO_SUFFIX. It then prepares the interface creater with the same entity.
     */
    public void prepare(Object obj) {
        Entity entity = (Entity) obj;
        classFullname = new StringBuffer(String.valueOf(entity.getPack().getPackageName()))
                .append(".").append(entity.getClassName()).toString();
        String packageName = new StringBuffer(String.valueOf(entity.getDaoPack().
                                              getPackageName()))
                .append(IMPL_DAO_PACKAGE_NAME)
                .toString();
        initContext(vo);
        vo.put(PACKAGE_KEY, new StringBuffer(PACKAGE_DECLARATION).append(packageName).
               toString());
        //处理接口
        String iClassFullName = new StringBuffer(String.valueOf(entity.getDaoPack().getPackageName())).
                                append(".").append(entity.getClassName()).append(
                DAO_SUFFIX).toString();
        vo.put(IMPLEMENTS_KEY, new StringBuffer(IMPLEMENTS_DECLARATION).append(
                iClassFullName).
               toString());
        vo.put(CLASS_KEY, new StringBuffer(CLASS_DECLARATION).append(entity.getClassName()).
               append(IMPL_DAO_SUFFIX).toString());
        //create dao interface
        daoInterfaceCreater.prepare(obj);
    }


    /**
     * For each lazy one-to-many attribute, finds how the many side points back to the owning
     * entity. It checks a many-to-one attribute first, then a key property of the composite key.
     * It records one getter for the referenced class and one getter for each of that class's
     * descendants.
     */
    public void disposeO2MAttributes(Set o2mAttributes) {
        if (o2mAttributes == null || o2mAttributes.isEmpty()) {
            return;
        }
        Iterator o2mIt = o2mAttributes.iterator();
        while (o2mIt.hasNext()) {
            O2MAttribute o2mAttr = (O2MAttribute) o2mIt.next();
            // Non-lazy collections get no generated getter.
            if (!o2mAttr.isLazy()) {
                continue;
            }
            Entity o2mRef = o2mAttr.getRefClass(); //存入的类
            boolean noMatch = true;
            //从m2o中找匹配
            Iterator m2oIt = o2mRef.getM2oAttributes().iterator();
            while (m2oIt.hasNext()) {
                M2OAttribute m2oAttr = (M2OAttribute) m2oIt.next();
                Entity m2oRef = m2oAttr.getRefClass(); //m2o引用的类
                // Matching uses object identity, so the many-to-one must reference the very Entity
                // instance that owns this collection.
                if (m2oRef == o2mAttr.getEntity()) { //找到
                    noMatch = false;
                    setM2OPKExpression(new O2MGetterMethod(o2mAttr.getAttrName(),
                            new StringBuffer(String.valueOf(o2mRef.getPack().getPackageName()))
                                    .append(".").append(o2mRef.getClassName()).toString(),
                            m2oAttr.getAttrName()),
                            m2oRef
                            );
                    addO2MGetterMethod4Children(o2mAttr.getAttrName(),
                            m2oAttr.getAttrName(),
                            o2mRef,
                            m2oRef
                            );
                    // Only the first matching many-to-one is used, even if several point back to
                    // the owner.
                    break;
                }
            }
            // Falls back only when no many-to-one matched and the many side has a composite key.
            // With a simple key and no match, nothing is recorded.
            if (noMatch && o2mRef.getCompositePK() != null) {
                //从m2o中没找到匹配，则从N方的主键中找匹配
                // With a key class, the key property is reached through the key's own attribute.
                String cpkAttrName = o2mRef.getCompositePK().getAttrName();
                // Example: a composite-key attribute "id" and a key property "order" give the path
                // "id.order". With a null or empty attribute name, the path is just "order".
                String cpkPath = cpkAttrName == null || cpkAttrName.equals("") ? ""
                        : cpkAttrName + ".";
                Iterator kpIt = o2mRef.getCompositePK().getKeyProperties().iterator();
                while (kpIt.hasNext()) {
                    KeyProperty kp = (KeyProperty) kpIt.next();
                    Entity kpRef = kp.getRefClass();
                    if (kpRef != o2mAttr.getEntity()) { //不能匹配，继续找
                        continue;
                    }
                    //找到了
                    setM2OPKExpression(new O2MGetterMethod(o2mAttr.getAttrName(),
                            new StringBuffer(String.valueOf(o2mRef.getPack().getPackageName()))
                                    .append(".").append(o2mRef.getClassName()).toString(),
                            cpkPath + kp.getAttrName()),
                            kpRef
                            );
                    addO2MGetterMethod4Children(o2mAttr.getAttrName(),
                            cpkPath + kp.getAttrName(),
                            o2mRef,
                            kpRef
                            );
                    break;
                }
            }
        }
    }

    /**
     * 遍历所有子类，并为子类也生成一个getter方法
     * @param o2mAttrName String
     * @param m2oAttrName String
     * @param o2mRef Entity
     * @param m2oRef Entity
     */
    private void addO2MGetterMethod4Children(String o2mAttrName,
                                             String m2oAttrName,
                                             Entity o2mRef,
                                             Entity m2oRef
                                             ) {
        Set children = o2mRef.getChildren();
        if (children == null) {
            return;
        }
        Iterator childIt = children.iterator();
        while (childIt.hasNext()) {
            Entity child = (Entity) childIt.next();
            // The getter name is the collection name plus "Of" plus the child class name; for
            // example, "items" and child "Special" give "itemsOfSpecial". The class name used is
            // the child's, not the parent's.
            setM2OPKExpression(new O2MGetterMethod(new StringBuffer(String.valueOf(o2mAttrName)).
                                               append("Of").append(child.getClassName()).
                                               toString(),
                                               new StringBuffer(String.valueOf(child.getPack().
                    getPackageName())).
                    append(".").append(child.getClassName()).
                    toString(),
                    m2oAttrName),
                    m2oRef
                           );
            // Recursion passes the original collection name, so a grandchild gets
            // "itemsOfGrandchild" rather than a chained name. m2oRef stays the owning entity
            // throughout.
            addO2MGetterMethod4Children(o2mAttrName, m2oAttrName, child, m2oRef);
        }
    }

    /**
     * 设置M2O的表达式
     * @param method4o2mAttr O2MGetterMethod
     * @param m2oRef Entity
     */
    private void setM2OPKExpression(O2MGetterMethod method4o2mAttr, Entity m2oRef) {
        // The key expression is the composite key's attribute name when that name is non-empty,
        // otherwise the simple key's attribute name. A composite key without an attribute name
        // leaves the expression unset. The method is added to the set in every case.
        CompositePK cpk = m2oRef.getCompositePK();
        if (cpk != null) {
            if (cpk.getAttrName() != null && !cpk.getAttrName().equals("")) {
                method4o2mAttr.setM2oPKExpression(cpk.getAttrName());
            }
        } else {
            method4o2mAttr.setM2oPKExpression(m2oRef.getSimplePK().getAttrName());
        }
        o2mMethods.add(method4o2mAttr);
    }


    /**
     * Implementation class name: DAO package plus IMPL_DAO_PACKAGE_NAME, then ".", class name and
     * IMPL_DAO_SUFFIX. The base create turns it into the output path.
     */
    protected String getClassFullName(Object obj) {
        Entity entity = (Entity) obj;
        return new StringBuffer(String.valueOf(entity.getDaoPack().getPackageName()))
                .append(IMPL_DAO_PACKAGE_NAME)
                .append(".").append(entity.getClassName()).append(IMPL_DAO_SUFFIX).
                toString();
    }


    protected String getTemplate() {
        return "/dao.vm";
    }


    /**
     * The interface is rendered before super.create, because super.create ends in the overridden
     * clearContext, which empties o2mMethods.
     */
    public void create(Object obj) {
        daoInterfaceCreater.create(obj);
        super.create(obj);
    }

}
