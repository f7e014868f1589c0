/*
 * Collects the namespace and statement ids of an sqlMap file into a MetaXsql. It reads line by
 * line with substring matching and stops at the closing sqlMap tag or at the end of the reader.
 */
package brariza.framework.build.validator.pojo.internal;

import java.io.BufferedReader;
import java.io.IOException;

import org.apache.tools.ant.Task;

public class FileXsqlPlainLoader {

    public void parse(Task task, BufferedReader reader, MetaXsql xsqlMeta) throws IOException {
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // sqlMap namespace
                String namespace = getValue("<sqlMap namespace=\"", "\"", line);
                if (namespace != null) {
                    xsqlMeta.namespace = namespace;
                }

                // select, insert, update, delete
                // , procedure 형식의 sql 구문 tag
                if (line.contains("<select") || line.contains("<insert") || line.contains("<update")
                        || line.contains("<delete") || line.contains("<procedure")) {
                    // Only an id on the same line as the statement tag is recorded. Ids are
                    // appended in file order, and duplicates are kept.
                    String stmtId = getValue("id=\"", "\"", line);
                    if (stmtId != null) {
                        xsqlMeta.statementList.add(stmtId);
                    }
                }

                // sqlMap 종료. sqlMap 정보
                // 처리의 종료
                if (line.contains("</sqlMap>")) {
                    break;
                }
            }
        } catch (IOException e) {
            // Logs the last line read, which is null if the first read failed, then rethrows.
            task.log("ERROR IN THE LINE : " + line);
            throw e;
        }
    }

    /**
     * Returns the text between the first startTag and the next endTag, or null. Example: ("id=\"",
     * "\"", "<select id=\"q1\">") gives "q1".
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
