package brariza.framework.build.validator.pojo.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * MetaBizUnit
 * BizUnit 파일의 정보를 저장하는 메모리 객체
 * 
 */
public class MetaBizUnit {
    /**
     * May stay null if no id is found.
     */
    public String bizUnitId;
    public String parentClassXd;
    public String url;
    /**
     * Methods with an id, in file order.
     */
    public List<MetaMethod> methodMetaList = new ArrayList<MetaMethod>();
}
