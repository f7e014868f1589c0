/*
 * Each test builds a fresh Project through project(), which sets user properties before build.xml
 * is parsed, then runs a target and asserts on the captured log or on the BuildException message.
 * Because JUnit makes a new instance per test, the log buffer is per test but is shared by every
 * build within one test, so later assertions see earlier output too.
 */
package brariza.framework.build.validator.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.taskdefs.Jar;
import org.apache.tools.ant.types.Path;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs example/build.xml through Ant's own Project, as the ant command does, and reads what the task logs.
 */
public class ComponentModelValidatorTest {

    /**
     * Absolute paths keep the component property independent of the basedir that project() sets.
     */
    private static final String EXAMPLE = new File("example/order").getAbsolutePath();

    private static final String BAD = new File("src/test/components/bad").getAbsolutePath();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Both logger streams write here, so errors and info lines land interleaved in one buffer.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    /**
     * properties holds name/value pairs; an odd count throws ArrayIndexOutOfBoundsException at
     * properties[i + 1]. classes.dir gets a fresh temporary folder, so classes compiled by one
     * build never reach another.
     */
    private Project project(String component, String... properties) throws IOException {
        Project project = new Project();
        project.init();
        DefaultLogger logger = new DefaultLogger();
        logger.setOutputPrintStream(new PrintStream(log, true));
        logger.setErrorPrintStream(new PrintStream(log, true));
        // MSG_INFO keeps info, warning and error output and drops verbose and debug lines.
        logger.setMessageOutputLevel(Project.MSG_INFO);
        project.addBuildListener(logger);
        // surefire sets basedir to the Maven project, where the ant command takes it from build.xml
        project.setUserProperty("basedir", new File("example").getAbsolutePath());
        project.setUserProperty("component", component);
        project.setUserProperty("classes.dir", tmp.newFolder().getPath());
        for (int i = 0; i < properties.length; i += 2) {
            project.setUserProperty(properties[i], properties[i + 1]);
        }
        // Parsing comes after the user properties, so build.xml sees them and cannot override them
        // with its own property definitions.
        ProjectHelper.configureProject(project, new File("example/build.xml").getAbsoluteFile());
        return project;
    }

    private String validate(Project project) {
        // A failed build surfaces here as a BuildException rather than only as log text.
        project.executeTarget(project.getDefaultTarget());
        return log.toString();
    }

