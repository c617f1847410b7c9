/*
 * Declares the single entry point each code generator exposes, taking its input as an untyped
 * object.
 */
package cn.edu.solvetro.levin;

public interface Generator {
	public void generate(Object obj);
}
