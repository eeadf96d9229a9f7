/*
 * Shows an invoice form in one of two modes, chosen by the passed mode's type. Type 0 gives an
 * editable form whose price comes from the passed mode, with cascading province, city and district
 * spinners, and onClickSubMit posts it to createInvoice. Any other type swaps part of the layout,
 * fetches an existing invoice by the mode's id and shows every field filled in and locked. The
 * radio group switches the two label texts between company and personal wording. In the editable
 * mode, picking a province loads its cities and picking a city loads its districts. Picking a
 * district stores regionId, which the submit sends.
 */
package com.lorlalin.paopaosharecar;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlalin.ZRActivity;

import klr.adaper.MSCSpinnerAdapter;
import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.tool.MSCViewTool;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCPostUrlParam;
import klr.web.MSCUrlManager;

import org.json.JSONException;

/**
 * 详细发票信息
 */
public class InvoiceInfo extends ZRActivity {

	/**
	 * The three region levels, filled from the server in order: provinces, then the cities of the
	 * chosen province, then the districts of the chosen city.
	 */
	@BindView(R.id.sa)
	Spinner provinces;
	@BindView(R.id.sb)
	Spinner city;
	@BindView(R.id.sc)
	Spinner district;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoiceinfo);

		// Relabels the name and tax fields to fit the chosen invoice type, using company wording
		// for iirbc and personal wording for iirbu.
		iirga.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.iirbc:
						nameLabel.setText("公司名称");
						taxLabel.setText("纳税人识别号");
						break;
					case R.id.iirbu:
						nameLabel.setText("姓名");
						taxLabel.setText("手机号");
						break;
					default:
						break;
				}
			}
		});

		// InvoiceList sets type 1 on its rows, so opening from there always takes the read-only
		// branch.
		if (mscactivitymode.type == 0) { // enter this screen from order page, wants to generate invoice
			setMSCtitle("填写发票信息");
			showAddres();
			priceText.setText(mscactivitymode.info);
		} else { // enter this screen from invoice list page, wants to check submitted invoice
			setMSCtitle("已开发票信息");
			findViewById(R.id.iib).setVisibility(View.GONE);
			findViewById(R.id.ejlayout).setVisibility(View.VISIBLE);

			MSCUrlManager manager = new MSCUrlManager("/App/User/getInvoiceDetails");
			// The passed mode is sent as the invoice id.
			manager.initUrl(new MSCPostUrlParam("id", mscactivitymode));
			manager.run(new MSCOpenUrlRunnable() {
				@Override
				public void onTrueControl(MSCJSONObject json, MSCJSONArray mscjsonArray) throws JSONException {
					super.onTrueControl(json, mscjsonArray);
					// The boolean status picks one of the two status texts.
					statusText.setText(json.optMscBoolean("status") ? "已寄出" : "开票中");
					setText(titleInput, json.optString("title"));
					setText(codeInput, json.optString("code"));
					setText(priceText, json.optString("price"));
					setText(emailInput, json.optString("email"));
					setText(nameInput, json.optString("name"));
					setText(phoneInput, json.optString("phone"));
					setText(addressInput, json.optString("address"));

					// Province and city are hidden. The stored region text is shown as the
					// district spinner's only item, and that spinner is disabled.
					provinces.setVisibility(View.GONE);
					city.setVisibility(View.GONE);
					district.setAdapter(new MSCSpinnerAdapter(new MSCMode[]{new MSCMode(json.optString("region"))}));
					district.setEnabled(false);

					// Type "1" marks the company button, and any other value marks the personal
					// one. The other button is disabled so the choice cannot be changed.
					if (json.optString("type").equalsIgnoreCase("1")) {
						iirbc.setChecked(true);
						iirbu.setEnabled(false);
					} else {
						iirbu.setChecked(true);
						iirbc.setEnabled(false);
					}
					iirga.setEnabled(false); // cannot be changed
				}
			});
		}
	}

	/**
	 * Fills a field and disables it, which the read-only mode uses for every detail field.
	 */
	private void setText(TextView field, String info) {
		field.setText(info);
		field.setEnabled(false); // cannot be edited
	}

	@BindView(R.id.iirga)
	RadioGroup iirga;
	@BindView(R.id.iirbc)
	RadioButton iirbc;
	@BindView(R.id.iirbu)
	RadioButton iirbu;

	@BindView(R.id.ea)
	EditText titleInput;
	@BindView(R.id.eb)
	EditText codeInput;
	@BindView(R.id.ed)
	TextView priceText;
	@BindView(R.id.ee)
	EditText emailInput;
	@BindView(R.id.ef)
	EditText nameInput;
	@BindView(R.id.eg)
	EditText phoneInput;
	@BindView(R.id.ei)
	EditText addressInput;
	@BindView(R.id.eha) // "公司名称"/"姓名"
	TextView nameLabel;
	@BindView(R.id.ehb) // "纳税人识别号"/"手机号"
	TextView taxLabel;
	@BindView(R.id.ehc)
	TextView extraLabel;
	@BindView(R.id.ej)
	TextView statusText;

	/**
	 * Posts the order ids from the passed mode, the text fields and regionId. regionId is set only
	 * once a district has been picked.
	 */
	public void onClickSubMit(View view) {
		MSCUrlManager url = new MSCUrlManager("/App/User/createInvoice");
		url.setShowLoadingNoCache();
		url.initUrl(new MSCPostUrlParam("sn", mscactivitymode),
				new MSCPostUrlParam("title", titleInput),
				new MSCPostUrlParam("code", codeInput),
				new MSCPostUrlParam("email", emailInput),
				new MSCPostUrlParam("name", nameInput),
				new MSCPostUrlParam("phone", phoneInput),
				new MSCPostUrlParam("address", addressInput),
				new MSCPostUrlParam("regionId", regionId)
				);
		String invoiceType = iirbc.isChecked()?"1":"2"; // 1 for business, 2 for individual
		// The type value is derived from the radio buttons rather than a view, so it is added in
		// its own initUrl call.
		url.initUrl(new MSCPostUrlParam("type", invoiceType));
		url.run(new MSCOpenUrlRunnable(){
			@Override
			public void onTrueControl(MSCJSONObject msc, MSCJSONArray mscdata) throws JSONException {
				super.onTrueControl(msc, mscdata);
				// On success, shows the server's message and closes the form.
				toast_mscGetMsg();
				backMyActivity();
			}
		});
	}

	/**
	 * Written only by the district spinner's selection listener.
	 */
	String regionId;
	String useCoupon;

	/**
	 * Fetches the province list, and each selection chains the next request. A new province
	 * replaces the city adapter and listener, and a new city replaces the district ones.
	 */
	void showAddres() {
		MSCUrlManager url = new MSCUrlManager("/App/Public/getProvinces");
		url.run(new MSCOpenUrlRunnable(url) {
			@Override
			public void onTrueControl(MSCJSONObject msc, MSCJSONArray mscdata) throws JSONException {
				super.onTrueControl(msc, mscdata);
				MSCMode[] modes = getModes(mscdata);
				provinces.setAdapter(new MSCSpinnerAdapter(modes));
				provinces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
						MSCMode locmode = (MSCMode) parent.getItemAtPosition(position);//遍历出选定的值的bean
						// 根据省份id获取城市列表
						MSCUrlManager url = new MSCUrlManager("/App/Public/getCitiesByProvinceId");
						// The province id is the key for the city request.
						final String value = locmode.getId();
						url.initUrl(new MSCPostUrlParam("id", value));
						url.run(new MSCOpenUrlRunnable(url){
							@Override
							public void onTrueControl(MSCJSONObject msc, MSCJSONArray mscdata) throws JSONException {
								super.onTrueControl(msc, mscdata);
								MSCMode[] modes = getModes(mscdata);
								city.setAdapter(new MSCSpinnerAdapter(modes));
								city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
										MSCMode yuanxiaomode = (MSCMode) parent.getItemAtPosition(position);//遍历出选定的值的bean

										// 根据城市id获取区域列表
										MSCUrlManager url = new MSCUrlManager("/App/Public/getDistrictsByCityId");
										String value = yuanxiaomode.getId();
										url.initUrl(new MSCPostUrlParam("id", value));
										url.run(new MSCOpenUrlRunnable(url){
											@Override
											public void onTrueControl(MSCJSONObject msc, MSCJSONArray mscdata) throws JSONException {
												super.onTrueControl(msc, mscdata);
												MSCMode[] modes = getModes(mscdata);
												district.setAdapter(new MSCSpinnerAdapter(modes));
												district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
													@Override
													public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
														MSCMode yuanxiaomode = (MSCMode) parent.getItemAtPosition(position);//遍历出选定的值的bean
														// The final level of the cascade, whose id is what
														// onClickSubMit posts as regionId.
														regionId = yuanxiaomode.getId();
													}

													@Override
													public void onNothingSelected(AdapterView<?> parent) {
													}
												});
											}
										});
									}

									@Override
									public void onNothingSelected(AdapterView<?> parent) {
									}
								});
							}
						});

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}
		});
	}

	/**
	 * Turns each server item's id and name into an MSCMode id and title. The result has one entry
	 * per array element, so an empty array gives an empty spinner.
	 */
	private MSCMode[] getModes(MSCJSONArray arr) {
		MSCMode[] data = new MSCMode[arr.size()];
		for (int i = 0; i < arr.size(); i++) {
			MSCJSONObject object = arr.optJSONObject(i);
			data[i] = new MSCMode();
			data[i].id = object.optString("id");
			data[i].title = object.optString("name");
		}
		return data;
	}

	/**
	 * Shows s with a yuan suffix in oipaymoni, or a toast asking for an amount when s is empty.
	 */
	private void showpay(String s) {
		TextView oipaymoni = (TextView) findViewById(R.id.oipaymoni);
		if (MSCViewTool.isEmpty(s)) {
			toast("请输入金额");
		} else {
			oipaymoni.setText(s + "元");
		}
	}
}
