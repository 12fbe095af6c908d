/*
 * Immutable pair of the HTTP status and the body text returned by the upload address.
 */
package cc.telreria.cosplay.android.upload;

/** The answer to an upload: status code and body (JSON with the post's "shareid"). */
public class UploadResult {

	/**
	 * Not checked by UploadTask, so a 4xx or 5xx answer also arrives through onSuccess; callers
	 * must test it.
	 */
	private final int statusCode;
	private final String response;

	public UploadResult(int statusCode, String response) {
		this.statusCode = statusCode;
		this.response = response;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getResponse() {
		return response;
	}

	@Override
	public String toString() {
		return "UploadResult [statusCode=" + statusCode + ", response=" + response + "]";
	}
}
