/*
 * Lets the user pick a province and then a city on two wheels in a dialog docked to the bottom of
 * the screen. The province list and a map from province id to its cities come from DataUtils. The
 * province wheel's change listener calls showCities, which swaps the city wheel's adapter and
 * keeps cityList in step with it. setAddress preselects both by name, and confirming reads both
 * wheels' current items back through provinceList and cityList.
 */
package com.ixtador.view.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixtador.R;
import com.ixtador.bean.UserAreaBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.VUtils;
import com.ixtador.view.wheel.adapters.ArrayWheelAdapter;
import com.ixtador.view.wheel.view.OnWheelChangedListener;
import com.ixtador.view.wheel.view.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bottom dialog with province and city wheels, filled from the stored user area list ("usre_area",
 * read through DataUtils). Turning the province wheel shows that province's cities. Confirm hands
 * the two names to the OnAddressCListener ("" when a wheel is empty).
 */
public class ChangeAreaDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private WheelView wv_address_province;
	private WheelView wv_address_city;
	private List<UserAreaBean> provinceList;
	/**
	 * Keyed by a province's pca_id; it may be null, which showCities treats as no cities for every
	 * province.
	 */
	private Map<String, List<UserAreaBean>> cityMap;
	/** The cities shown now, those of the current province. */
	private List<UserAreaBean> cityList = new ArrayList<UserAreaBean>();
	private OnAddressCListener onAddressCListener;

	public interface OnAddressCListener {
		void onClick(String province, String city);
	}

	public ChangeAreaDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		setContentView(R.layout.dialog_change_area);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(VUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.DialogBottomStyle);

		wv_address_province = (WheelView) findViewById(R.id.wv_address_province);
		wv_address_city = (WheelView) findViewById(R.id.wv_address_city);
		findViewById(R.id.btn_address_sure).setOnClickListener(this);
		findViewById(R.id.btn_address_cancel).setOnClickListener(this);

		provinceList = DataUtils.getAllProvinceList(context);
		if (provinceList == null) {
			provinceList = new ArrayList<UserAreaBean>();
		}
		cityMap = DataUtils.getAllCityMap(context);
		wv_address_province.setViewAdapter(new ArrayWheelAdapter(context, names(provinceList)));
		// Called before the listener is added, so the first province's cities are shown from the
		// start.
		showCities(0);
		// Fires on every change of the province wheel's current item, whether from dragging or
		// from setCurrentItem, and resets the city wheel to its first city.
		wv_address_province.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showCities(newValue);
			}
		});
	}

	/**
	 * Selects the province and city with these names; a name not found selects the first entry.
	 */
	public void setAddress(String province, String city) {
		// The province must be set before the city, because the city index is looked up in the
		// cityList that showCities just built for that province.
		int p = indexOf(provinceList, province);
		wv_address_province.setCurrentItem(p);
		// setCurrentItem only reports a change, so the cities are shown here for the first one.
		showCities(p);
		wv_address_city.setCurrentItem(indexOf(cityList, city));
	}

	public void setAddresskListener(OnAddressCListener onAddressCListener) {
		this.onAddressCListener = onAddressCListener;
	}

	private void showCities(int provinceIndex) {
		// Cleared first so an out-of-range index or a missing map entry ends with an empty list
		// instead of the previous province's cities.
		cityList = null;
		if (provinceIndex >= 0 && provinceIndex < provinceList.size() && cityMap != null) {
			cityList = cityMap.get(provinceList.get(provinceIndex).getPca_id());
		}
		if (cityList == null) {
			cityList = new ArrayList<UserAreaBean>();
		}
		wv_address_city.setViewAdapter(new ArrayWheelAdapter(context, names(cityList)));
		// setViewAdapter keeps the old index when it still fits, so the first city is selected
		// here explicitly.
		wv_address_city.setCurrentItem(0);
	}

	private static List<String> names(List<UserAreaBean> list) {
		List<String> names = new ArrayList<String>();
		for (UserAreaBean bean : list) {
			names.add(bean.getPca_name());
		}
		return names;
	}

	/**
	 * Returns 0, the first entry, when no name matches, when the list is empty or when name is
	 * null.
	 */
	private static int indexOf(List<UserAreaBean> list, String name) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getPca_name() != null && list.get(i).getPca_name().equals(name)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Yields "" for an index outside the list, such as on an empty city wheel, and for a null
	 * name.
	 */
	private static String nameAt(List<UserAreaBean> list, int index) {
		return index >= 0 && index < list.size() && list.get(index).getPca_name() != null
				? list.get(index).getPca_name() : "";
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_address_sure && onAddressCListener != null) {
			onAddressCListener.onClick(nameAt(provinceList, wv_address_province.getCurrentItem()),
					nameAt(cityList, wv_address_city.getCurrentItem()));
		}
		// Both buttons close the dialog; only confirm reports, and only when a listener is set.
		dismiss();
	}
}
