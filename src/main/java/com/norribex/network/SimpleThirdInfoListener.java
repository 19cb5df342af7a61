/*
 * Abstract adapter with empty OnThirdInfoListener methods, so subclasses override only the
 * callbacks they need.
 */
package com.norribex.network;

import java.util.Map;

public abstract class SimpleThirdInfoListener  implements  ThirdLoginUtil.OnThirdInfoListener{
    @Override
    public void returnType(ThirdLoginUtil.Enum_ReturnType type) {

    }

    @Override
    public void result(Map<String, String> returnInfos) {

    }
}
