/*
 * BizUnit of the faulty test component; both methods echo input, and the test expects extra
 * reported absent from the bizunit file.
 */
package test.bad.biz;

import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.IValueObject;

public class BadUnit {

    public IValueObject first(IValueObject input, IOnlineContext context) {
        return input;
    }

    public IValueObject extra(IValueObject input, IOnlineContext context) {
        return input;
    }
}
