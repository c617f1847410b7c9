/*
 * Adapts an Ecore attribute and its annotation into a KeyProperty. The name and type come from the
 * EAttribute, and the column comes from the annotation, with a derived fallback.
 */
package cn.edu.solvetro.levin.vo.ecoreimpl;

import cn.edu.solvetro.levin.ecore.persistence.E_Constants4VO;
import cn.edu.solvetro.levin.vo.Entity;
import cn.edu.solvetro.levin.vo.KeyProperty;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;

public class E_ComKeyProperty implements KeyProperty
{
	private EAttribute eAttribute;

	private EAnnotation eAnn;

	public E_ComKeyProperty(EAttribute eAttribute, EAnnotation eAnn)
	{
		super();
		this.eAttribute = eAttribute;
		this.eAnn = eAnn;
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.KeyProperty#getAttrName()
	 */
	public String getAttrName()
	{
		return eAttribute.getName();
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.KeyProperty#getColumn()
	 */
	public String getColumn()
	{
		// With no annotation, or no column detail in it, the column is COLUMN_PREFIX plus the
		// upper-cased name: orderId gives COLUMN_PREFIX + ORDERID.
		return E_GetterHelper.getString(eAnn, E_Constants4VO.K_COLUMN,
				E_Constants4VO.COLUMN_PREFIX
						+ eAttribute.getName().toUpperCase());
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.KeyProperty#getRefClass()
	 */
	public Entity getRefClass()
	{
		// Always null: a key part built from an attribute references no entity.
		return null;
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.KeyProperty#getType()
	 */
	public String getType()
	{
		// The Java class name of the attribute's data type, such as java.lang.String.
		return eAttribute.getEAttributeType().getInstanceClassName();
	}

}
