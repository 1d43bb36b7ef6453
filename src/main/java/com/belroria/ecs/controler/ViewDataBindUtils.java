/*
 * Binds TextViews to data through a string tag such as "$name" or "$name.type". The text after the
 * first "$" names a Map or Bundle key or a bean property, and an optional suffix after a dot names
 * a FieldType. The dataBind methods copy from a Map, a Bundle or an object's getters into the
 * text. The bindTextViewData methods copy text back into setters, a Map or a Bundle.
 * findBindTextViews collects candidate views by content description, but the binding itself reads
 * the tag.
 */
package com.belroria.ecs.controler;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.belroria.ecs.utils.reflect.ConvertUtils;
import com.belroria.ecs.utils.reflect.FieldType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.apache.commons.lang.reflect.MethodUtils;
import org.springframework.util.CollectionUtils;

/**
 * textView表达式一半格式为 <b>$fieldNmae</b><br/>
 * 在textView的tag中填写 支持类型为double、int等指定判断转换类型<br/>
 * 以点分割标记为$fieldNmae.type ，如果type为空则默认为String类型。
 */
@SuppressWarnings("unchecked")
public class ViewDataBindUtils {

	private final static String TAG = ViewDataBindUtils.class.getName();
	/**
	 * EL 前缀
	 */
	private static final String PREFIX = "$";

	private static final String EMPTY = "-";

	public static void dataMapBindTextView(Collection<? extends TextView> views, Map<String, Object> data) {

		// One try wraps the whole loop, so an exception on one label stops the labels after it.
		try {
			String fieldMethodName;
			for (TextView label : views) {
				fieldMethodName = null;
				final Object tag = label.getTag();
				if (tag != null && tag instanceof String) {
					// A tag without "$" gives an empty string and is skipped by the blank check.
					fieldMethodName = StringUtils.substringAfter((String) tag, PREFIX);
				}
				if (StringUtils.isBlank(fieldMethodName)) {
					continue;
				}
				final String[] split = StringUtils.split(fieldMethodName, ".");
				// "$age.i" gives the key "age". Any other count of dot-separated parts keeps the
				// whole string as the key.
				if (split.length == 2) {
					fieldMethodName = split[0];
				}
				Object value = data.get(fieldMethodName);
				// A missing key or null value leaves the existing text unchanged, unlike the
				// getter path, which writes "-".
				if (value != null) {
					label.setText(value.toString());
				}

			}
		} catch (Exception e) {
			Log.w(TAG, "map数据绑定textView异常", e);
		}

	}

	public static void dataBundleBindTextView(Collection<? extends TextView> views, Bundle data) {

		try {
			String fieldMethodName;
			for (TextView label : views) {
				fieldMethodName = null;

				final Object tag = label.getTag();
				if (tag != null && tag instanceof String) {
					fieldMethodName = StringUtils.substringAfter((String) tag, PREFIX);
				}
				if (StringUtils.isBlank(fieldMethodName)) {
					continue;
				}

				final String[] split = StringUtils.split(fieldMethodName, ".");
				if (split.length == 2) {
					fieldMethodName = split[0];
				}

				Object value = data.get(fieldMethodName);

				if (value != null) {
					label.setText(value.toString());
				}

			}
		} catch (Exception e) {
			Log.w(TAG, "map数据绑定textView异常", e);
		}

	}

	/**
	 * 将ws数据绑定到 界面上
	 * 
	 * @param labels
	 *            textView集合
	 * @param data
	 *            数据实例对象
	 */
	public static void dataBindTextView(Collection<? extends TextView> labels, Object data) {
		for (TextView label : labels) {
			// This try is per label, so one failing binding does not stop the others.
			try {
				dataBindTextView(label, data);
			} catch (Exception e) {
				Log.w(TAG, "数据绑定textView异常", e);
			}
		}
	}

