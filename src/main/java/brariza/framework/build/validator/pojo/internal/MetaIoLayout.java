package brariza.framework.build.validator.pojo.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * MetaIoLayout
 * IO Layout 파일의 정보를 저장하는 메모리 객체
 * 
 */
public class MetaIoLayout {
	public String layoutId;
	public boolean fixedLength;
	public String url;
	/**
	 * Dotted paths in file order, for example "list.amt".
	 */
	public List<String> ioList = new ArrayList<String>();
}
