/*
 * Package-private lookups that read typed values from an EAnnotation's details map. Each one
 * returns a default when the annotation is null or lacks the key.
 */
package cn.edu.solvetro.levin.vo.ecoreimpl;

import org.eclipse.emf.ecore.EAnnotation;

class E_GetterHelper
{
	public static String getString(EAnnotation e_ann, String key)
	{
		// A null default means callers get null whenever the key is absent.
		return getString(e_ann, key, null);
	}

	public static String getString(EAnnotation e_ann, String key,
			String defaultValue)
	{
		if (e_ann != null && e_ann.getDetails().containsKey(key))
		{
			return e_ann.getDetails().get(key).toString();
		}
		return defaultValue;
	}

	public static boolean getBoolean(EAnnotation e_ann, String key)
	{
		return getBoolean(e_ann, key, false);
	}

	public static boolean getBoolean(EAnnotation e_ann, String key,
			boolean defaultValue)
	{
		if (e_ann != null && e_ann.getDetails().containsKey(key))
		{
			// Only the text true, in any letter case, yields true; any other present value, such
			// as yes, yields false rather than the default.
			return Boolean.valueOf(e_ann.getDetails().get(key).toString()).booleanValue();
		}
		return defaultValue;
	}
	public static int getInt(EAnnotation e_ann, String key)
	{
		return getInt(e_ann, key, 0);
	}

	public static int getInt(EAnnotation e_ann, String key,
			int defaultValue)
	{
		if (e_ann != null && e_ann.getDetails().containsKey(key))
		{
			// A value that is present but not numeric throws NumberFormatException instead of
			// falling back to the default.
			return Integer.parseInt(e_ann.getDetails().get(key).toString());
		}
		return defaultValue;
	}
}