	public static void dataBindMatchTextView(Collection<View> labels, Object data) {
		for (View label : labels) {
			try {
				// Views that are not TextViews are skipped without a log.
				if (label instanceof TextView) {
					dataBindTextView((TextView) label, data);
				}
			} catch (Exception e) {
				Log.w(TAG, "dataBindMatchTextView数据绑定textView异常", e);
			}
		}
	}

	/**
	 * 将界面数据绑定到DTO对象
	 * 
	 * @param labels
	 *            界面元素
	 * @param data
	 *            数据
	 */
	public static void bindTextViewData(Collection<? extends TextView> labels, Object data) {
		try {

			for (TextView label : labels) {

				// Labels that are GONE, have a GONE parent, or are disabled are not written back.
				if (isViewBind(label)) {
					bindTextViewData(label, data);
				}

			}

		} catch (Exception e) {
			Log.w(TAG, "textView数据绑定对象异常", e);
		}
	}

	public static void bindTextViewDataMap(Collection<? extends TextView> labels, Map<String, Object> data) {
		try {
			String fieldName;
			for (TextView label : labels) {
				fieldName = null;
				final Object tag = label.getTag();
				if (tag != null && tag instanceof String) {
					fieldName = StringUtils.substringAfter((String) tag, PREFIX);
				}
				if (StringUtils.isBlank(fieldName)) {
					continue;
				}
				final String[] split = StringUtils.split(fieldName, ".");
				// Without a type suffix the text is stored as a String. With one, it is converted
				// by ConvertUtils first.
				Object value = label.getText().toString();
				if (split.length == 2) {
					value = ConvertUtils.defaultConvert(split[1], (String) value);
					fieldName = split[0];
				}
				data.put(fieldName, value);
			}
		} catch (Exception e) {
			Log.w(TAG, "textView数据绑定Map对象异常", e);
		}
	}

