// Stand-in for the host IDE's class of the same name: walks up the component tree.
package com.intellij.ui;

import java.awt.Component;
import java.util.function.Predicate;

public final class ComponentUtil {
    private ComponentUtil() {
    }

    public static Component findParentByCondition(Component component, Predicate<? super Component> condition) {
        for (Component each = component; each != null; each = each.getParent()) {
            if (condition.test(each)) {
                return each;
            }
        }
        return null;
    }
}
