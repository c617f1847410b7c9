/*
 * Holds Java keywords as string constants, pairing each keyword with a DECLARATION form that
 * carries one trailing space, so it can be concatenated straight before a name when source text is
 * built.
 */
package cn.edu.solvetro.levin.util;

public interface JavaKey
{
	String PACKAGE_KEY = "package";

	String PACKAGE_DECLARATION = "package ";

	String CLASS_KEY = "class";

	String CLASS_DECLARATION = "class ";

	String INTERFACE_KEY = "interface";

	String INTERFACE_DECLARATION = "interface ";

	String IMPORT_KEY = "import";

	String IMPORT_DECLARATION = "import ";

	String EXTENDS_KEY = "extends";

	String EXTENDS_DECLARATION = "extends ";

	String IMPLEMENTS_KEY = "implements";

	String IMPLEMENTS_DECLARATION = "implements ";

	String ABSTRACT_KEY = "abstract";

	String ABSTRACT_DECLARATION = "abstract ";
	
	String SPACE=" ";

}
