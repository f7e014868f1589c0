/*
 * Contract for validating a component from its meta file path, with failure reported by an
 * exception.
 */
package brariza.framework.build.validator.component;

public interface IBizComponentValidator {

    public void validate(String componentMetaFilePath) throws Exception;

}