    private void assertFails(Project project, String message) {
        try {
            validate(project);
            fail("build passed:\n" + log);
        } catch (BuildException e) {
            // The message is passed as the assertion text, so a mismatch shows what the build
            // reported.
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    /**
     * With limit -1 split keeps trailing empty pieces, so "a[ERROR]" gives two pieces and a count
     * of 1; quote stops the brackets being read as a character class.
     */
    private static int count(String log, String text) {
        return log.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    @Test
    public void exampleComponentIsOk() throws Exception {
        String log = validate(project(EXAMPLE));
        assertTrue(log, log.contains("[example.Order] analyzed bizunit 1 files"));
        assertTrue(log, log.contains("[example.Order] OK."));
        // The WARN tag is padded to five characters inside its brackets, so the space is part of
        // the text searched.
        assertEquals(log, 0, count(log, "[ERROR]") + count(log, "[WARN ]"));
    }

    @Test
    public void faultyComponentGetsEachMessage() throws Exception {
        // the example first, so that the faulty component repeats its transactionId and io layout id
        String log = validate(project(EXAMPLE + File.pathSeparator + BAD));
        assertTrue(log, log.contains("[example.Order] OK."));
        assertTrue(log, log.contains("[test.Bad] INVALID."));
        // Five errors and two warnings cover the fifteen messages checked below, so not every
        // message has its own tagged line.
        assertEquals(log, 5, count(log, "[ERROR] [test.Bad]"));
        assertEquals(log, 2, count(log, "[WARN ] [test.Bad]"));
        // bizunit
        assertTrue(log, log.contains("Duplicated transactionId : [example.Order#placeOrder(methodId=second)]"));
        assertTrue(log, log.contains("Invalid transactionId : [example.Order#placeOrder]"));
        assertTrue(log, log.contains("Invalid fixedLength : [first]"));
        assertTrue(log, log.contains("Duplicated method input io : [first([a])]"));
        assertTrue(log, log.contains("Duplicated method output io : [first([rows.b])]"));
        assertTrue(log, log.contains("Can not find method from bizunit file : [extra]"));
        assertTrue(log, log.contains("Can not find method from java file : [test.bad.biz.BadUnit.second()]"));
        assertTrue(log, log.contains("Can not find BizUnit Java Class : test.bad.biz.LostUnit"));
        // xsql
        assertTrue(log, log.contains("Change the namespace [Other] => [BadUnit]"));
        assertTrue(log, log.contains("XSQL [Orphan.xsql]"));
        assertTrue(log, log.contains("Delete xsql is required."));
        assertTrue(log, log.contains("Duplicated statement : [find]"));
        // io layout
        assertTrue(log, log.contains("Change the fixedLength is required."));
        assertTrue(log, log.contains("Duplicated io : [x]"));
        // The repeated layout id is reported together with the example folder that declared it
        // first.
        assertTrue(log, log.contains("Duplicated ioLayoutId : OrderLayout with " + EXAMPLE));
    }

    @Test
    public void inlineBizUnitsValidateAsFileScanned() throws Exception {
        String log = validate(project(new File("src/test/components/inline").getAbsolutePath()));
        assertTrue(log, log.contains("[shop.Shop] analyzed bizunit 2 files"));
        // Only PayUnit yields an error; ShopUnit, the second analyzed file, adds none.
        assertEquals(log, 1, count(log, "[ERROR]"));
        assertTrue(log, log.contains("[ERROR] [shop.Shop] BIZUNIT[PayUnit]"));
        assertTrue(log, log.contains("Can not find method from java file : [shop.biz.PayUnit.refund()]"));
        assertEquals(log, 0, count(log, "[WARN ]"));
    }

    @Test
    public void bizUnitClassesAreFoundInAJar() throws Exception {
        Project project = project(EXAMPLE);
        // compile fills the temporary classes.dir, which the Jar task then packs into order.jar.
        project.executeTarget("compile");
        File jarFile = new File(tmp.getRoot(), "order.jar");
        Jar jar = new Jar();
        // A task made with new rather than createTask must get its project before it runs.
        jar.setProject(project);
        jar.setBasedir(new File(project.getProperty("classes.dir")));
        jar.setDestFile(jarFile);
        jar.execute();
        // Points the component.classpath reference at the jar, so the default target builds its
        // classpath from it, as the Build classpath line shows.
        project.addReference("component.classpath", new Path(project, jarFile.getPath()));
        String log = validate(project);
        assertTrue(log, log.contains("Build classpath " + jarFile));
        assertTrue(log, log.contains("[example.Order] OK."));
    }

    @Test
    public void exceptionFlagsFailTheBuild() throws Exception {
        // Without either flag the build passes and only logs INVALID; each flag turns the same
        // result into a BuildException.
        assertTrue(validate(project(BAD)).contains("[test.Bad] INVALID."));
        assertFails(project(BAD, "failToException", "true"), "[test.Bad] is INVALID.");
        assertFails(project(BAD, "warnToException", "true"), "[test.Bad] is INVALID.");
    }

    @Test
    public void srcdirErrorsFailTheBuild() throws Exception {
        // An empty component property leaves srcdir unset.
        assertFails(project(""), "srcdir attribute must be set!");
        File none = tmp.newFolder();
        // A folder with no .component file fails, and so does one with two of them.
        assertFails(project(none.getPath()), ".component file does not exist!");
        File two = tmp.newFolder();
        new File(two, "A.component").createNewFile();
        new File(two, "B.component").createNewFile();
        assertFails(project(two.getPath()), ".component file is many exist!");

        // the compile target would stop first on a missing folder, so the task runs alone here
        Project project = project(EXAMPLE);
        // createTask uses the task name defined by the parsed build.xml and returns an instance
        // already bound to the project.
        ComponentModelValidator task = (ComponentModelValidator) project.createTask("componentModelValidator");
        task.setClasspathRefid("component.classpath");
        // The folder is never created, so the task must reject it before looking for a .component
        // file.
        task.setSrcdir(new Path(project, new File(tmp.getRoot(), "missing").getPath()));
        try {
            task.execute();
            fail();
        } catch (BuildException e) {
            // The message quotes the srcdir path exactly as it was given.
            assertEquals("srcdir \"" + new File(tmp.getRoot(), "missing") + "\" does not exist!", e.getMessage());
        }
    }
}
