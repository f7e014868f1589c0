package brariza.framework.build.validator.pojo.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * MetaXsql
 * Xsql 파일의 정보를 저장하는 메모리 객체
 * 
 */
public class MetaXsql {
	public String filename;
	public String url;
	public String namespace;
	/**
	 * Ids of select, insert, update, delete and procedure tags in file order.
	 */
	public List<String> statementList = new ArrayList<String>();
}
