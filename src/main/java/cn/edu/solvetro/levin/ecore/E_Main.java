/*
 * Builds an EMF resource set that can parse .ecore files, loads the model, and hands its first
 * root package to E_Parser4VO. Each entity the parser collects is then passed to the persistence
 * generator from GeneratorFactory.
 */
package cn.edu.solvetro.levin.ecore;

import cn.edu.solvetro.levin.GeneratorFactory;
import cn.edu.solvetro.levin.ecore.persistence.E_Parser4VO;

import java.io.File;
import java.util.Iterator;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;

/**
 * Loads the .ecore file named by the first argument and generates the persistence files of every
 * entity it holds, under project_path.
 */
public class E_Main {
	public static void main(String[] args) throws Exception {
		ResourceSet rs = new ResourceSetImpl();
		// Without this mapping the resource set has no factory for the .ecore extension and cannot
		// parse the file outside an Eclipse runtime.
		rs.getResourceFactoryRegistry().getExtensionToFactoryMap().put("ecore",
				new EcoreResourceFactoryImpl());
		Resource resource = rs.getResource(URI.createFileURI(new File(args[0])
				.getAbsolutePath()), true);
		E_Parser4VO parser = new E_Parser4VO();
		// Only the first root object is read, and it must be an EPackage or the cast fails.
		parser.parseEPackage((EPackage) resource.getContents().get(0));
		Iterator i = parser.getEntities().iterator();
		while (i.hasNext()) {
			GeneratorFactory.getPersistenceGenerator().generate(i.next());
		}
	}
}
