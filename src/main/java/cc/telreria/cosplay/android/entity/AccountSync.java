/*
 * Holds four int flags, one per linked sign-in channel, with plain getters and setters and a
 * toString that prints them in declaration order.
 */
package cc.telreria.cosplay.android.entity;

/**
 * 
 * @ClassName: AccountSync
 * @Description: weixin,sina,email，qq表示是否关联帐号
 */
public class AccountSync {

	/**
	 * These package-private fields have no initializer, so each reads 0 until its setter runs, and
	 * the setters take any int without checking it.
	 */
	int weixin;
	int sina;
	int email;
	int qq;

	public int getEmail() {
		return email;
	}

	public int getQq() {
		return qq;
	}

	public int getSina() {
		return sina;
	}

	public int getWeixin() {
		return weixin;
	}

	public void setEmail(int email) {
		this.email = email;
	}

	public void setQq(int qq) {
		this.qq = qq;
	}

	public void setSina(int sina) {
		this.sina = sina;
	}

	public void setWeixin(int weixin) {
		this.weixin = weixin;
	}

	@Override
	public String toString() {
		return "AccountSync [weixin=" + weixin + ", sina=" + sina + ", email="
				+ email + ", qq=" + qq + "]";
	}

}
