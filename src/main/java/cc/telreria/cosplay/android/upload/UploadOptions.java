package cc.telreria.cosplay.android.upload;

/** Options of one upload; the app sets none. */
public class UploadOptions {
}
