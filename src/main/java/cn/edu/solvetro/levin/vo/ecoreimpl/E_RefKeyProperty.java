/*
 * A KeyProperty backed by an Ecore reference and a target Entity that has already been resolved.
 * Only the name and the referenced entity are supplied.
 */
package cn.edu.solvetro.levin.vo.ecoreimpl;

import cn.edu.solvetro.levin.vo.Entity;
import cn.edu.solvetro.levin.vo.KeyProperty;

import org.eclipse.emf.ecore.EReference;

public class E_RefKeyProperty implements KeyProperty
{
	private EReference eReference;

	private Entity refClass;

	public E_RefKeyProperty(EReference eReference, Entity refClass)
	{
		super();
		this.eReference = eReference;
		this.refClass = refClass;
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.KeyProperty#getAttrName()
	 */
	public String getAttrName()
	{
		return eReference.getName();
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.KeyProperty#getColumn()
	 */
	public String getColumn()
	{
		// Returns null: column and type are left unset for key parts built from a reference,
		// unlike E_ComKeyProperty.
		return null;
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.KeyProperty#getRefClass()
	 */
	public Entity getRefClass()
	{
		return refClass;
	}

	/* (non-Javadoc)
	 * @see cn.edu.solvetro.levin.vo.KeyProperty#getType()
	 */
	public String getType()
	{
		return null;
	}

}
