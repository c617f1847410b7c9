package cn.edu.solvetro.levin.vo.ecoreimpl;

import cn.edu.solvetro.levin.ecore.persistence.E_Constants4VO;
import cn.edu.solvetro.levin.vo.Entity;
import cn.edu.solvetro.levin.vo.O2OAttribute;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EReference;

/**
 * One-to-one reference. Its target and propertyRef are supplied by setters, not read from the
 * annotation.
 */
public class E_O2OAttribute implements O2OAttribute
{
	private EReference eReference;

	private Entity entity;

	private EAnnotation eAnn;

	private Entity refClass;
	private String propertyRef;

	public E_O2OAttribute(EReference eReference, EAnnotation eAnn)
	{
		super();
		this.eReference = eReference;
		this.eAnn = eAnn;
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.O2OAttribute#getAttrName()
	 */
	public String getAttrName()
	{
		return eReference.getName();
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.O2OAttribute#getCascade()
	 */
	public String getCascade()
	{
		// There is no default here, so the value is null when no "cascade" detail is given.
		return E_GetterHelper.getString(eAnn, E_Constants4VO.K_CASCADE);
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.O2OAttribute#getEntity()
	 */
	public Entity getEntity()
	{
		return entity;
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.O2OAttribute#getPropertyRef()
	 */
	public String getPropertyRef()
	{
		return propertyRef;
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.O2OAttribute#getRefClass()
	 */
	public Entity getRefClass()
	{
		return refClass;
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

	/**
	 * @param propertyRef The propertyRef to set.
	 */
	public void setPropertyRef(String propertyRef)
	{
		this.propertyRef = propertyRef;
	}

}
