// Stand-in for the brariza framework core's IValueObject, which can't be had:
// BizUnit classes are compiled against it, and the validator loads it by name.
package brariza.framework.core.data;

public interface IValueObject {
}
