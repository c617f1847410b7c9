package cn.edu.solvetro.levin.vo.ecoreimpl;

import cn.edu.solvetro.levin.vo.CompositePK;
import cn.edu.solvetro.levin.vo.Entity;
import cn.edu.solvetro.levin.vo.Pack;

import java.util.HashSet;
import java.util.Set;

/**
 * Mutable holder whose fields are filled in by setters. Every field except keyProperties starts as
 * null.
 */
public class E_CompositePK implements CompositePK
{
	private String attrName;

	private String className;

	private Entity entity;

	private Pack pack;

	/**
	 * Starts as an empty set, so a key with no properties returns an empty set rather than null.
	 */
	private Set keyProperties = new HashSet();

	/**
	 * @return Returns the attrName.
	 */
	public String getAttrName()
	{
		return attrName;
	}

	/**
	 * @return Returns the className.
	 */
	public String getClassName()
	{
		return className;
	}

	/**
	 * @return Returns the entity.
	 */
	public Entity getEntity()
	{
		return entity;
	}

	/**
	 * @return Returns the keyProperties.
	 */
	public Set getKeyProperties()
	{
		return keyProperties;
	}

	/**
	 * @return Returns the pack.
	 */
	public Pack getPack()
	{
		return pack;
	}

	/**
	 * @param entity
	 *            The entity to set.
	 */
	public void setEntity(Entity entity)
	{
		this.entity = entity;
	}

	/**
	 * @param keyProperties
	 *            The keyProperties to set.
	 */
	public void setKeyProperties(Set keyProperties)
	{
		// Replaces the set itself, so the caller's set is shared from this point on.
		this.keyProperties = keyProperties;
	}

	/**
	 * @param pack
	 *            The pack to set.
	 */
	public void setPack(Pack pack)
	{
		this.pack = pack;
	}

	/**
	 * @param attrName
	 *            The attrName to set.
	 */
	public void setAttrName(String attrName)
	{
		this.attrName = attrName;
	}

	/**
	 * @param className
	 *            The className to set.
	 */
	public void setClassName(String className)
	{
		this.className = className;
	}
}
