package com.valdania.Shot.httpEngine;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.valdania.Shot.CommonConstants;
import com.valdania.Shot.MyApp;
import com.valdania.Shot.utils.SharedUtil;

/**
 * Server addresses. The main host is the one given to setIp, else the default preference
 * SERVERHOST, else CommonConstants.serviceUrl. The LAN host is the preference LOCAL_SERVERHOST
 * ("ip:port"). Both preferences are read on each call.
 * Members whose result goes through Uri.Builder.appendEncodedPath start with "/host" and have no
 * scheme; the others are full http:// URLs.
 */
public class PtlParams {

	private static PtlParams _ptlParams;

	private String mIp;

	/**
	 * Created lazily on the first call and shared afterwards.
	 */
	public static synchronized PtlParams Instance() {
		if (_ptlParams == null) {
			_ptlParams = new PtlParams();
		}
		return _ptlParams;
	}

	public void setIp(String ip) {
		mIp = ip;
	}

	private String host() {
		if (!TextUtils.isEmpty(mIp)) {
			return mIp;
		}
		String pref = PreferenceManager.getDefaultSharedPreferences(MyApp.mContext)
				.getString(CommonConstants.SERVERHOST, "");
		if (!TextUtils.isEmpty(pref)) {
			return pref;
		}
		return CommonConstants.serviceUrl;
	}

	private String localHost() {
		return SharedUtil.getStringValue(CommonConstants.LOCAL_SERVERHOST, "");
	}

	public String CHECK_VERSION() {
		return "/" + host() + "/api/update.ashx";
	}

	public String SERVERHOST() {
		return "/" + host();
	}

	/**
	 * Filled by String.format with serial, user id, open count and photo counts, in that order.
	 */
	public String UPLOAD_NUM() {
		return "/" + host() + "/api/usage.ashx?sn=%s&userid=%s&opennum=%s&photonum=%s";
	}

	public String UPLOADPHOTO() {
		return "http://" + localHost() + "/api/base.ashx";
	}

	public String uploadAlbumCacheToLocal() {
		return "http://" + localHost() + "/api/base.ashx";
	}

	public String ApiGetMoban() {
		return "http://" + host() + "/api/moban.ashx";
	}

	public String ApiMobanHidden() {
		return "http://" + host() + "/api/mobanhidden.ashx";
	}

	public String ApiAddPhotoType() {
		return "http://" + host() + "/api/phototype.ashx";
	}

	/**
	 * The photo type's model name, which begins with "/", is appended to this.
	 */
	public String baseModelUrl() {
		return "http://" + host() + "/model";
	}
}
