/*
 * BizUnit whose pay method echoes input; the test expects refund reported missing.
 */
package shop.biz;

import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.IValueObject;

public class PayUnit {

    public IValueObject pay(IValueObject input, IOnlineContext context) {
        return input;
    }
}
