/*
 * Naming constants for generated value objects and DAOs. The suffix and package settings are read
 * through Env.getProperty once, when the interface is initialized.
 */
package cn.edu.solvetro.levin.persistence;

import cn.edu.solvetro.levin.Env;

public interface PFCreaterConstants {
	public static final String IMPL_VO_SUFFIX = 
		Env.getProperty(Env.IMPL_VO_SUFFIX, "Impl");
	/**
	 * Appended straight onto a package name, as VOCreater does, so the literal ".impl" carries its
	 * own dot: "a.b" becomes "a.b.impl".
	 */
	public static final String IMPL_VO_PACKAGE_NAME =
		Env.getProperty(Env.IMPL_VO_PACKAGE_NAME, ".impl");
	public static final String SERIALIZABLE_CLASSNAME =
		java.io.Serializable.class.getName();	
	public static final String SET_CLASSNAME = 
		java.util.Set.class.getName();
	public static final String DAO_SUFFIX = 
		Env.getProperty(Env.DAO_SUFFIX, "DAO");
	public static final String IMPL_DAO_PACKAGE_NAME = 
		Env.getProperty(Env.IMPL_DAO_PACKAGE_NAME, ".db");
	public static final String IMPL_DAO_SUFFIX = 
		Env.getProperty(Env.IMPL_DAO_SUFFIX, "DBDAO");
}
