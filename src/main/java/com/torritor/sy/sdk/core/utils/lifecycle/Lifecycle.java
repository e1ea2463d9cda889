/*
 * Collects a target's @SyLifecycle methods once by reflection, grouped by SyLifeType, and later
 * invokes each method of one type with the activity as its only argument. The scan walks from the
 * runtime class up through its superclasses and stops before Object, so subclass methods are
 * listed before inherited ones.
 */
package com.torritor.sy.sdk.core.utils.lifecycle;

import android.app.Activity;

import com.torritor.sy.sdk.core.utils.Reflect;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 一个对象（含父类）中 @SyLifecycle 标记的方法
 */
public class Lifecycle {
    private final Object target;
    private final Map<SyLifeType, List<Method>> methods = new EnumMap<>(SyLifeType.class);

    public Lifecycle(Object target) {
        this.target = target;
        Set<String> seen = new HashSet<>();
        // Walking from the subclass up means that, with the signature check below, an override's
        // annotation wins over its parent's.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SyLifecycle annotation = m.getAnnotation(SyLifecycle.class);
                // 子类重写的方法只调用一次
                if (annotation != null && seen.add(m.getName() + Arrays.toString(m.getParameterTypes()))) {
                    // Each list keeps discovery order, which is also the call order for that type.
                    methods.computeIfAbsent(annotation.value(), k -> new ArrayList<>()).add(m);
                }
            }
        }
    }

    /**
     * False when no annotated method was found, so callers can skip targets with nothing to run.
     */
    public boolean isInvoke() {
        return !methods.isEmpty();
    }

    public void invoke(SyLifeType type, Activity activity) {
        List<Method> list = methods.get(type);
        if (list != null) {
            for (Method m : list) {
                // Reflect.invoke prints and swallows failures, so one failing method does not stop
                // the rest.
                Reflect.invoke(m, new Object[]{activity}, target);
            }
        }
    }
}
