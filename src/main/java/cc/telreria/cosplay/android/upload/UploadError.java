/*
 * Pairs a failure message with the exception that caused it, for logs.
 */
package cc.telreria.cosplay.android.upload;

/** Why an upload failed. */
public class UploadError {

	private final String message;
	private final Exception exception;

	public UploadError(String message, Exception exception) {
		this.message = message;
		this.exception = exception;
	}

	@Override
	public String toString() {
		// With no exception the text is just UploadError [message]; otherwise the exception's own
		// text follows a comma.
		return "UploadError [" + message + (exception == null ? "" : ", " + exception) + "]";
	}
}
