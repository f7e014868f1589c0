/*
 * Ant task that checks each component source directory for agreement between its .component model,
 * bizunit metadata, compiled Java classes, xsql files and io layouts. execute resolves every
 * srcdir entry, requires exactly one *.component file in it, and passes that file to validate
 * together with a classloader built from the referenced classpath. validate has
 * FileComponentPlainLoader parse the file into a MetaComponent, then runs the bizunit, xsql and io
 * layout checks, and each check appends messages to the component's failList or warnList. After
 * the checks the lists are logged, and failToException and warnToException decide whether problems
 * stop the build. methodMetaMap and ioLayoutMetaMap are instance fields that persist across srcdir
 * entries, so duplicate transaction IDs and layout IDs are found across components within one run.
 */
package brariza.framework.build.validator.pojo;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brariza.framework.build.validator.pojo.internal.ComponentClassLoader;
import brariza.framework.build.validator.pojo.internal.FileComponentPlainLoader;
import brariza.framework.build.validator.pojo.internal.MetaBizUnit;
import brariza.framework.build.validator.pojo.internal.MetaComponent;
import brariza.framework.build.validator.pojo.internal.MetaIoLayout;
import brariza.framework.build.validator.pojo.internal.MetaMethod;
import brariza.framework.build.validator.pojo.internal.MetaXsql;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.Path;

public class ComponentModelValidator extends Task {

    /** Component's bizunit path */
    private String unitFolder;

    /** Component's xsql path */
    private String xsqlFolder;

    /** Component's xio path */
    private String xioFolder;

    /** Component's File encoding */
    private String encoding;

    /** Source directories */
    private Path src;

    /** Source file fileset */
    private FileSet fileset;

    /** Build class path */
    private String classpathRefid;

    /** Exception when fail to validation */
    private boolean failToException;

    /** Exception when warn to validation */
    private boolean warnToException;

    /** Message level verbose on report */
    private boolean verbose;

    /**
     * Filled from a comma-separated attribute. A bizunit whose parentClassXd appears in this list
     * gets a warning for each method whose fixedLength is false.
     */
    private List<String> fixedLengthParentClassXds;

    /** method 값 검사 */
    private Map<String, MetaMethod> methodMetaMap;

    /** xio layout ID값 검사 */
    private Map<String, MetaIoLayout> ioLayoutMetaMap;

    /** xsql 파일 명 검사 */
    private Map<String, String> xsqlMap;

    /**
     * Attribute, verbose.
     * 
     * @param verbose message level
     */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /**
     * Attribute, verbose.
     * 
     * @return message level
     */
    public boolean isVerbose() {
        return verbose;
    }

    /**
     * Attribute, srcdir.
     * 
     * @param srcDir component directory
     */
    public void setSrcdir(Path srcDir) {
        // Repeated calls accumulate: the first Path is kept and later ones are appended to it, so
        // execute sees every directory given.
        if (src == null) {
            src = srcDir;
        } else {
            src.append(srcDir);
        }
    }

    /**
     * Attribute, srcdir.
     * 
     * @return component directory
     */
    public Path getSrcdir() {
        return src;
    }

    /**
     * Attribute, classpathRefid.
     * 
     * @param classpathRefid classpath reference id
     */
    public void setClasspathRefid(String classpathRefid) {
        this.classpathRefid = classpathRefid;
    }

    /**
     * Attribute, classpathRefid.
     * 
     * @return classpath reference id
     */
    public String getClasspathRefid() {
        return classpathRefid;
    }

    /**
     * Attribute, encoding.
     * 
     * @param encoding component file encoding
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Attribute, encoding.
     * 
     * @return component file encoding
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * Attribute, Fail to exception.
     * 
     * @param failToException fail to exception flag
     */
    public void setFailToException(boolean failToException) {
        this.failToException = failToException;
    }

    /**
     * Attribute, Fail to exception.
     * 
     * @return fail to exception flag
     */
    public boolean isFailToException() {
        return this.failToException;
    }

    /**
     * Attribute, Warning to exception.
     * 
     * @param warnToException warning to exception flag
     */
    public void setWarnToException(boolean warnToException) {
        this.warnToException = warnToException;
    }

