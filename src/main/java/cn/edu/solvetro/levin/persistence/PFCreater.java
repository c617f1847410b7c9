package cn.edu.solvetro.levin.persistence;

/**
 * this class is to be used to create the persistence class.
 * 
 */
public abstract class PFCreater {
	protected String projectPath;
	
	protected PFCreater(String projectPath){
		this.projectPath = projectPath;
	}
	
	/**
	 * Callers run prepare before create for the same object.
	 */
	public abstract void create(Object obj);
	public abstract void prepare(Object obj);
}
