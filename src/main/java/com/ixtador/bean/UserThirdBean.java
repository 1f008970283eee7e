/*
 * Holds the authorization returned by a third-party login (ids, token, expiry and profile fields,
 * all as strings) and builds a signing key from it. createKey reads open_id and access_token, so
 * both must be set before it is called. Its result is not stored in key; that field is set
 * separately by a caller.
 */
package com.ixtador.bean;

import com.ixtador.utils.MD5Util;
import java.io.Serializable;

/**
 * 第三方登录的授权信息
 */
public class UserThirdBean implements Serializable {

	private static final long serialVersionUID = 8922660551941306659L;
	private String open_id;
	private String union_id;
	private String access_token;
	private String expires_in;
	private String nickname;
	private String gender;
	private String avatar;
	private String key;

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public String getUnion_id() {
		return union_id;
	}

	public void setUnion_id(String union_id) {
		this.union_id = union_id;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * 与账号登录同样的签名方式：md5(盐_open_id_access_token)
	 */
	public String createKey() {
		// A null open_id or access_token becomes the text "null" in the concatenation. The result
		// is MD5Util's 32-character lower-case hex, or "" if hashing fails.
		return MD5Util.md5("LOGIN_KEY_SALT" + "_" + open_id + "_" + access_token);
	}

}