    /**
     * Attribute, Warn to exception.
     * 
     * @return warning to exception flag
     */
    public boolean isWarnToException() {
        return this.warnToException;
    }

    /**
     * Attribute, unitFolder.
     * 
     * @param unitFolder bizunit path
     */
    public void setUnitFolder(String unitFolder) {
        this.unitFolder = unitFolder;
    }

    /**
     * Attribute, unitFolder.
     * 
     * @return bizunit path
     */
    public String getUnitFolder() {
        return this.unitFolder;
    }

    /**
     * Attribute, xsqlFolder.
     * 
     * @param xsqlFolder xsql path
     */
    public void setXsqlFolder(String xsqlFolder) {
        this.xsqlFolder = xsqlFolder;
    }

    /**
     * Attribute, xsqlFolder.
     * 
     * @return xsql path
     */
    public String getXsqlFolder() {
        return this.xsqlFolder;
    }

    /**
     * Attribute, xioFolder.
     * 
     * @param xioFolder xio path
     */
    public void setXioFolder(String xioFolder) {
        this.xioFolder = xioFolder;
    }

    /**
     * Attribute, xioFolder.
     * 
     * @return xio path
     */
    public String getXioFolder() {
        return this.xioFolder;
    }

    /**
     * Attribute, fixedLength.
     * 
     * @param fixedLengthParentClassXd fixed length parent class
     */
    public void setFixedLengthParentClassXd(String fixedLengthParentClassXd) {
        // A null value is ignored. The string is split on commas without trimming, so "A, B"
        // stores "A" and " B", and the leading space takes part in the exact contains match in
        // validateBizUnit.
        if (fixedLengthParentClassXd != null) {
            String[] array = fixedLengthParentClassXd.split(",");
            for (int i = 0; i < array.length; i++) {
                this.fixedLengthParentClassXds.add(array[i]);
            }
        }
    }

    /**
     * Construct ComponentModelValidator.
     */
    public ComponentModelValidator() {
        // The defaults put bizunits in biz, xsql in db and io layouts in io, read files as UTF-8,
        // and only log problems without failing the build. The lookup maps are created once per
        // task instance.
        unitFolder = "biz";
        xsqlFolder = "db";
        xioFolder = "io";
        failToException = false;
        warnToException = false;
        encoding = "UTF-8";
        fixedLengthParentClassXds = new ArrayList<String>();
        fileset = new FileSet();
        methodMetaMap = new HashMap<String, MetaMethod>();
        ioLayoutMetaMap = new HashMap<String, MetaIoLayout>();
        xsqlMap = new HashMap<String, String>();
    }

    /**
     * Ant task, init.
     * 
     * @throws BuildException when initialization is fail
     */
    public void init() throws BuildException {
    }

    /**
     * Ant task, execute.
     * 
     * @throws BuildException when component compile error
     */
    public void execute() throws BuildException {
        // checkParameters runs first, so a missing srcdir fails before the classpath reference is
        // looked up.
        this.checkParameters();
        Path classpath = getProject().getReference(this.classpathRefid);
        log("Build classpath " + classpath);
        // Each element of the srcdir path is resolved against the Ant project and handled on its
        // own.
        String list[] = src.list();

        for (int i = 0; i < list.length; i++) {
            File srcDir = getProject().resolveFile(list[i]);
            if (!srcDir.exists()) {
                throw new BuildException("srcdir \"" + srcDir.getPath() + "\" does not exist!", this.getLocation());
            }

            log("Build directory " + srcDir.getAbsolutePath());
            // The same FileSet is reused for each directory by resetting its dir. The include
            // pattern has no directory part, so only .component files directly inside srcDir
            // match.
            fileset.setDir(srcDir);
            fileset.setIncludes("*.component");
            DirectoryScanner ds = fileset.getDirectoryScanner(getProject());
            String[] components = ds.getIncludedFiles();
            // Exactly one component file per source directory is accepted, and either zero or
            // several stop the build.
            if (components == null || components.length < 1) {
                throw new BuildException("srcdir \"" + srcDir.getPath() + "\" .component file does not exist!", this.getLocation());
            }
            if (components.length > 1) {
                throw new BuildException("srcdir \"" + srcDir.getPath() + "\" .component file is many exist!", this.getLocation());
            }
            String component = components[0];
            File componentFile = new File(srcDir, component);
            // A new ComponentClassLoader is created for each source directory from the same
            // project classpath.
            ComponentClassLoader classloader = new ComponentClassLoader(getProject(), classpath);
            validate(componentFile, classloader);
        }
    }

