/*
 * Drives DefaultBizComponentValidator through its main method with a .component path. The example
 * layout must pass, and layout faults built step by step in a temporary folder must each throw one
 * exact message. Each later check adds a file to the same folder, so the order of the steps
 * decides which fault is reported.
 */
package brariza.framework.build.validator.component.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefaultBizComponentValidatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Passes only when main throws an Exception with exactly this message; fail() raises an
     * AssertionError, which is not an Exception, so a normal return escapes the catch and fails
     * the test.
     */
    private static void assertThrows(String path, String message) {
        try {
            DefaultBizComponentValidator.main(new String[] { path });
            fail();
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void examplePasses() throws Exception {
        DefaultBizComponentValidator.main(new String[] { "example/order/Order.component" });
    }

    @Test
    public void wrongLayoutThrows() throws Exception {
        File meta = tmp.newFile("Order.component");
        assertThrows(meta.getPath(), "biz directory not exist");
        // A missing .component file is reported with its path as given, while the messages below
        // use canonical paths.
        assertThrows(new File(tmp.getRoot(), "None.component").getPath(), "File not exist : " + new File(tmp.getRoot(), "None.component"));

        File biz = tmp.newFolder("biz");
        new File(biz, "OrderUnit.java").createNewFile();
        File db = tmp.newFolder("db");
        new File(db, "Order-Unit.xsql").createNewFile();
        // With biz present and holding a valid name, the hyphenated xsql file under db is the
        // fault reported.
        assertThrows(meta.getPath(), "Wrong filename = " + db.getCanonicalPath() + File.separator + "Order-Unit.xsql");
        // Adding a hyphenated java file under biz changes the reported file to that one, even
        // though the db file is still wrong.
        new File(biz, "Bad-name.java").createNewFile();
        assertThrows(meta.getPath(), "Wrong filename = " + biz.getCanonicalPath() + File.separator + "Bad-name.java");
    }
}
