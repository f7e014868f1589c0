/*
 * Fills a MetaBizUnit by scanning a bizUnit file line by line with plain substring matching rather
 * than an XML parser, so each tag it reads must sit on one line. parse records the bizUnit id and
 * parentClassXd, and opens a MetaMethod at each method line. From then on it routes every
 * following line to processMethod until the method closes. processMethod keeps its state in fields
 * across lines: which io section is open, and a stack of nested field and recordSet ids from which
 * each io entry gets a dotted path. Reading stops at the closing bizUnit tag or at the end of the
 * reader.
 */
package brariza.framework.build.validator.pojo.internal;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.apache.tools.ant.Task;

public class FileBizUnitPlainLoader {

    /**
     * The method receiving the lines now being read. It is already in the bizUnit's list, so it is
     * filled in place.
     */
    private MetaMethod methodMeta; // 현재 작업중인 MetaMethod 객체
    private boolean methodProcessing = false; // MetaMethod 처리 상태 변수. method tag 자식을 검사하는 상태
    private boolean metFixedLengthTag = false; // bizUnit에 fixedLengthXd tag를 만났는지...
    private boolean methodInputIoProcessing = false; // inputMethodIo tag 자식을 검사하는 상태
    private boolean methodOutputIoProcessing = false; // outputMethodIo tag 자식을 검사하는 상태
    private Stack<String> fieldIdStack = new Stack<String>(); // field 또는 recordSet tag가 여러 depth로 중첩되는
                                                             // 구조 관리용 stack

    public FileBizUnitPlainLoader() {
    }

    public void parse(Task task, BufferedReader reader, MetaBizUnit bizUnitMeta) throws IOException {
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // Only lines containing "<bizUnit" set the id. When the caller consumed that line
                // before handing over the reader, the id it preset stays.
                if (line.contains("<bizUnit")) {
                    String bizUnitId = getValue("id=\"", "\"", line);
                    if (bizUnitId != null) {
                        bizUnitMeta.bizUnitId = bizUnitId;
                    }
                }

                // Read before the method check, so a parentClassXd line is picked up even inside a
                // method.
                String parentClassXd = getValue("<parentClassXd>", "</parentClassXd>", line);
                if (parentClassXd != null) {
                    bizUnitMeta.parentClassXd = parentClassXd;
                }

                // While inside a method, the line goes only to processMethod, and the method-start
                // and end checks below are skipped.
                if (methodProcessing) {
                    this.processMethod(line);
                    continue;
                }

                // 예외상황 : methodProcessing=false 인 경우

                // method interface 선언line 추출
                if (line.contains("<method")) {
                    // The opening method line itself is not passed to processMethod, so a
                    // transactionId on that same line would not be read. A method line without an
                    // id starts no method.
                    String methodId = getValue("id=\"", "\"", line);
                    if (methodId != null) {
                        methodProcessing = true;
                        methodMeta = new MetaMethod();
                        methodMeta.methodId = methodId;
                        bizUnitMeta.methodMetaList.add(methodMeta);
                    }

                }

                // bizUnit 태그종료는 모든 처리의 종료조건.
                if (line.contains("</bizUnit>")) {
                    break;
                }
            }
        } catch (IOException e) {
            // line holds the last line read, or null if the very first read failed.
            task.log("ERROR IN THE LINE : " + line);
            throw e;
        }
    }

    /**
     * Joins the stack from bottom to top with dots. Example: a stack of [rs, amt] gives "rs.amt",
     * and an empty stack gives "".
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
     * processMethod()
     * 
     * @param line
     */
    protected void processMethod(String line) {
        // transactionId
        String transactionId = getValue("<transactionId>", "</transactionId>", line);
        if (transactionId != null) {
            methodMeta.transactionId = transactionId;
        }

        // fixedLengthXd
        if (!metFixedLengthTag) {
            // "1" sets fixed length; any other text, or the empty-element form, sets it to false.
            String fixedLengthXd = getValue("<fixedLengthXd>", "</fixedLengthXd>", line);
            if (fixedLengthXd != null) {
                methodMeta.fixedLength = "1".equals(fixedLengthXd);
            } else if (line.contains("<fixedLengthXd/>")) {
                methodMeta.fixedLength = false;
            }
        }

        // inputMethodIo
        if (line.contains("<inputMethodIo>")) {
            // Opening or closing an io section empties the path stack, so ids left from one
            // section cannot prefix entries of the next.
            methodInputIoProcessing = true;
            fieldIdStack.clear();
        }
        if (line.contains("</inputMethodIo>")) {
            methodInputIoProcessing = false;
            fieldIdStack.clear();
        }
        // outputMethodIo
        if (line.contains("<outputMethodIo>")) {
            methodOutputIoProcessing = true;
            fieldIdStack.clear();
        }
        if (line.contains("</outputMethodIo>")) {
            methodOutputIoProcessing = false;
            fieldIdStack.clear();
        }

        // inputMethodIo, outputMethodIo 영역에 있는 경우
        if (methodInputIoProcessing || methodOutputIoProcessing) {
            // If both flags are set, the input list wins.
            List<String> ioList = methodInputIoProcessing ? methodMeta.inputIoList : methodMeta.outputIoList;
            if (line.contains("<field ")) {
                String fieldId = getValue("id=\"", "\"", line);
                fieldIdStack.add(fieldId);
                // Each field or recordSet is recorded once, on its opening line, with its full
                // path. Example: a field "f" inside recordSet "rs" adds "rs" and then "rs.f".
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

        // method tag 종료. method 관련 처리의 종료조건.
        if (line.contains("</method>")) {
            // Resets all per-method state so the next method line seen in parse starts fresh.
            methodProcessing = false;
            metFixedLengthTag = false;
            methodMeta = null;
            methodInputIoProcessing = false;
            methodOutputIoProcessing = false;
            return;
        }

    }

    /**
     * Returns the text between the first startTag and the next endTag after it, or null if either
     * is missing. Example: getValue("id=\"", "\"", "<method id=\"m1\">") gives "m1".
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