	public static void bindTextViewDataBundle(Collection<? extends TextView> labels, Bundle data) {
		try {
			String fieldName;
			for (TextView label : labels) {
				fieldName = null;
				final Object tag = label.getTag();
				if (tag != null && tag instanceof String) {
					fieldName = StringUtils.substringAfter((String) tag, PREFIX);
				}
				if (StringUtils.isBlank(fieldName)) {
					continue;
				}
				final String[] split = StringUtils.split(fieldName, ".");
				String value = label.getText().toString();
				// A typed field goes through putBundle, and an untyped one is stored as a String.
				if (split.length == 2) {
					fieldName = split[0];
					putBundle(data, fieldName, value, split[1]);
				} else {
					data.putString(fieldName, value);
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "textView数据绑定Map对象异常", e);
		}
	}

	public static void putBundle(Bundle data, String key, String value, String type) {
		// valueOf is outside the try, so an unknown type suffix throws IllegalArgumentException to
		// the caller. In bindTextViewDataBundle that ends the loop.
		final FieldType fieldType = FieldType.valueOf(type);
		try {
			switch (fieldType) {
			case d:
				// A conversion or cast failure is logged, and the key is left unset.
				data.putDouble(key, (Double) ConvertUtils.defaultConvert(fieldType, value));
				break;
			case i:
				data.putInt(key, (Integer) ConvertUtils.defaultConvert(fieldType, value));
				break;
			// Every FieldType other than d and i is stored as the raw String.
			default:
				data.putString(key, value);
				break;
			}
		} catch (Exception e) {
			Log.w(TAG, e);
		}
	}

	private static boolean isViewBind(View label) {
		// INVISIBLE still counts as bindable. Only GONE on the label or its direct parent, or a
		// disabled label, excludes it.
		return (((View) label.getParent()).getVisibility() != View.GONE && label.getVisibility() != View.GONE && label.isEnabled());
	}

	public static <T extends TextView> void bindTextViewData(T label, Object data) throws Exception {

		String fieldMethodName = null;
		final Object tag = label.getTag();
		if (tag != null && tag instanceof String) {
			fieldMethodName = StringUtils.substringAfter((String) tag, PREFIX);
		}
		if (StringUtils.isNotBlank(fieldMethodName)) {

			// The prefix is added before the split, so the suffix is carried along and then
			// removed. For example, "$age.i" becomes "setAge.i", then "setAge", and the text is
			// converted by type i.
			if (!StringUtils.startsWith(fieldMethodName, "set")) {
				fieldMethodName = "set" + WordUtils.capitalize(fieldMethodName);
			}

			final String[] split = StringUtils.split(fieldMethodName, ".");
			Object value = label.getText().toString();
			if (split.length == 2) {
				value = ConvertUtils.defaultConvert(split[1], (String) value);
				fieldMethodName = split[0];
			}

			// invokeMethod finds a setter compatible with the value's runtime type. Lookup or
			// invocation failures propagate to the caller.
			MethodUtils.invokeMethod(data, fieldMethodName, value);

		}

	}

	/**
	 * 将ws数据绑定到 界面上
	 * 
	 * @param label
	 *            textView
	 * @param data
	 *            数据实例对象
	 */
	public static <T extends TextView> void dataBindTextView(T label, Object data) throws Exception {

		String fieldMethodName = null;
		final Object tag = label.getTag();
		if (tag != null && tag instanceof String) {
			fieldMethodName = StringUtils.substringAfter((String) tag, PREFIX);
		}
		if (StringUtils.isNotBlank(fieldMethodName)) {

			if (!StringUtils.startsWith(fieldMethodName, "get")) {
				// "$price.d" becomes "getPrice.d" here. The suffix is never used to convert on
				// this read path.
				fieldMethodName = "get" + WordUtils.capitalize(fieldMethodName);
			}

			// A type suffix, as in "$price.d", is not part of the getter's name.
			final String[] split = StringUtils.split(fieldMethodName, ".");
			if (split.length == 2) {
				fieldMethodName = split[0];
			}

			// invokeMethod calls the named getter on data, and any failure propagates to the
			// caller.
			Object value = MethodUtils.invokeMethod(data, fieldMethodName, null);
			// The getter's result is shown as text. A null result shows "-".
			label.setText(value == null ? EMPTY : value.toString());
		}

	}

	/**
	 * 将ws数据绑定到 界面上
	 * 
	 * @param labels
	 *            textView集合
	 */
	public static <T extends TextView> void dataBindTextViewEmpty(Collection<? extends TextView> labels) {
		// There is no try here, so a failure on one label stops the rest.
		for (TextView label : labels) {
			dataBindTextViewEmpty(label);
		}
	}

	/**
	 * 将ws数据绑定到 界面上
	 * 
	 * @param label
	 *            textView
	 */
	public static <T extends TextView> void dataBindTextViewEmpty(T label) {
		label.setText(EMPTY);
	}

	/**
	 * 查询所有TextView标签中字段前缀为$的视图对象集合(根据contentDescription判断)
	 * 
	 * @param rootView
	 * @return 此集合对象保存的是以viewId为键的集合对象，若为null代表rootView下没有符合条件的TextView对象。
	 */
	public static Map<Integer, TextView> findBindTextViews(View rootView) {
		final ArrayList<View> views = Lists.newArrayList();
		// This matches views whose content description contains "$", not views by their tag.
		rootView.findViewsWithText(views, PREFIX, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		if (!CollectionUtils.isEmpty(views)) {
			Map<Integer, TextView> textViewMap = Maps.newHashMap();
			for (View view : views) {
				if (view instanceof TextView) {
					// Entries are keyed by view id, so views sharing an id, including views with
					// no id, overwrite each other and only the last one is kept.
					textViewMap.put(view.getId(), (TextView) view);
				}
			}
			// Null is returned rather than an empty map, so callers must check for null.
			if (CollectionUtils.isEmpty(textViewMap)) {
				textViewMap = null;
			}
			return textViewMap;
		}
		return null;
	}

}