    /**
     * Comonent parameters check.
     * 
     * @throws BuildException component parameter not found
     */
    protected void checkParameters() throws BuildException {
        // Passes only when at least one srcdir path element is set, so an empty Path counts as
        // missing.
        if (src != null && src.size() != 0) {
            return;
        }
        throw new BuildException("srcdir attribute must be set!", this.getLocation());
    }

    /**
     * Component validate.
     * 
     * @param componentFile component file
     * @param classloader component classloader
     */
    protected void validate(File componentFile, ComponentClassLoader classloader) {
        try {

            this.log("Component file is " + componentFile.getAbsolutePath());
            // The parsed MetaComponent carries every list that the later checks read, plus the
            // failList and warnList that all of them write to.
            MetaComponent componentMeta = new FileComponentPlainLoader().parse(this, componentFile, encoding, unitFolder, xsqlFolder, xioFolder);
            this.log("[" + componentMeta.componentFqId + "] analyzed bizunit " + componentMeta.bizUnitMetaList.size() + " files from " + componentMeta.bizUnitDir.getAbsolutePath());
            this.log("[" + componentMeta.componentFqId + "] analyzed xsql " + componentMeta.xsqlMetaList.size() + " files from " + componentMeta.xsqlDir.getAbsolutePath());
            this.log("[" + componentMeta.componentFqId + "] analyzed xio " + componentMeta.ioLayoutMetaList.size() + " files from " + componentMeta.ioLayoutDir.getAbsolutePath());
            
            this.validateComponent(classloader, componentMeta);

            // Bizunits are checked in list order. methodMetaMap keeps the first method for each
            // transactionId, so the earlier bizunit owns the ID and a later one is reported as the
            // duplicate.
            for (int i = 0; i < componentMeta.bizUnitMetaList.size(); i++) {
                MetaBizUnit bizUnitMeta = componentMeta.bizUnitMetaList.get(i);

                this.validateBizUnit(classloader, componentMeta, bizUnitMeta);
            }

            this.validateXsql(classloader, componentMeta);
            
            this.validateIoLayout(classloader, componentMeta);

            boolean isFail = false;
            boolean isWarn = false;
            if (componentMeta.failList.size() > 0) {
                for (int i = 0; i < componentMeta.failList.size(); i++) {
                    this.log("[ERROR] " + componentMeta.failList.get(i), Project.MSG_ERR);
                }

                isFail = true;
            }

            if (componentMeta.warnList.size() > 0) {
                for (int i = 0; i < componentMeta.warnList.size(); i++) {
                    this.log("[WARN ] " + componentMeta.warnList.get(i), Project.MSG_WARN);
                }
                isWarn = true;
            }

            // Any warning also logs the component as INVALID, but only the matching flag turns it
            // into a BuildException. For example, one warning with no failures and warnToException
            // false is logged as INVALID and the method returns normally.
            if (isFail || isWarn) {
                this.log("[" + componentMeta.componentFqId + "] INVALID.", Project.MSG_ERR);
                // && binds tighter than ||, so this reads (isFail && failToException) || (isWarn
                // && warnToException).
                if (isFail && failToException || isWarn && warnToException) {
                    throw new BuildException("[" + componentMeta.componentFqId + "] is INVALID.");
                }
                
                return;
            }

            this.log("[" + componentMeta.componentFqId + "] OK.");

        } catch (BuildException e) {
            // A BuildException, including the INVALID one above, is rethrown unchanged. Any other
            // exception, such as a parse error, becomes a BuildException that carries only its
            // toString text.
            throw e;
        } catch (Exception e) {
            throw new BuildException("Component validate error.\n" + e.toString());
        }
    }

    private void validateComponent(ComponentClassLoader classloader, MetaComponent componentMeta) {
    }

