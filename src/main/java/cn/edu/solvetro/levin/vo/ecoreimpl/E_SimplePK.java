/*
 * Adapts an Ecore attribute and its annotation into a SimplePK. The name and type come from the
 * EAttribute, and the column and generator come from annotation details, with computed fallbacks.
 * The Entity, the O2O target and the O2O attribute name are set through setters after
 * construction. A generator class set explicitly overrides the annotation.
 */
package cn.edu.solvetro.levin.vo.ecoreimpl;

import cn.edu.solvetro.levin.ecore.persistence.E_Constants4VO;
import cn.edu.solvetro.levin.vo.Entity;
import cn.edu.solvetro.levin.vo.SimplePK;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;

public class E_SimplePK implements SimplePK
{
	private EAttribute eAttribute;

	private EAnnotation eAnn;

	private Entity entity;

	private Entity o2oRefEntity;

	private String o2oAttrName;

	/**
	 * Null unless setGeneratorClass is called; once set, it takes precedence over any annotation.
	 */
	private String generatorClass;

	public void setGeneratorClass(String generatorClass)
	{
		this.generatorClass = generatorClass;
	}

	public E_SimplePK(EAttribute eAttribute, EAnnotation eAnn)
	{
		super();
		this.eAttribute = eAttribute;
		this.eAnn = eAnn;
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.SimplePK#getAttrName()
	 */
	public String getAttrName()
	{
		return eAttribute.getName();
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.SimplePK#getColumn()
	 */
	public String getColumn()
	{
		// Without a column detail, the column is COLUMN_PREFIX plus the upper-cased name: id gives
		// COLUMN_PREFIX + ID.
		return E_GetterHelper.getString(eAnn, E_Constants4VO.K_COLUMN,
				E_Constants4VO.COLUMN_PREFIX
						+ eAttribute.getName().toUpperCase());
	}

	/**
	 * @return Returns the entity.
	 */
	public Entity getEntity()
	{
		return entity;
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.SimplePK#getGeneratorClass()
	 */
	public String getGeneratorClass()
	{
		// Resolution order: the value from the setter, then the annotation's generator detail,
		// then a default chosen by type.
		if (generatorClass != null)
		{
			return generatorClass;
		}

		String gc = E_GetterHelper.getString(eAnn, E_Constants4VO.K_GENERATOR);
		if (gc != null)
		{
			return gc;
		}
		// A java.lang.String key gets assigned; any other type, such as java.lang.Long, gets
		// increment.
		if (getType().equals("java.lang.String"))
		{
			return "assigned";
		} else
		{
			return "increment";
		}
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.SimplePK#getO2oAttrName()
	 */
	public String getO2oAttrName()
	{
		return o2oAttrName;
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.SimplePK#getO2oRefEntity()
	 */
	public Entity getO2oRefEntity()
	{
		return o2oRefEntity;
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.SimplePK#getType()
	 */
	public String getType()
	{
		return eAttribute.getEAttributeType().getInstanceClassName();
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
	 * @param refEntity
	 *            The o2oRefEntity to set.
	 */
	public void setO2oRefEntity(Entity refEntity)
	{
		this.o2oRefEntity = refEntity;
	}

	/**
	 * @param attrName The o2oAttrName to set.
	 */
	public void setO2oAttrName(String attrName)
	{
		this.o2oAttrName = attrName;
	}
}
