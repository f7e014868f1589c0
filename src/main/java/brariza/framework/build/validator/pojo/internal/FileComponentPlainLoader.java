/*
 * Builds a MetaComponent from a component file and the files in folders beside it. parse reads the
 * component file line by line with substring matching, taking its fqId, name, package and type. It
 * sets the bizUnit, xsql and ioLayout folders relative to the component file's parent directory.
 * BizUnits come either inline from the bizUnit list, where the same reader is handed to
 * FileBizUnitPlainLoader, or from a scan of the bizUnit folder when the list says filescan="true".
 * After that, the xsql and ioLayout folders are always scanned, and each matching file is parsed
 * by its own loader. The task and componentMeta fields are set by parse and used by every helper,
 * so the helpers only work once parse has set them.
 */
package brariza.framework.build.validator.pojo.internal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * FileComponentPlainLoader
 * 
 */
public class FileComponentPlainLoader {

    private Task task;
    private MetaComponent componentMeta;
    /**
     * True while the lines being read are inside an inline bizUnit list.
     */
    private boolean bizunitListProcessing = false; // bizUnit-list tag가 있는 영역에 위치
                                                   // 여부
    private boolean filescan = false; // bizUnit file scan 방식 정의여부

    public FileComponentPlainLoader() {
    }

    /**
     * Creates a new MetaComponent on each call. Folder names are joined onto the component file's
     * directory; for example, a component file in directory D with unitFolder "unit" gives D/unit.
     */
    public MetaComponent parse(Task task, File file, String encoding, String unitFolder, String xsqlFolder,
            String xioFolder) throws IOException {
        this.task = task;
        componentMeta = new MetaComponent();
        InputStream is = null;
        String line = null;
        try {
            is = new FileInputStream(file);
            File rootDir = file.getParentFile();
            componentMeta.bizUnitDir = new File(rootDir, unitFolder);
            componentMeta.xsqlDir = new File(rootDir, xsqlFolder);
            componentMeta.ioLayoutDir = new File(rootDir, xioFolder);

            // An unknown encoding name throws an IOException here, which the catch below logs and
            // rethrows.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding));
            while ((line = reader.readLine()) != null) {

                // component tag
                if (line.contains("<component ")) {
                    // The leading space stops attribute names that merely end in fqId from
                    // matching.
                    String fqId = getValue(" fqId=\"", "\"", line);
                    if (fqId != null) {
                        componentMeta.componentFqId = fqId;
                    }
                }

                // componentName tag
                String componentName = getValue("<componentName>", "</componentName>", line);
                if (componentName != null) {
                    componentMeta.componentName = componentName;
                }

                // packageName tag
                String packageName = getValue("<packageName>", "</packageName>", line);
                if (packageName != null) {
                    componentMeta.packageName = packageName;
                }

                // componentTypeXd tag
                String componentTypeXd = getValue("<componentTypeXd>", "</componentTypeXd>", line);
                if (componentTypeXd != null) {
                    componentMeta.componentTypeXd = componentTypeXd;
                }

                if (line.contains("<bizUnit-list")) {
                    // Only the exact value "true" selects the folder scan; a missing or different
                    // value means the bizUnits follow inline.
                    String filescanStr = getValue("filescan=\"", "\"", line);
                    this.filescan = "true".equals(filescanStr);
                    if (filescan) {
                        bizunitListProcessing = false;
                        // The list's opening line itself is never passed to parseBizUnit.
                        continue;
                    } else {
                        bizunitListProcessing = true;
                        continue;
                    }
                }

                // Checked before the inline dispatch, so the closing list line is not handed to a
                // bizUnit parser.
                if (line.contains("</bizUnit-list>")) {
                    bizunitListProcessing = false;
                }

                // bizUnit 정보 처리부분은 별도 함수로 처리
                if (bizunitListProcessing) {
                    // The nested loader reads from this same reader until the closing bizUnit tag,
                    // so the outer loop resumes after that bizUnit. The id is taken from the
                    // current line, which the nested loader never sees, and is null if the line
                    // has none.
                    parseBizUnit(file.getAbsolutePath(), reader, componentMeta.xsqlDir, getValue("id=\"", "\"", line));
                    continue;
                }

                // component tag 종료. component tag 처리의 종료
                if (line.contains("</component>")) {
                    break;
                }
            }

            // The scans run after the loop, so the folder fields and the component fields are
            // already set.
            if (filescan) {
                processBizUnitFileScan(componentMeta.bizUnitDir, encoding, componentMeta.xsqlDir);
            }

            // xsql 파일을 검색해서 처리
            processXsqlFileScan(componentMeta.xsqlDir, encoding);

            // ioLayout 파일을 검색해서 처리
            processIoLayoutFileScan(componentMeta.ioLayoutDir, encoding);

            return componentMeta;
        } catch (IOException e) {
            task.log("ERROR IN THE LINE : " + line);
            throw e;
        } finally {
            // Closing the file stream also ends use of the reader built on it; errors on close are
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
                is = null;
            }
        }
    }

    /**
     * @param bizUnitDir
     * @param encoding
     * @param xsqlDir 
     */
    protected void processBizUnitFileScan(File bizUnitDir, String encoding, File xsqlDir) {
        // A missing folder, or listFiles returning null (not a directory, or an I/O error), leaves
        // the lists unchanged. Only direct children are checked, and listFiles gives no order
        // guarantee.
        if (!bizUnitDir.exists()) {
            return;
        }
        File[] files = bizUnitDir.listFiles();
        if (files == null) {
            return;
        }
        File file = null;

        for (int i = 0; i < files.length; i++) {
            file = files[i];
            if (file.isFile() && file.getName().endsWith(".bizunit")) {
                parseBizUnit(file, encoding, xsqlDir);
            }
        }
    }

    /**
     * @param xsqlDir
     * @param encoding
     */
    protected void processXsqlFileScan(File xsqlDir, String encoding) {
        if (!xsqlDir.exists()) {
            return;
        }
        File[] files = xsqlDir.listFiles();
        if (files == null) {
            return;
        }
        File file = null;

        for (int i = 0; i < files.length; i++) {
            file = files[i];
            if (file.isFile() && file.getName().endsWith(".xsql")) {
                MetaXsql xsqlMeta = parseXsql(file, encoding);
                // A file that could not be opened or read yields null and is skipped.
                if (xsqlMeta != null) {
                    componentMeta.xsqlMetaList.add(xsqlMeta);
                }
            }
        }
    }

    /**
     * @param ioLayoutDir
     * @param encoding
     */
    protected void processIoLayoutFileScan(File ioLayoutDir, String encoding) {
        if (!ioLayoutDir.exists()) {
            return;
        }
        File[] files = ioLayoutDir.listFiles();
        if (files == null) {
            return;
        }
        File file = null;

        for (int i = 0; i < files.length; i++) {
            file = files[i];
            if (file.isFile() && file.getName().endsWith(".xio")) {
                MetaIoLayout ioLayoutMeta = processIoLayout(file, encoding);
                if (ioLayoutMeta != null) {
                    // As with xsql files, an io layout file that fails to read is left out without
                    // any log entry from this class.
                    componentMeta.ioLayoutMetaList.add(ioLayoutMeta);
                }
            }
        }
    }

    /**
     * @param file
     * @param encoding
     * @return
     */
    private MetaXsql parseXsql(File file, String encoding) {
        InputStream is = null;
        try {
            is = new FileInputStream(file);

            MetaXsql xsqlMeta = new MetaXsql();
            // The name and path are stored before parsing, so they are set however few values the
            // parse finds.
            xsqlMeta.filename = file.getName();
            xsqlMeta.url = file.getAbsolutePath();
            // FileXsqlPlainLoader logs the failing line before rethrowing, and that IOException
            // becomes a null result here.
            new FileXsqlPlainLoader().parse(this.task, new BufferedReader(new InputStreamReader(is, encoding)),
                    xsqlMeta);
            return xsqlMeta;
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ig) {
                }
            }
        }
    }

    /**
     * @param file
     * @param encoding
     * @return
     */
    private MetaIoLayout processIoLayout(File file, String encoding) {
        InputStream is = null;
        try {
            is = new FileInputStream(file);

            MetaIoLayout ioLayoutMeta = new MetaIoLayout();
            ioLayoutMeta.url = file.getAbsolutePath();
            new FileIoLayoutPlainLoader().parse(this.task, new BufferedReader(new InputStreamReader(is, encoding)),
                    ioLayoutMeta);
            return ioLayoutMeta;
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ig) {
                }
            }
        }
    }

    /**
     * parseBizUnit
     * 
     * @param file
     * @param encoding
     * @param xsqlDir
     */
    private void parseBizUnit(File file, String encoding, File xsqlDir) {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            // Open and read failures are swallowed, so an unreadable bizUnit file is simply left
            // out. The null id is replaced by the one read from the file's own bizUnit line.
            parseBizUnit(file.getAbsolutePath(), new BufferedReader(new InputStreamReader(is, encoding)), xsqlDir, null);
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ig) {
                }
            }
        }
    }

    /**
     * Parses one bizUnit from the reader's current position. It adds the bizUnit to the component
     * only if parsing finishes without an exception; otherwise the exception is logged at error
     * level and nothing is added.
     */
    private void parseBizUnit(String fileName, BufferedReader reader, File xsqlDir, String bizUnitId) {
        try {
            MetaBizUnit bizUnitMeta = new MetaBizUnit();
            bizUnitMeta.bizUnitId = bizUnitId; // inline bizUnit: its <bizUnit id> line is already read
            bizUnitMeta.url = fileName;

            new FileBizUnitPlainLoader().parse(task, reader, bizUnitMeta);

            componentMeta.bizUnitMetaList.add(bizUnitMeta);
        } catch (Exception e) {
            task.log("parseBizUnit() : " + e.toString(), Project.MSG_ERR);
        }
    }

    /**
     * Text between the first startTag and the next endTag after it, or null if either is missing.
     */
    private String getValue(String startTag, String endTag, String line) {
        int start = line.indexOf(startTag);
        if (start > -1) {
            int offset = start + startTag.length();
            int end = line.indexOf(endTag, offset);
            if (end > -1) {
                return line.substring(offset, end);
            }
        }
        return null;
    }

}
