/*
 * Base for creaters that write one Java source file by merging a Velocity template. Subclasses
 * supply the template name and the target class name, and fill vo between construction and create.
 * create writes the file and then resets the context for the next object.
 */
package cn.edu.solvetro.levin.persistence;

import cn.edu.solvetro.levin.GeneratorUtil;
import cn.edu.solvetro.levin.util.JavaKey;
import cn.edu.solvetro.levin.util.VelocityOper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class DefaultPFCreater4J extends PFCreater implements JavaKey {

    protected VelocityOper vo = new VelocityOper();

    private Log logger = LogFactory.getLog(DefaultPFCreater4J.class);


    /**
     * create java file
     *
     * @param obj Object
     */
    public void create(Object obj) {
        // Uses the runtime subclass's package, so an anonymous subclass resolves templates against
        // its own package's Velocity root.
        String packageName = this.getClass().getPackage().getName();
        String template =
                new StringBuffer(String.valueOf(GeneratorUtil.getPackageVelocityRoot(packageName))).
                append(getTemplate())
                .toString();

        String fileName = new StringBuffer(String.valueOf(projectPath)).append("/").
                          append(GeneratorUtil.convertCN2FN(getClassFullName(obj))).
                          toString();
        // Failures in merging or writing are logged at warn level with only the message and are
        // not rethrown, so callers cannot tell whether the file was produced.
        try {
            GeneratorUtil.generateFile(fileName, vo.merge(template));
        }
        catch (Exception e) {
            if (logger.isWarnEnabled()) {
                logger.warn(e.getMessage());
            }
        }
        // Runs after the catch as well, so a failed write still resets the context.
        clearContext();
    }

    /**
     * 清除velocity对象的context
     */
    protected void clearContext() {
        vo.clear();
    }

    protected DefaultPFCreater4J(String projectPath) {
        super(projectPath);
    }

    /**
     * 获得模板名
     * @return String relative template name
     */
    protected abstract String getTemplate();

    /**
     * 获得类名
     */
    protected abstract String getClassFullName(Object obj);

}
