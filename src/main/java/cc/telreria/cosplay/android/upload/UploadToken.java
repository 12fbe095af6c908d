/*
 * Holds the single token string sent as the "token" field of each upload.
 */
package cc.telreria.cosplay.android.upload;

/** The upload token the server hands out for one file. */
public class UploadToken {

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
