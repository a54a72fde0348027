// Stand-in for lidroid xUtils 2's ViewUtils: fills @ViewInject fields with
// findViewById(id) and wires @OnClick methods as click listeners, walking the
// handler's class and its superclasses up to the first android/java class.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View root) {
        for (Class<?> c = handler.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject vi = field.getAnnotation(ViewInject.class);
                if (vi != null) {
                    setField(handler, field, root.findViewById(vi.value()));
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                OnClick oc = method.getAnnotation(OnClick.class);
                if (oc == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : oc.value()) {
                    View view = root.findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(v -> call(handler, method, v));
                    }
                }
            }
        }
    }

    private static boolean isFramework(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android") || name.startsWith("java");
    }

    private static void setField(Object handler, Field field, View view) {
        try {
            field.setAccessible(true);
            field.set(handler, view);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new IllegalStateException("cannot inject " + view + " into "
                    + field.getDeclaringClass().getName() + "." + field.getName(), e);
        }
    }

    private static void call(Object handler, Method method, View v) {
        try {
            method.invoke(handler, v);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            throw new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
