/*
 * Loads classes from the jar files and class directories of an Ant classpath, defining each one
 * from its raw class-file bytes. The parent loader is the one that loaded this class, so
 * ClassLoader.loadClass asks it first, and findClass runs only for names the parent cannot
 * resolve. findClass caches every class it defines by name. loadClassData walks the classpath
 * entries in order and takes the first entry that holds the class file.
 */
package brariza.framework.build.validator.pojo.internal;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.Path;

/**
 * ComponentClassLoader
 * ClassLoader for all jar files and class directories specified in the classpath
 * 
 */
public class ComponentClassLoader extends ClassLoader {
	/**
	 * Classes this loader has already defined. A second defineClass for the same name would raise
	 * a LinkageError, so repeat lookups are answered from this map.
	 */
	private HashMap<String, Class<?>> fqcnToClassMap = new HashMap<String, Class<?>>();

	private Project project;
	private Path classpath;

	public ComponentClassLoader(Project project, Path classpath) {
		super(ComponentClassLoader.class.getClassLoader());

		this.project = project;
		this.classpath = classpath;
	}

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {

		project.log("findClass():" + name, Project.MSG_DEBUG);
		
		if (fqcnToClassMap.containsKey(name))
			return fqcnToClassMap.get(name);

		// A null result means no classpath entry yielded the bytes, which includes any read
		// failure along the way.
		byte[] buf = loadClassData(name);
		if (buf == null)
			throw new ClassNotFoundException(name);

		Class<?> clazz = defineClass(name, buf, 0, buf.length);

		if (!fqcnToClassMap.containsKey(name))
			fqcnToClassMap.put(name, clazz);

		return clazz;
	}

	private byte[] loadClassData(String name) throws ClassNotFoundException {

		// reads class from jar file or class directory
		try {
			// Example: "a.b.C" becomes "a/b/C.class", which is used both as a jar entry name and
			// as a path relative to a class directory.
			String classFileName = name.replace('.', '/') + ".class";

			String[] classpathList = classpath.list();
			for (int i = 0; i < classpathList.length; i++) {
				File file = new File(classpathList[i]);
				// An entry that is a regular file is opened as a jar; anything else is treated as
				// a class directory.
				if (file.isFile()) {
					JarFile jarFile = new JarFile(file);
					try {
						JarEntry jarEntry = jarFile.getJarEntry(classFileName);
						if (jarEntry != null) {
							byte[] bytes = readBytes(new BufferedInputStream(jarFile.getInputStream(jarEntry)),
									(int) jarEntry.getSize(), name);
							if (bytes != null)
								return bytes;
						}
					} finally {
						try {
							// The jar is closed on every path out of the block; readBytes has
							// already read the entry fully by then.
							jarFile.close();
						} catch (Exception ig) {
						}
					}
				} else {
					File classFile = new File(file, classFileName);
					project.log("loadClassData():" + classFile, Project.MSG_DEBUG);
					if (classFile.exists()) {
						byte[] bytes = readBytes(new BufferedInputStream(new FileInputStream(classFile)),
								(int) classFile.length(), name);
						if (bytes != null)
							return bytes;
					}
				}
			}
			return null;

		} catch (Exception e) {}
		return null;
	}
	/**
	 * Reads size bytes from the stream and closes it.
	 * 
	 * @throws ClassNotFoundException if the bytes can't be read
	 */
	private byte[] readBytes(InputStream is, int size, String name) throws ClassNotFoundException {
		// The size comes from the jar entry or the file length. readFully fails if the stream ends
		// before the array is full, and that failure is turned into ClassNotFoundException.
		byte[] classbytes = new byte[size];
		DataInputStream in = null;
		try {
			in = new DataInputStream(is);
			in.readFully(classbytes);
			return classbytes;
		} catch (Exception e) {
			throw new ClassNotFoundException(name, e);
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (Exception ig) {
				}
		}
	}
}
