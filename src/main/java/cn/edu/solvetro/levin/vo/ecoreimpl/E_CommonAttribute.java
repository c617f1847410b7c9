/*
 * Adapts an Ecore attribute and its annotation into a CommonAttribute. Values are read from the
 * annotation details on each call, with computed defaults. The Entity is not set by the
 * constructor; it is attached afterwards through setEntity.
 */
package cn.edu.solvetro.levin.vo.ecoreimpl;

import cn.edu.solvetro.levin.ecore.persistence.E_Constants4VO;
import cn.edu.solvetro.levin.vo.CommonAttribute;
import cn.edu.solvetro.levin.vo.Entity;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;

public class E_CommonAttribute implements CommonAttribute
{

	private EAttribute eAttribute;

	private EAnnotation eAnn;

	/**
	 * Null until setEntity is called.
	 */
	private Entity entity;

	public E_CommonAttribute(EAttribute eAttribute, EAnnotation eAnn)
	{
		super();
		this.eAttribute = eAttribute;
		this.eAnn = eAnn;
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.CommonAttribute#getAttrName()
	 */
	public String getAttrName()
	{
		return eAttribute.getName();
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.CommonAttribute#getColumn()
	 */
	public String getColumn()
	{
		// Falls back to COLUMN_PREFIX plus the upper-cased attribute name when the annotation has
		// no column detail.
		return E_GetterHelper.getString(eAnn, E_Constants4VO.K_COLUMN,
				E_Constants4VO.COLUMN_PREFIX
						+ eAttribute.getName().toUpperCase());
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.CommonAttribute#getEntity()
	 */
	public Entity getEntity()
	{
		return entity;
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.CommonAttribute#getType()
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

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.CommonAttribute#getMappingType()
	 */
	public String getMappingType()
	{
		// The mapping type defaults to getType, so an unannotated attribute of type
		// java.lang.Integer maps as java.lang.Integer.
		return E_GetterHelper.getString(eAnn, E_Constants4VO.K_MTYPE,getType());
	}

}
