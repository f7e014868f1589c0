/*
 * Example BizUnit whose one method, placeOrder, hands its input back unchanged.
 */
package example.order.biz;

import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.IValueObject;

public class OrderUnit {

    public IValueObject placeOrder(IValueObject input, IOnlineContext context) {
        return input;
    }
}
