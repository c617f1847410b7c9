/*
 * A named package holding a raw Set of its entities.
 */
package cn.edu.solvetro.levin.vo;

import java.util.Set;

public interface Pack
{
	Set getEntities();

	String getPackageName();
}
