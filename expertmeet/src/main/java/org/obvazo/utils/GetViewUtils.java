package org.obvazo.utils;

import android.view.View;
import android.view.Window;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Builds a view holder: each field is bound to the view whose R.id constant has the field's name.
 */
public class GetViewUtils {

	/**
	 * Called once for every view that was bound to a field.
	 */
	public interface FilterView {
		void dealView(View v);
	}

	public static <T> T CreateViewByHolder(View root, Class<T> holder, Class<?> rId) {
		return CreateViewByHolder(root, holder, rId, null);
	}

	/**
	 * The holder is also set as the root's tag, so recycled rows can get it back.
	 */
	public static <T> T CreateViewByHolder(View root, Class<T> holder, Class<?> rId, FilterView filter) {
		T h = Bind(root, holder, rId, filter);
		root.setTag(h);
		return h;
	}

	public static <T> T CreateViewByHolder(Window window, Class<T> holder, Class<?> rId) {
		return CreateViewByHolder(window, holder, rId, null);
	}

	public static <T> T CreateViewByHolder(Window window, Class<T> holder, Class<?> rId, FilterView filter) {
		return Bind(window, holder, rId, filter);
	}

	/**
	 * Holders are usually non-static inner classes: the outer instance they never use is passed as
	 * null.
	 */
	private static <T> T Bind(Object root, Class<T> holder, Class<?> rId, FilterView filter) {
		try {
			Constructor<?> constructor = holder.getDeclaredConstructors()[0];
			constructor.setAccessible(true);
			T h = holder.cast(constructor.newInstance(new Object[constructor.getParameterTypes().length]));
			for (Field field : holder.getDeclaredFields()) {
				Field idField;
				try {
					idField = rId.getField(field.getName());
				} catch (NoSuchFieldException e) {
					continue;
				}
				int id = idField.getInt(null);
				View v = root instanceof Window ? ((Window) root).findViewById(id) : ((View) root).findViewById(id);
				if (v != null) {
					field.setAccessible(true);
					field.set(h, v);
					if (filter != null) {
						filter.dealView(v);
					}
				}
			}
			return h;
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot bind " + holder.getName(), e);
		}
	}
}
