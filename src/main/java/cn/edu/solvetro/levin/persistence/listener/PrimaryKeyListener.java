/*
 * Declares three callbacks for the forms a primary key can take: a CompositePK object, a raw Set
 * of key properties without such a class, or a SimplePK.
 */
package cn.edu.solvetro.levin.persistence.listener;

import cn.edu.solvetro.levin.vo.CompositePK;
import cn.edu.solvetro.levin.vo.SimplePK;

import java.util.Set;

public interface PrimaryKeyListener
{
	void withCompositePKClass(CompositePK pkcls);

	void withoutCompositePKClass(Set keyProperties);

	void withSimplePK(SimplePK pk);

}