    /**
     * Collects failures and warnings for one bizunit into two buffers. Failures are duplicate
     * transactionIds, duplicate input or output io, mismatches between metadata methods and Java
     * methods, and a missing class. Warnings are the transactionId format and fixedLength. Each
     * non-empty buffer becomes one failList or warnList entry headed by the component ID, bizunit
     * ID and the bizunit's url.
     */
    private void validateBizUnit(ComponentClassLoader classloader, MetaComponent componentMeta, MetaBizUnit bizUnitMeta) {

        List<MetaMethod> methodMetaList = bizUnitMeta.methodMetaList;
        String bizUnitId = bizUnitMeta.bizUnitId;
        StringBuilder failBuff = new StringBuilder();
        StringBuilder warnBuff = new StringBuilder();

        List<String> transactionDupList = new ArrayList<String>();
        List<String> transactionInvalidList = new ArrayList<String>();
        List<String> methodFixedLengthList = new ArrayList<String>();

        List<String> methodInputIoDupList = new ArrayList<String>();
        List<String> methodOutputIoDupList = new ArrayList<String>();

        List<String> methodMetaFailList = new ArrayList<String>();
        List<String> javaFailList = new ArrayList<String>();
        List<String> javaMethodFailList = new ArrayList<String>();

        // method 값 검사
        for (int i = 0; i < methodMetaList.size(); i++) {
            MetaMethod methodMeta = methodMetaList.get(i);
            String methodId = methodMeta.methodId;
            String transactionId = methodMeta.transactionId;
            List<String> inputIoList = methodMeta.inputIoList;
            List<String> outputIoList = methodMeta.outputIoList;

            // Duplicated method transactionId get
            if (this.methodMetaMap.containsKey(transactionId)) {
                transactionDupList.add(transactionId + "(methodId=" + methodId + ")");

            } else {
                this.methodMetaMap.put(transactionId, methodMeta);
            }

            // Invalidate method transactionId get
            if (transactionId.indexOf("#") > -1) {
                if (!transactionId.equals(componentMeta.componentFqId + "#" + methodId)) {
                    transactionInvalidList.add(transactionId);
                }
            }

            // Invalidate mehotd fixedLength
            if (methodMeta.fixedLength == false) {
                if (fixedLengthParentClassXds.contains(bizUnitMeta.parentClassXd)) {
                    methodFixedLengthList.add(methodId);
                }
            }

            // Duplicate input io
            List<String> inputIoDupList = getDupIoList(inputIoList);
            if (inputIoDupList.size() > 0) {
                methodInputIoDupList.add(methodId + "(" + inputIoDupList + ")");
            }

            // Duplicate output io
            List<String> outputIoDupList = getDupIoList(outputIoList);
            if (outputIoDupList.size() > 0) {
                methodOutputIoDupList.add(methodId + "(" + outputIoDupList + ")");
            }

        }

        // method 와 자바 compile 값 비교
        String bizUnitClassName = componentMeta.packageName + "." + unitFolder + "." + bizUnitMeta.bizUnitId;

        try {
            // The framework interfaces are resolved through the same classloader as the bizunit
            // class, so the assignability tests below use types visible to that loader.
            Class<?> iOnlineContextClazz = Class.forName("brariza.framework.core.data.IOnlineContext", true, classloader);
            Class<?> iValueObjectClazz = Class.forName("brariza.framework.core.data.IValueObject", true, classloader);
            Class<?> bizUnitClazz = Class.forName(bizUnitClassName, true, classloader);
            // getMethods returns public methods including inherited ones, so a matching method
            // declared in a superclass also counts.
            Method[] methods = bizUnitClazz.getMethods();
            List<String> methodNameList = new ArrayList<String>();

            for (int i = 0; i < methods.length; i++) {
                Method m = methods[i];
                Class<?>[] paramTypes = m.getParameterTypes();
                // A method qualifies when it takes exactly two parameters, an
                // IValueObject-compatible input and an IOnlineContext-compatible context, and
                // returns an IValueObject-compatible type. An overloaded name is added once for
                // each matching overload.
                if (paramTypes.length == 2 && Modifier.isPublic(m.getModifiers())
                        && iValueObjectClazz.isAssignableFrom(m.getReturnType()) && iValueObjectClazz.isAssignableFrom(paramTypes[0])
                        && iOnlineContextClazz.isAssignableFrom(paramTypes[1])) {
                    methodNameList.add(m.getName());
                }
            }

            List<String> methodMetaNameList = new ArrayList<String>();
            for (int i = 0; i < bizUnitMeta.methodMetaList.size(); i++) {
                MetaMethod methodMeta = bizUnitMeta.methodMetaList.get(i);
                methodMetaNameList.add(methodMeta.methodId);
            }

            // The lists are compared both ways: qualifying Java methods missing from the metadata,
            // then metadata methods missing from the class. The second kind is reported with the
            // class name.
            for (int i = 0; i < methodNameList.size(); i++) {
                String name = methodNameList.get(i);
                if (!methodMetaNameList.contains(name)) {
                    methodMetaFailList.add(name);
                }
            }

            for (int i = 0; i < methodMetaNameList.size(); i++) {
                String name = methodMetaNameList.get(i);
                if (!methodNameList.contains(name)) {
                    javaMethodFailList.add(bizUnitClazz.getName() + "." + name + "()");
                }

            }

        } catch (ClassNotFoundException e) {
            // When the class cannot be loaded, both method comparisons are skipped and only this
            // message is recorded for Java.
            javaFailList.add("Can not find BizUnit Java Class : " + bizUnitClassName);
        }

        if (transactionDupList.size() > 0) {
            failBuff.append("\n\tDuplicated transactionId : ").append(transactionDupList);
        }

        if (transactionInvalidList.size() > 0) {
            warnBuff.append("\n\tInvalid transactionId : ").append(transactionInvalidList);
        }

        if (methodFixedLengthList.size() > 0) {
            warnBuff.append("\n\tInvalid fixedLength : ").append(methodFixedLengthList);
        }

        if (methodInputIoDupList.size() > 0) {
            failBuff.append("\n\tDuplicated method input io : ").append(methodInputIoDupList);

        }
        if (methodOutputIoDupList.size() > 0) {
            failBuff.append("\n\tDuplicated method output io : ").append(methodOutputIoDupList);
        }

        if (methodMetaFailList.size() > 0) {
            failBuff.append("\n\tCan not find method from bizunit file : ").append(methodMetaFailList);
        }

        if (javaMethodFailList.size() > 0) {
            failBuff.append("\n\tCan not find method from java file : ").append(javaMethodFailList);
        }

        if (javaFailList.size() > 0) {
            failBuff.append("\n\tCan not find java file : ").append(javaFailList);
        }

        if (failBuff.length() > 0) {
            componentMeta.failList.add("[" + componentMeta.componentFqId + "] BIZUNIT[" + bizUnitId + "] with " + bizUnitMeta.url + failBuff.toString());
        }

        if (warnBuff.length() > 0) {
            componentMeta.warnList.add("[" + componentMeta.componentFqId + "] BIZUNIT[" + bizUnitId + "] with " + bizUnitMeta.url + warnBuff.toString());
        }

    }

