/*
 * Second BizUnit of the inline shop component; browse returns its input unchanged.
 */
package shop.biz;

import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.IValueObject;

public class ShopUnit {

    public IValueObject browse(IValueObject input, IOnlineContext context) {
        return input;
    }
}
