/*
 * String constants naming the elements and attributes of a Hibernate 3.0 mapping file, plus the
 * DTD identifier string for its document type. Classes implementing this interface can use the
 * names unqualified. The values are plain literals, so two keys may share one name, as
 * PROPERTY_KEY and PROPERTY_VALUE do.
 */
package cn.edu.solvetro.levin.persistence;

/**
 * define the tag of hbm file
 */
public interface HBMKey {
    /**
     * Holds the public identifier, then a quote, a space and a quote, then the DTD location, so it
     * yields two quoted identifiers only when the caller wraps it in outer quotes.
     */
    public static final String DOCTYPE 			= "-//Hibernate/Hibernate Mapping DTD 3.0//EN\" \"http://hibernate.sourceforge.net/hibernate-mapping-3.0.dtd";
    public static final String HBM 				= "hibernate-mapping";
    public static final String JOINEDSUBCLASS 	= "joined-subclass";
    public static final String PACKAGE 			= "package";
    public static final String CACHE 			= "cache";
    public static final String USAGE 			= "usage";
    /**
     * Both are "property": the key names the property element, the value names a foreign
     * generator's param.
     */
    public static final String PROPERTY_KEY 	= "property";
    public static final String PROPERTY_VALUE 	= "property";
    public static final String NAME 			= "name";
    public static final String COLUMN			= "column";
    public static final String TYPE 			= "type";
    public static final String CLASS 			= "class";
    public static final String M2O 				= "many-to-one";
    public static final String LAZY 			= "lazy";
    public static final String UNIQUE 			= "unique";
    public static final String CASCADE 			= "cascade";
    public static final String KEY 				= "key";
    public static final String SET 				= "set";
    public static final String INVERSE 			= "inverse";
    public static final String O2M 				= "one-to-many";
    public static final String ORDERBY 			= "order-by";
    public static final String BATCHSIZE 		= "batch-size";
    public static final String O2O 				= "one-to-one";
    public static final String PROPERTYREF 		= "property-ref";
    public static final String TABLE 			= "table";
    /**
     * Names of the composite-id element and its two child kinds: one refers to another entity, the
     * other is a plain key column.
     */
    public static final String COMPOSITEID 		= "composite-id";
    public static final String KEYM2O 			= "key-many-to-one";
    public static final String KEYPROPERTY 		= "key-property";
    public static final String ID 				= "id";
    public static final String GENERATOR 		= "generator";
    public static final String FOREIGN 			= "foreign";
    public static final String PARAM 			= "param";
    public static final String CONSTRAINED 		= "constrained";
}
