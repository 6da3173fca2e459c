// Stand-in for xUtils 2's com.lidroid.xutils.ViewUtils (not served): sets @ContentView, fills @ViewInject fields, binds @OnClick/@OnItemClick/@OnCompoundButtonCheckedChange methods.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.IntFunction;

public class ViewUtils {

    public static void inject(Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        inject(activity, activity::findViewById);
    }

    /** For fragments and view holders: the views are looked up under {@code view}. */
    public static void inject(Object handler, View view) {
        inject(handler, view::findViewById);
    }

    // Walks the handler's own classes (up to the android/java ones), so base-class fields and methods count too.
    private static void inject(Object handler, IntFunction<View> finder) {
        try {
            for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.")
                    && !c.getName().startsWith("java."); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    ViewInject viewInject = field.getAnnotation(ViewInject.class);
                    View view = viewInject == null ? null : finder.apply(viewInject.value());
                    if (view != null) {
                        field.setAccessible(true);
                        field.set(handler, view);
                    }
                }
                for (Method m : c.getDeclaredMethods()) {
                    m.setAccessible(true);
                    OnClick onClick = m.getAnnotation(OnClick.class);
                    for (int id : onClick == null ? new int[0] : onClick.value()) {
                        View view = finder.apply(id);
                        if (view != null) {
                            view.setOnClickListener(v -> call(m, handler, v));
                        }
                    }
                    OnItemClick onItemClick = m.getAnnotation(OnItemClick.class);
                    for (int id : onItemClick == null ? new int[0] : onItemClick.value()) {
                        View view = finder.apply(id);
                        if (view != null) {
                            // AdapterView and PullToRefreshListView both have a public setOnItemClickListener.
                            AdapterView.OnItemClickListener l = (parent, v, position, rowId) -> call(m, handler,
                                    parent, v, position, rowId);
                            view.getClass().getMethod("setOnItemClickListener", AdapterView.OnItemClickListener.class)
                                    .invoke(view, l);
                        }
                    }
                    OnCompoundButtonCheckedChange onChecked = m.getAnnotation(OnCompoundButtonCheckedChange.class);
                    for (int id : onChecked == null ? new int[0] : onChecked.value()) {
                        View view = finder.apply(id);
                        if (view != null) {
                            ((CompoundButton) view).setOnCheckedChangeListener((b, checked) -> call(m, handler, b, checked));
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // Any reflection failure ends the whole injection with a RuntimeException, for example
            // a list with no public setOnItemClickListener(AdapterView.OnItemClickListener).
            // xUtils instead logs each failed field or event and goes on with the rest.
            throw new RuntimeException(e);
        }
    }

    private static void call(Method m, Object handler, Object... args) {
        try {
            m.invoke(handler, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
