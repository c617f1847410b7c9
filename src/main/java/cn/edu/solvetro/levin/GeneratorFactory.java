/*
 * Hands out a new persistence generator on each call, typed only as Generator.
 */
package cn.edu.solvetro.levin;

import cn.edu.solvetro.levin.persistence.PersistenceGenerator;

public class GeneratorFactory {
	public static Generator getPersistenceGenerator() {
		return new PersistenceGenerator();
	}
}
