/*
 * Merging a template path that cannot be found must throw a RuntimeException.
 */
package cn.edu.solvetro.levin.util;

import org.junit.Test;

public class VelocityOperTest {

	@Test(expected = RuntimeException.class)
	public void aMissingTemplateFailsTheMerge() {
		new VelocityOper().merge("cn/edu/solvetro/levin/persistence/missing.vm");
	}
}
