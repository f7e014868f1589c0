package brariza.framework.build.validator.pojo.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * MetaMethod
 * BizUnit > method 태그의 정보를 저장하는 메모리 객체
 * 
 */
public class MetaMethod {
	public String methodId;
	public String transactionId;
	/**
	 * True only when fixedLengthXd is "1"; false by default.
	 */
	public boolean fixedLength;
	public List<String> inputIoList		= new ArrayList<String>();
	public List<String> outputIoList	= new ArrayList<String>();
}