    /**
     * Each xsql file must be named after a bizunit of this component, use its base name as the
     * namespace and hold unique statement IDs. Any of these problems adds one failList entry for
     * that file.
     */
    private void validateXsql(ComponentClassLoader classloader, MetaComponent componentMeta) {

        List<String> bizUnitNameList = new ArrayList<String>();
        for (int i = 0; i < componentMeta.bizUnitMetaList.size(); i++) {
            MetaBizUnit bizUnitMeta = componentMeta.bizUnitMetaList.get(i);
            bizUnitNameList.add(bizUnitMeta.bizUnitId);
        }

        StringBuilder buff = new StringBuilder();

        for (int i = 0; i < componentMeta.xsqlMetaList.size(); i++) {
            MetaXsql xsqlMeta = componentMeta.xsqlMetaList.get(i);

            // Drops the last five characters, the length of ".xsql", so "OrderUnit.xsql" gives
            // "OrderUnit".
            String xsqlName = xsqlMeta.filename.substring(0, xsqlMeta.filename.length() - 5);

            boolean namespacefail = false;
            if (!xsqlName.equals(xsqlMeta.namespace)) {
                namespacefail = true;
            }

            boolean deleted = false;
            // A file whose base name matches no bizunit ID in this component is reported as one to
            // delete.
            if (!bizUnitNameList.contains(xsqlName)) {
                deleted = true;
            }

            List<String> stmtList = new ArrayList<String>();
            List<String> stmtDupList = new ArrayList<String>();
            // A statement ID is added to stmtDupList on each repeat, so three copies of "select1"
            // list it twice.
            for (int j = 0; j < xsqlMeta.statementList.size(); j++) {
                String stmtId = xsqlMeta.statementList.get(j);
                if (!stmtList.contains(stmtId)) {
                    stmtList.add(stmtId);
                } else {
                    stmtDupList.add(stmtId);
                }
            }

            if (namespacefail || deleted || stmtDupList.size() > 0) {
                // The buffer is shared by all files and is reset before each report is built.
                buff.setLength(0);

                if (namespacefail) {
                    buff.append("\n\tChange the namespace [" + xsqlMeta.namespace + "] => [" + xsqlName + "]");
                }

                if (deleted) {
                    buff.append("\n\tDelete xsql is required. xsql with the unit must exist.");
                }
                if (stmtDupList.size() > 0) {
                    buff.append("\n\tDuplicated statement : ").append(stmtDupList);
                }

                componentMeta.failList.add("[" + componentMeta.componentFqId + "] XSQL [" + xsqlMeta.filename + "] with " + xsqlMeta.url + buff.toString());
            }
        }
    }

