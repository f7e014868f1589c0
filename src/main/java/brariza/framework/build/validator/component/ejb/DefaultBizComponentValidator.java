/*
 * Checks a component's folder layout on disk, starting from its meta file. validate resolves the
 * meta file and its parent directory to canonical paths and stores them in fields. It then scans
 * the biz, db and ejb subdirectories under that parent. The scans collect the canonical paths of
 * .bizunit, .java and .xsql files into the list fields, and reject any file whose base name has a
 * character outside ASCII letters, digits, underscore and dollar. Any problem ends the run with an
 * exception, and main runs the check from the command line.
 */
package brariza.framework.build.validator.component.ejb;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import brariza.framework.build.validator.component.IBizComponentValidator;

public class DefaultBizComponentValidator implements IBizComponentValidator {

    protected String componentMetaFilePath = null;

    protected String componentDirPath = null;

    /**
     * scanBizDir and scanDbDir fill these lists with canonical paths, and nothing clears them, so
     * a second validate call on the same instance appends to the entries from the first run.
     */
    protected List bizUnitMetaFileList = new ArrayList();

    protected List bizUnitJavaFileList = new ArrayList();

    protected List bizUnitXsqlFileList = new ArrayList();

    /**
     * The first argument is the meta file path. A second argument of exactly "Y" prints the stack
     * trace before the exception is rethrown, so the exception still escapes main.
     */
    public static void main(String[] args) throws Exception {
        String path = args[0];
        DefaultBizComponentValidator validator = new DefaultBizComponentValidator();
        try {
            validator.validate(path);
        } catch (Exception e) {
            if (args.length > 1 && args[1].equals("Y")) {
                e.printStackTrace();
            }
            throw e;
        }
    }

    @Override
    public void validate(String componentMetaFilePath) throws Exception {
        File componentMetaFile = new File(componentMetaFilePath);

        if (componentMetaFile.exists() == false) {
            throw new Exception("File not exist : " + componentMetaFilePath);
        }

        // The directory that holds the meta file is the component root, and the biz, db and ejb
        // folders are looked up beneath it.
        File componentDir = componentMetaFile.getParentFile();

        this.componentMetaFilePath = componentMetaFile.getCanonicalPath();
        this.componentDirPath = componentDir.getCanonicalPath();

        scanComponentDir();
    }

    private void scanComponentDir() throws Exception {
        // biz is required and is scanned first, so a missing biz folder aborts the run before db
        // is looked at.
        scanBizDir(this.componentDirPath + File.separator + "biz");
        scanDbDir(this.componentDirPath + File.separator + "db");
        scanEjbDir(this.componentDirPath + File.separator + "ejb");
    }

    private void scanBizDir(String path) throws Exception {
        File dir = new File(path);
        if (dir.exists() == false) {
            throw new Exception("biz directory not exist");
        }

        File[] child = dir.listFiles();
        for (int i = 0; i < child.length; i++) {
            String fileName = child[i].getName();
            // Only entries ending in .bizunit or .java are kept, and every other entry in the
            // folder is ignored.
            if (fileName.endsWith(".bizunit")) {
                // 파일명 검사
                checkFileNameWrongChar(path, fileName);
                this.bizUnitMetaFileList.add(child[i].getCanonicalPath());
            } else if (fileName.endsWith(".java")) {
                // 파일명 검사
                checkFileNameWrongChar(path, fileName);
                this.bizUnitJavaFileList.add(child[i].getCanonicalPath());
            }
        }
    }

    private void scanEjbDir(String path) {
    }

    /**
     * Unlike biz, a missing db folder is accepted and leaves the xsql list empty.
     */
    private void scanDbDir(String path) throws Exception {
        File dir = new File(path);
        if (dir.exists() == false) {
            // 이건 에러 아님. 디비 없는 컴포넌트일수 있음
            return;
        }

        File[] child = dir.listFiles();
        for (int i = 0; i < child.length; i++) {
            String fileName = child[i].getName();
            if (fileName.endsWith(".xsql")) {
                // 파일명 검사
                checkFileNameWrongChar(path, fileName);
                this.bizUnitXsqlFileList.add(child[i].getCanonicalPath());
            }
        }
    }

    /**
     * Only the part before the last dot is checked, so "Order_01.java" passes while
     * "order-list.xsql" throws because of the hyphen. Non-ASCII letters also fail, because only
     * the ASCII ranges below are accepted.
     */
    private void checkFileNameWrongChar(String path, String fileName) throws Exception {
        int loc = fileName.lastIndexOf('.');

        // A name without a dot has nothing to check. The scans only pass names with a known
        // suffix, so they never reach this branch.
        if (loc < 0) {
            return;
        }

        String fileNameNoExt = fileName.substring(0, loc);

        int len = fileNameNoExt.length();

        for (int i = 0; i < len; i++) {
            char ch = fileNameNoExt.charAt(i);
            if ('a' <= ch && ch <= 'z') {
                continue;
            }
            if ('A' <= ch && ch <= 'Z') {
                continue;
            }
            if ('0' <= ch && ch <= '9') {
                continue;
            }
            if ('_' == ch) {
                continue;
            }
            if ('$' == ch) {
                continue;
            }

            throw new Exception("Wrong filename = " + path + File.separator + fileName);
        }

    }

    protected String readFileContent(String path) throws IOException {
        return readFileContent(new File(path));
    }

    /**
     * Sizes the buffer from File.length(), fills it with one read call and decodes the bytes as
     * UTF-8.
     */
    protected String readFileContent(File file) throws IOException {
        int fileLen = (int) file.length();
        byte[] buffer = new byte[fileLen];
        FileInputStream is = new FileInputStream(file);
        is.read(buffer);
        String content = new String(buffer, "UTF-8");
        is.close();
        return content;
    }
}
