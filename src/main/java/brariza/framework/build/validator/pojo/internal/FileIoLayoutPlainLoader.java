/*
 * Fills a MetaIoLayout from an io layout file using line-based substring matching. parse takes the
 * layout id and the fixed-length flag from any line. Between the layout tags, it hands each line
 * to processLayout, which tracks nested field and recordSet ids on a stack and records each
 * element's dotted path in the layout's ioList. Reading stops at the closing io tag or at the end
 * of the reader.
 */
package brariza.framework.build.validator.pojo.internal;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.apache.tools.ant.Task;

public class FileIoLayoutPlainLoader {

    private boolean layoutProcessing = false; // layout 처리 상태 변수. layout tag 자식을 검사하는 상태
    private Stack<String> fieldIdStack = new Stack<String>(); // field 또는 recordSet tag가
                                                             // 여러 depth로 중첩되는
                                                             // 구조 관리용 stack

    public FileIoLayoutPlainLoader() {
    }

    /**
     * The state fields are not reset at the start of parse, so using a new instance per file keeps
     * files apart.
     */
    public void parse(Task task, BufferedReader reader, MetaIoLayout ioLayoutMeta) throws IOException {
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                String ioLayoutId = getValue("<io id=\"", "\"", line);
                if (ioLayoutId != null) {
                    ioLayoutMeta.layoutId = ioLayoutId;
                }

                // fixedLengthXd tag
                String fixedLengthXd = getValue("<fixedLengthXd>", "</fixedLengthXd>", line);
                if (fixedLengthXd != null) {
                    // "1" means fixed length and any other value sets false; a missing tag leaves
                    // the field at its default.
                    ioLayoutMeta.fixedLength = "1".equals(fixedLengthXd);
                }

                // Checked before the dispatch, so the closing line is not processed as layout
                // content.
                if (line.contains("</layout>")) {
                    layoutProcessing = false;
                }
                if (layoutProcessing) {
                    this.processLayout(line, ioLayoutMeta.ioList);
                    continue;
                }

                // layout tag 발견한 경우 layoutProcessing 처리상태 변경
                if (line.contains("<layout>")) {
                    layoutProcessing = true;
                }

                // io tag 종료. layout tag 처리의 종료
                if (line.contains("</io>")) {
                    break;
                }
            }
        } catch (IOException e) {
            task.log("ERROR IN THE LINE : " + line);
            throw e;
        }
    }

    /**
     * Joins the stack from bottom to top with dots. Example: [rs, f] gives "rs.f", and an empty
     * stack gives "".
     */
    private String getFieldFqId() {
        String fqId = "";
        Iterator<String> values = fieldIdStack.iterator();
        while (values.hasNext()) {
            if (fqId.length() > 0) {
                fqId += ".";
            }
            fqId += values.next();
        }
        return fqId;
    }

    /**
     * processLayout()
     * 
     * @param line
     */
    protected void processLayout(String line, List<String> ioList) {
        // Each element is added on its opening line with its full path. Example: recordSet "rs"
        // with a field "f" inside adds "rs" and then "rs.f".
        if (line.contains("<field ")) {
            String fieldId = getValue("id=\"", "\"", line);
            fieldIdStack.add(fieldId);
            ioList.add(getFieldFqId());
        } else if (line.contains("</field>")) {
            // Removes the first element equal to the top id. When the ids along a path are
            // distinct, this pops the innermost level.
            fieldIdStack.remove(fieldIdStack.lastElement());
        } else if (line.contains("<recordSet ")) {
            String recordSetId = getValue("id=\"", "\"", line);
            fieldIdStack.add(recordSetId);
            ioList.add(getFieldFqId());
        } else if (line.contains("</recordSet>")) {
            fieldIdStack.remove(fieldIdStack.lastElement());
        }
    }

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
