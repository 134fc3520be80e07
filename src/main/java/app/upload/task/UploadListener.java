package app.upload.task;

public interface UploadListener {
}
