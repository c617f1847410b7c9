/*
 * Static helpers for generators: name conversions between fields, methods, classes and file paths,
 * writing generated text to a file, and finding an entity's topmost ancestor.
 */
package cn.edu.solvetro.levin;

import cn.edu.solvetro.levin.util.FileOper;
import cn.edu.solvetro.levin.vo.Entity;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class GeneratorUtil {

	/**
	 * Upper-cases only the first character, so "userName" becomes "UserName"; an empty name throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String convertFN2MN(String fieldName) {
		String firstLetter = fieldName.substring(0, 1).toUpperCase();
		return firstLetter + fieldName.substring(1);
	}

	/**
	 * Turns a qualified class name into a relative source path, so "a.b.Foo" becomes
	 * "a/b/Foo.java".
	 */
	public static String convertCN2FN(String className) {
		return className.replace('.', '/') + ".java";
	}

	public static String getPackageName(Class clazz) {
		return clazz.getPackage().getName();
	}

	public static String getPackageVelocityRoot(Class clazz) {
		return getPackageVelocityRoot(getPackageName(clazz));
	}

	public static String getPackageVelocityRoot(String packageName) {
		return packageName.replace('.', '/');
	}

	public static void generateFile(String fileName, String content)
			throws Exception {
		// The writer is closed in the finally block even when write fails, so the file handle is
		// released before the exception propagates.
		BufferedWriter out = new BufferedWriter(new FileWriter(FileOper
				.createFile(fileName)));
		try {
			out.write(content);
		} finally {
			out.close();
		}
	}

	/**
	 * Follows parent links until an entity has no parent; an entity without a parent is returned
	 * as its own root.
	 */
	public static Entity getRootParent(Entity entity) {
		if (entity.getParent() != null) {
			return getRootParent(entity.getParent());
		}
		return entity;
	}
}
