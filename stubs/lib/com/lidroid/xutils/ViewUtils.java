/*
 * Replaces xUtils 2's ViewUtils (com.lidroid.xutils): sets every @ViewInject field of an activity,
 * fragment or view holder (its class and superclasses) to the view found by id. As in xUtils, an id
 * that is not found leaves the field null, and a field that cannot be set is only logged.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	private static final String TAG = "ViewUtils";

	public static void inject(Activity activity) {
		injectObject(activity, activity, null);
	}

	/** handler: a fragment or view holder whose views are under view. */
	public static void inject(Object handler, View view) {
		injectObject(handler, null, view);
	}

	private static void injectObject(Object handler, Activity activity, View root) {
		for (Class<?> type = handler.getClass(); type != null && !isFrameworkClass(type); type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				// Only @ViewInject is read here; xUtils' ViewUtils also binds @ResInject,
				// @PreferenceInject and event annotations such as @OnClick.
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = activity != null ? activity.findViewById(inject.value()) : root.findViewById(inject.value());
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(handler, view);
				} catch (Exception e) {
					Log.e(TAG, "cannot inject " + type.getName() + "." + field.getName(), e);
				}
			}
		}
	}

	private static boolean isFrameworkClass(Class<?> type) {
		String name = type.getName();
		return name.startsWith("android.") || name.startsWith("java.");
	}
}
