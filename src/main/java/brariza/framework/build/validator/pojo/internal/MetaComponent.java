package brariza.framework.build.validator.pojo.internal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * MetaComponent
 * Component 설정 정보를 저장하는 메모리 객체
 * 
 */
public class MetaComponent {

	public String componentFqId;		// component fqId
	public String componentName;		// component name
	public String packageName;			// component package name
	public String componentTypeXd;		// componentTypeXd

	/**
	 * Resolved against the component file's folder; the folders may not exist.
	 */
	public File bizUnitDir;
	public File xsqlDir;
	public File ioLayoutDir;

	/**
	 * Filled in scan order. Files that failed to read are left out.
	 */
	public List<MetaBizUnit> bizUnitMetaList	= new ArrayList<MetaBizUnit>();		// bizUnit 파일의 정보
	public List<MetaXsql> xsqlMetaList			= new ArrayList<MetaXsql>();
	public List<MetaIoLayout> ioLayoutMetaList	= new ArrayList<MetaIoLayout>();


	public List<String> failList	= new ArrayList<String>();			// FAIL 구문
	public List<String> warnList	= new ArrayList<String>();			// warning 구문
}
