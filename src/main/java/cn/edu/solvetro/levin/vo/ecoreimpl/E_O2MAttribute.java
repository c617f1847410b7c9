/*
 * Adapts an Ecore reference and its annotation into an O2MAttribute. Ordering, batch size,
 * cascade, inverse and lazy settings are read from annotation details on each call. The Entity and
 * the referenced Entity are supplied afterwards through setters.
 */
package cn.edu.solvetro.levin.vo.ecoreimpl;

import cn.edu.solvetro.levin.ecore.persistence.E_Constants4VO;
import cn.edu.solvetro.levin.vo.Entity;
import cn.edu.solvetro.levin.vo.O2MAttribute;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EReference;

public class E_O2MAttribute implements O2MAttribute
{
	private EReference eReference;

	private Entity entity;

	private EAnnotation eAnn;

	private Entity refClass;

	public E_O2MAttribute(EReference eReference, EAnnotation eAnn)
	{
		super();
		this.eReference = eReference;
		this.eAnn = eAnn;
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.O2MAttribute#getAttrName()
	 */
	public String getAttrName()
	{
		return eReference.getName();
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.O2MAttribute#getBatchSize()
	 */
	public int getBatchSize()
	{
		// Returns 0 when there is no batch-size detail; a non-numeric value throws
		// NumberFormatException.
		return E_GetterHelper.getInt(eAnn, E_Constants4VO.K_BATCHSIZE);
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.O2MAttribute#getCascade()
	 */
	public String getCascade()
	{
		// Falls back to E_Constants4VO.O2M_CASCADE when no cascade detail is set.
		return E_GetterHelper.getString(eAnn, E_Constants4VO.K_CASCADE,E_Constants4VO.O2M_CASCADE);
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.O2MAttribute#getEntity()
	 */
	public Entity getEntity()
	{
		return entity;
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.O2MAttribute#getOrderby()
	 */
	public String getOrderby()
	{
		// Returns null when there is no ordering detail.
		return E_GetterHelper.getString(eAnn, E_Constants4VO.K_ORDERBY);
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.O2MAttribute#getRefClass()
	 */
	public Entity getRefClass()
	{
		return refClass;
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.O2MAttribute#isInverse()
	 */
	public boolean isInverse()
	{
		// Defaults to true, so only an explicit detail such as false makes the collection
		// non-inverse.
		return E_GetterHelper.getBoolean(eAnn, E_Constants4VO.K_INVERSE,true);
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.O2MAttribute#isLazy()
	 */
	public boolean isLazy()
	{
		// Also defaults to true; a detail other than true, such as no, gives false.
		return E_GetterHelper.getBoolean(eAnn, E_Constants4VO.K_LAZY,true);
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
