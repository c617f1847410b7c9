/*
 * Adapts an Ecore reference and its annotation into an M2OAttribute. The name and uniqueness come
 * from the EReference, and cascade and laziness come from annotation details. The Entity and the
 * referenced Entity are set later through setters.
 */
package cn.edu.solvetro.levin.vo.ecoreimpl;

import cn.edu.solvetro.levin.ecore.persistence.E_Constants4VO;
import cn.edu.solvetro.levin.vo.Entity;
import cn.edu.solvetro.levin.vo.M2OAttribute;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EReference;

public class E_M2OAttribute implements M2OAttribute
{
	private EReference eReference;

	private Entity entity;

	/**
	 * Null until setRefClass is called.
	 */
	private Entity refClass;

	private EAnnotation eAnn;

	public E_M2OAttribute(EReference eReference, EAnnotation eAnn)
	{
		super();
		this.eReference = eReference;
		this.eAnn = eAnn;
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.M2OAttribute#getAttrName()
	 */
	public String getAttrName()
	{
		return eReference.getName();
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.M2OAttribute#getCascade()
	 */
	public String getCascade()
	{
		
		// Uses E_Constants4VO.M2O_CASCADE when the annotation carries no cascade detail.
		return E_GetterHelper.getString(eAnn, E_Constants4VO.K_CASCADE, E_Constants4VO.M2O_CASCADE);
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.M2OAttribute#getEntity()
	 */
	public Entity getEntity()
	{
		return entity;
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.M2OAttribute#getRefClass()
	 */
	public Entity getRefClass()
	{
		return refClass;
	}

	 public boolean isLazy()
	{
		// Defaults to false when there is no detail, unlike the O2M adapter, whose laziness
		// defaults to true.
		return E_GetterHelper.getBoolean(eAnn, E_Constants4VO.K_LAZY);
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.M2OAttribute#isUnique()
	 */
	public boolean isUnique()
	{
		// Reflects the Ecore unique flag of the reference, not an annotation detail.
		return eReference.isUnique();
	}

	/**
	 * @param entity The entity to set.
	 */
	public void setEntity(Entity entity)
	{
		this.entity = entity;
	}

	/**
	 * @param refClass The refClass to set.
	 */
	public void setRefClass(Entity refClass)
	{
		this.refClass = refClass;
	}

}
