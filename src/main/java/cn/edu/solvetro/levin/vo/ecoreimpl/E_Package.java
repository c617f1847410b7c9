/*
 * A Pack whose entity Set starts empty and is filled through the Set that getEntities returns. The
 * name is either passed in directly or taken from an Ecore package through E_Util.
 */
package cn.edu.solvetro.levin.vo.ecoreimpl;

import cn.edu.solvetro.levin.ecore.E_Util;
import cn.edu.solvetro.levin.vo.Pack;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EPackage;

public class E_Package implements Pack
{
	private Set entities = new HashSet();

	private String packageName;

	public E_Package(String packageName)
	{
		super();
		this.packageName = packageName;
	}
	
	/**
	 * Does not delegate to the String constructor; the name is whatever E_Util.getPackageName
	 * returns for ePackage.
	 */
	public E_Package(EPackage ePackage){
		this.packageName = E_Util.getPackageName(ePackage);
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.edu.solvetro.levin.vo.Pack#getEntities()
	 */
	public Set getEntities()
	{
		return entities;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.edu.solvetro.levin.vo.Pack#getPackageName()
	 */
	public String getPackageName()
	{
		return packageName;
	}
}