    /**
     * For each layout, a false fixedLength is a warning, while repeated io names or a layoutId
     * that is already registered are failures.
     */
    private void validateIoLayout(ComponentClassLoader classloader, MetaComponent componentMeta) {

        for (int i = 0; i < componentMeta.ioLayoutMetaList.size(); i++) {
            MetaIoLayout ioLayoutMeta = componentMeta.ioLayoutMetaList.get(i);

            String ioLayoutId = ioLayoutMeta.layoutId;
            String url = ioLayoutMeta.url;
            List<String> ioList = ioLayoutMeta.ioList;
            StringBuilder buff = new StringBuilder();
            StringBuilder warnBuff = new StringBuilder();

            // fixedLength 값 검사
            if (!ioLayoutMeta.fixedLength) {
                warnBuff.append("\n\tChange the fixedLength is required.");
            }

            // Duplicated io 값 검사
            List<String> tmp = new ArrayList<String>();
            List<String> ioDupList = new ArrayList<String>();
            for (int ii = 0; ii < ioList.size(); ii++) {
                String ioName = ioList.get(ii);
                if (tmp.contains(ioName)) {
                    ioDupList.add(ioName);
                } else {
                    tmp.add(ioName);
                }
            }

            if (ioDupList.size() > 0) {
                buff.append("\n\tDuplicated io : ").append(ioDupList);
            }

            // Duplicated layoutId check
            if (ioLayoutMetaMap.containsKey(ioLayoutId)) {
                MetaIoLayout beforeIoLayoutMeta = ioLayoutMetaMap.get(ioLayoutId);
                buff.append("\n\tDuplicated ioLayoutId : ").append(beforeIoLayoutMeta.layoutId).append(" with ").append(beforeIoLayoutMeta.url);
            } else {
                ioLayoutMetaMap.put(ioLayoutId, ioLayoutMeta);
            }

            if (buff.length() > 0) {
                componentMeta.failList.add("[" + componentMeta.componentFqId + "] IO LAYOUT[" + ioLayoutId + "] with " + url + buff.toString());
            }

            if (warnBuff.length() > 0) {
                componentMeta.warnList.add("[" + componentMeta.componentFqId + "] IO LAYOUT[" + ioLayoutId + "] with " + url + warnBuff.toString());
            }
        }

    }

    /**
     * Returns each repeat occurrence in order, so [a, b, a, a] yields [a, a], and an empty list
     * yields an empty result.
     */
    private List<String> getDupIoList(List<String> ioList) {

        List<String> tmp = new ArrayList<String>();
        List<String> ioDupList = new ArrayList<String>();

        for (int i = 0; i < ioList.size(); i++) {
            String fieldId = ioList.get(i);
            if (tmp.contains(fieldId)) {
                ioDupList.add(fieldId);
            } else {
                tmp.add(fieldId);
            }
        }

        return ioDupList;
    }

}
