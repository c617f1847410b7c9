package cn.edu.solvetro.levin.vo.ecoreimpl;

import cn.edu.solvetro.levin.Env;
import cn.edu.solvetro.levin.ecore.persistence.E_Constants4VO;
import cn.edu.solvetro.levin.vo.CompositePK;
import cn.edu.solvetro.levin.vo.Entity;
import cn.edu.solvetro.levin.vo.Pack;
import cn.edu.solvetro.levin.vo.SimplePK;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EClass;

/**
 * Entity backed by an EMF class. Its relation sets are filled in externally after construction.
 */
public class E_Entity implements Entity
{
	/**
	 * Read once when the class loads. When the property is absent it defaults to "", so later
	 * changes to the property have no effect.
	 */
	private static final String TABLE_PREFIX = Env.getProperty(
			Env.TABLE_PREFIX, "");

	private EClass eclass;

	private Pack daoPack;

	/**
	 * Each set starts empty so callers can iterate without null checks. The setters replace these
	 * sets by reference.
	 */
	private Set children = new HashSet();

	private Set commonAttributes = new HashSet();

	private Set m2oAttributes = new HashSet();

	private Set o2oAttributes = new HashSet();

	private Set o2mAttributes = new HashSet();

	private Pack pack;

	private Entity parent;

	private CompositePK compositePK;

	private SimplePK simplePK;

	private EAnnotation eAnn;

	/**
	 * eAnn may be null; every annotation lookup then falls back to its default.
	 */
	public E_Entity(EClass eclass, EAnnotation eAnn)
	{
		super();
		this.eclass = eclass;
		this.eAnn = eAnn;
	}

	/**
	 * @return Returns the cacheUsage.
	 */
	public String getCacheUsage()
	{
		// Returns null when no "cache" detail is present.
		return E_GetterHelper.getString(eAnn, E_Constants4VO.K_CACHE);
	}

	/**
	 * @return Returns the children.
	 */
	public Set getChildren()
	{
		return children;
	}

	/**
	 * @return Returns the name of the eclass.
	 */
	public String getClassName()
	{
		return eclass.getName();
	}

	/**
	 * @return Returns the commonAttributes.
	 */
	public Set getCommonAttributes()
	{
		return commonAttributes;
	}

	/**
	 * @return Returns the compositePK.
	 */
	public CompositePK getCompositePK()
	{
		return compositePK;
	}

	/**
	 * @return Returns the m2oAttributes.
	 */
	public Set getM2oAttributes()
	{
		return m2oAttributes;
	}

	/**
	 * @return Returns the o2mAttributes.
	 */
	public Set getO2mAttributes()
	{
		return o2mAttributes;
	}

	/**
	 * @return Returns the o2oAttributes.
	 */
	public Set getO2oAttributes()
	{
		return o2oAttributes;
	}

	/**
	 * @return Returns the pack.
	 */
	public Pack getPack()
	{
		return pack;
	}

	/**
	 * @return Returns the parent.
	 */
	public Entity getParent()
	{
		return parent;
	}

	/**
	 * @return Returns the simplePK.
	 */
	public SimplePK getSimplePK()
	{
		return simplePK;
	}

	/**
	 * @return Returns the tableName.
	 */
	public String getTableName()
	{
		// Without a "table" detail, the name is TABLE_PREFIX plus the upper-cased class name, e.g.
		// "ORDER" for Order when no prefix is set.
		return E_GetterHelper.getString(eAnn, E_Constants4VO.K_TABLE,
				TABLE_PREFIX + eclass.getName().toUpperCase());
	}

	/**
	 * @return Returns the isAbstract.
	 */
	public boolean isAbstractEntity()
	{
		return eclass.isAbstract();
	}

	/**
	 * @param children
	 *            The children to set.
	 */
	public void setChildren(Set children)
	{
		this.children = children;
	}

	/**
	 * @param commonAttributes
	 *            The commonAttributes to set.
	 */
	public void setCommonAttributes(Set commonAttributes)
	{
		this.commonAttributes = commonAttributes;
	}

	/**
	 * @param compositePK
	 *            The compositePK to set.
	 */
	public void setCompositePK(CompositePK compositePK)
	{
		this.compositePK = compositePK;
	}

	/**
	 * @param attributes
	 *            The m2oAttributes to set.
	 */
	public void setM2oAttributes(Set attributes)
	{
		this.m2oAttributes = attributes;
	}

	/**
	 * @param attributes
	 *            The o2mAttributes to set.
	 */
	public void setO2mAttributes(Set attributes)
	{
		this.o2mAttributes = attributes;
	}

	/**
	 * @param attributes
	 *            The o2oAttributes to set.
	 */
	public void setO2oAttributes(Set attributes)
	{
		this.o2oAttributes = attributes;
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
	 * @param parent
	 *            The parent to set.
	 */
	public void setParent(Entity parent)
	{
		this.parent = parent;
	}

	/**
	 * @param simplePK
	 *            The simplePK to set.
	 */
	public void setSimplePK(SimplePK simplePK)
	{
		this.simplePK = simplePK;
	}

	
	public Pack getDaoPack()
	{
		return this.daoPack;
	}

	/**
	 * @param daoPack The daoPack to set.
	 */
	public void setDaoPack(Pack daoPack)
	{
		this.daoPack = daoPack;
	}

	
	public boolean isLazy()
	{
		// Defaults to false when the annotation or the detail is absent.
		return E_GetterHelper.getBoolean(eAnn, E_Constants4VO.K_LAZY);
	}

	
	public boolean isInterface_()
	{
		return E_GetterHelper.getBoolean(eAnn, E_Constants4VO.K_INTERFACE);
	}

}
